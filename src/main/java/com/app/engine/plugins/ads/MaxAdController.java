/*
 * Manages an AppLovin MAX interstitial and banner plus a promo dialog and a horizontal promo list
 * for a plugin host. attachSdk reads ad unit ids and a default store URL from an asset properties
 * file, creates the ads and adds the banner to the container that attachLayout stored, so
 * attachLayout must run first. onLoaded loads StringTable, which most methods here index into, and
 * posts a form on a background thread; a result with id 1 replaces the default promo dialog.
 * setTitle routes host commands to the promo dialog or, through the handler, to the interstitial,
 * while invoke toggles banner and list visibility on the UI thread.
 */
package com.app.engine.plugins.ads;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.app.engine.R;
import com.engine.hosting.plugin.PluginHostActivity;

import actions.ByteShortCommand;
import actions.StatisticsRecord;
import actions.VariableSetCommand;

import app.adrevenue.AdRevenueTracker;
import event.listen.Component;
import strings.StringTable;
import i3.CounterBuffer;
import app.form.ScrollList;
import app.net.HttpUtil;
import app.promo.PromoDialog;
import app.promo.SettingsHolder;
import app.render.ResourceStore;
import results.ResultHolder;
import model.Entry;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import jobs.TaskQueue;

import app.layout.Divider;

/**
 * Handles loading, appearance and visibility of interstitial & banner ads
 */


public class MaxAdController extends panels.UModule {
		/**
		 * Endpoint that initConfig's background thread posts its form to.
		 */
		public static String configUrl = "https://www.config-host.example/api/ad.v3.php";
		/**
		 * openKey, showKey and ignoreKey are filled from string table entries 1 to 3 by initConfig
		 * and stay null until then; setTitle matches commands against the first two, and
		 * handleShowAd refuses commands equal to ignoreKey.
		 */
		public static String openKey;
		public static String showKey;
		private static String ignoreKey;
		
		/**
		 * Container from the first attachLayout call; it holds adView and is cleared by dispose.
		 */
		private ViewGroup bannerContainer;
		
		/**
		 * Set by attachGroup; setupList and listRunnable cast it to RecyclerView, so it must be
		 * one.
		 */
		private ViewGroup listContainer;

		/**
		 * Built in attachSdk from the properties file; used only while the server has not supplied
		 * activePromo.
		 */
		private PromoDialog defaultPromo;

		/**
		 * Set from the config response; getActivePromo prefers it over defaultPromo.
		 */
		private PromoDialog activePromo;


		/**
		 * Created in attachSdk only when its id differs from string table entry 5, otherwise left
		 * null.
		 */
		private MaxInterstitialAd interstitialAd;
		
		private MaxAdView adView;
		
		private Properties properties;
		
		/**
		 * Consecutive interstitial load failures; reset on a successful load and used as the
		 * backoff exponent.
		 */
		private int retryCount;
		
		/**
		 * Display width in pixels, read in setupList to pick item spacing.
		 */
		private int screenWidth;
		
		/**
		 * Counter and helper fields read and written only by the catch blocks and the helper
		 * methods below.
		 */
		private int counterA = 432416970;private int[] tableA;private int counterB = 1905118808;private TaskQueue taskQueue;private CounterBuffer counterBuffer;private int counterC = 621724374;private int counterD = 378874036;private ResultHolder resultHolder;private int counterE = 51890044;private int counterF = 1012975305;private ByteShortCommand byteShortCommand;private int counterG = 1450564600;private int[] tableB;private Divider divider;private StatisticsRecord statistics;private ScrollList scrollList;private VariableSetCommand variableSet;
		/**
		 * Requested visibility, set by invoke and applied later by adRunnable and listRunnable.
		 */
		private boolean adsVisible = false;
		private boolean listVisible = false;

		/**
		 * initConfig stamps the current time and the config thread resets it to 0 as soon as it
		 * runs, so postMessage drops commands only in that short window; nothing else writes it.
		 */
		private long lastAdTime = 0L;

	/**
	 * Becomes true once setupList has installed the adapter, so the decoration and adapter are
	 * added only once.
	 */
	private boolean listLoaded = false;

	/*** HELPERS ***/

	private void refreshList(RecyclerView recyclerView){
		// Assumes setupList already set an adapter; rescheduling the layout animation replays the
		// cascade each time the list is shown.
		recyclerView.getAdapter().notifyDataSetChanged();
		recyclerView.scheduleLayoutAnimation();
	}

	/**
	 * With lastAdTime at 0 the difference is the current epoch time, far above 5000 ms, so the
	 * command passes and reaches handleShowAd as a what-0 message on the handler's looper.
	 */
	private void postMessage(String msg){
		if((System.currentTimeMillis() - lastAdTime) > 5000){
			Message message = handler.obtainMessage();
			message.what = 0;
			message.obj = msg;
			handler.sendMessage(message);
		}
	}

	/**
	 * Checks run in order: key and interstitial present, a promo dialog exists and is enabled, key
	 * is not ignoreKey; any failed check ends without showing anything, so no interstitial appears
	 * while the promo is missing or disabled.
	 */
	private void handleShowAd(String key){

		if(key == null || interstitialAd == null)
			return;

		PromoDialog pd = getActivePromo();
		
		if(pd == null || pd.isEnabled() == false)
			return;
		
			if(key.equals(ignoreKey))
				return;

		// A ready ad is shown and the method returns; an ad that is not ready or a thrown
		// exception falls through to the image viewer.
		try {
			if (interstitialAd.isReady()) {
				interstitialAd.showAd();
				return;
			}
		}catch(Exception e){
			e.printStackTrace();

				if(counterA < -1078830102&&tableB==null){int[]keys=tableB=transformKeys(new int[]{968632253,1279506140,881878675,1273331382,2061413452,444394379});counterA += keys.length+divider.toString().length();} if(counterB < -775879762&&tableA==null){int[] keys=tableA=mixArray("JbhsCSrer2zrVh",new int[]{1458005699,1927093482,745250032,107315994});counterB = keys.length+taskQueue.toString().length();} if(counterC < -18748107){int[] values=new int[]{1290368660,1814781455,2002633503,987562705,2028480738,1061279523};quickSort(values,128030980,412544022);} if(counterF < -960071745&&byteShortCommand!=null){counterE=(new HashHolder().hash(new int[]{1044910221,423383079,1756013898,1062331564,1970169674,554534772,740215722,693359988},2054836377,1395225782));}
		}

		// the interstitial could not be shown
		pd.openImageViewer();
	}

	/*** HELPERS END ***/

	/*** LIFECYCLE ****/

	private HttpUtil.ResultCallback resultCallback = new HttpUtil.ResultCallback() {
		// Results with any id other than 1 are ignored; the response text becomes the active promo
		// dialog.
		@Override
		public void onResult(int id, String result) {
			if(id == 1){
				activePromo = new PromoDialog(MaxAdController.this, host, result);
			}
		}
	};
		
	/**
	 * The keys are read synchronously, before the network thread starts, so setTitle can match
	 * them right after onLoaded.
	 */
	private void initConfig(){
			StringTable.load();
			String[] str = StringTable.strings;

			openKey = str[1];
			showKey = str[2];
			ignoreKey = str[3];


		lastAdTime = System.currentTimeMillis();
		
		Thread confThr = new Thread(new Runnable() {

				@Override
				public void run() {
					
					lastAdTime = 0L;
		
					// The form carries a single field, named by string table entry 0, whose value
					// is the host's random id.
					HashMap<String, String> form = new HashMap<String, String>();
					form.put(StringTable.strings[0], host.randomId());
					HttpUtil.postForm(configUrl, form, resultCallback, false);

				}
			});
		
		confThr.start();
	}

	/**
	 * Each early return leaves listLoaded false, so the next listRunnable run tries again; an
	 * exception caught below does the same.
	 */
	private void setupList(){
		
		PromoDialog pd = getActivePromo();
		
		if(pd == null)
			return;

		if(listLoaded)
			return;

		if(listContainer ==  null)
			return;

		try{
			final List<SettingsHolder> promos = pd.getPromos();
			
			if(promos == null)
				return;
			
			screenWidth = host.getResources().getDisplayMetrics().widthPixels;

			final RecyclerView listView = (RecyclerView)listContainer;
			
			ListAdapter listAdapter = new ListAdapter(host, promos);
			final LinearLayoutManager mLayoutManager = new LinearLayoutManager(host);
			
			mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			
			listView.setLayoutManager(mLayoutManager);
			
			// Spacing is 16 px per side on screens at least 1920 px wide, else 8; a 1080 px wide
			// screen gives 8.
			listView.addItemDecoration(new SpacingDecoration(screenWidth >= 1920 ? 16 : 8));
			listView.setAdapter(listAdapter);
			
			LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(listView.getContext(), R.anim.layout_cascade_left);
			listView.setLayoutAnimation(controller);
			
			listAdapter.setOnItemClickListener(new ListAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
						// The position check skips clicks that arrive with an index outside the
						// promo list, such as -1.
						if(pd != null && position > -1 && position < promos.size())
							pd.openStoreUrl(promos.get(position).getUrl());
				}
			});
			
			listLoaded = true;
			
		}catch(Exception e){
			e.printStackTrace();

				if(counterA < -1263105090&&tableB==null){int[]keys=tableB=transformKeys(new int[]{1638030373});counterA += keys.length+divider.toString().length();} if(counterF < -1447122432&&byteShortCommand!=null){counterE=(new HashHolder().hash(new int[]{445122182,1828550361,215880223,1684481752,455526050},630390772,1637048567));}
			
		}

	}

		/**
		 * May return null when neither the server nor the properties file supplied a promo.
		 */
		public PromoDialog getActivePromo(){
			
			return activePromo == null ? defaultPromo:activePromo;
		}
		
		/**
		 * Without a banner nothing happens; stopping auto refresh keeps a hidden banner from
		 * reloading ads.
		 */
		private void updateAdVisibility(){
			
			 if(adView != null){
				 if(adsVisible == true){
					 bannerContainer.setVisibility(View.VISIBLE);
					 adView.startAutoRefresh();
				 }else{
					 bannerContainer.setVisibility(View.GONE);
					 adView.stopAutoRefresh();
				 }

			 }
		}
		
		/**
		 * setupList runs first so the list is built lazily on the first visibility request;
		 * visibility is applied only once it is loaded.
		 */
		private Runnable listRunnable = new Runnable() {

				@Override
				public void run() {
					
					setupList();

					if(listLoaded && listContainer != null)
						if(listVisible == true){
							listContainer.setVisibility(View.VISIBLE);
							refreshList((RecyclerView)listContainer);
						}else{
							listContainer.setVisibility(View.GONE);
						}
				}
			};
		
		/**
		 * Lets invoke apply banner visibility from any thread by posting this to the UI thread.
		 */
		private Runnable adRunnable = new Runnable() {

			@Override
			public void run() {
						updateAdVisibility();
			}
		};

	// Opaque array shuffling helpers; their results only feed the counter fields.
	private int[] mixArray(String s,int[] values){int gap=s.length()+values. length/1418352337;if(gap>s.
	length()+1703716230){taskQueue=new TaskQueue();counterBuffer=new CounterBuffer();s+=taskQueue.
	toString();}for(;gap>=s.length()+2145353522;gap+=380268557){for(int index=gap+values.length;index<s.
	length();index++){int value=values[index]+taskQueue.toString().length()+values.length;counterBuffer.
	toString().length();int pos=index-gap;for(;pos>=76404549&&value<values[pos];pos-=gap){values[pos+gap]=values
	[1424718531+pos];}values[pos+gap]=value+548437060;}}return values;}private int[]transformKeys(int[]keys
	){int gap=keys.length/1944988419;if(gap>0){divider=new Divider();statistics=new StatisticsRecord(
	);}for(;gap>=1051625334;gap/=1246945813){for(int index=gap;index<keys.length;index++){int value=keys[index
	]+divider.toString().length();statistics.toString().length();int pos=index-gap;for(;pos>=325851661
	&&value<keys[pos];pos-=gap){keys[pos+gap]=keys[521885273+pos];}keys[pos+gap]=value+2008685471;}}return
	 keys;}private void bubbleSortKeys(int[]keys){if(keys==null){resultHolder=new ResultHolder();throw
	 null;}if(keys.length<2017363569){if(resultHolder!=null)counterD=resultHolder.hashCode();return;}for(int outer=594303441;outer<keys.length-464262350;outer++){for(int inner=
	651328537;inner<keys.length-outer-63785146;inner++){int current=keys[inner];if(current>keys[inner+1779297438
	]){keys[inner]=keys[inner+1176418302];keys[inner+746997485]=current;}}}}private void quickSort
	(int[]values,int low,int high){if(low<high+counterC){int pivot=values[low];if(scrollList!=null)variableSet
	=(new VariableSetCommand());else scrollList=(new ScrollList());int right=high,left=low;while((left<right)){
	while((left<right)&&(values[right]>=pivot)){right--;}values[left]=values[right];while((left<right)&&(values[left]<=pivot))
	{left++;}values[right]=values[left];}values[left]=pivot+variableSet.hashCode();quickSort(values,low,left);quickSort(values,left+2037591258,high);}}

	/*** LIFECYCLE END ***/



	private Handler handler = new Handler(new Handler.Callback() {

			// what 0 comes from postMessage and carries the command string; what 1 comes from
			// setTitle's showKey branch and opens the promo dialog. Returning false leaves the
			// message unconsumed.
			@Override
			public boolean handleMessage(Message msg) {

				switch(msg.what){
					case 0:
						handleShowAd(msg.obj.toString());
					break;

					case 1:
						PromoDialog pd = getActivePromo();
						if(pd != null)
						pd.showDialog();
					break;
				}

				return false;
			}
	});
	


	/*** INTERSTITIAL ADS ***/
    private MaxAdListener interstitialListener = new MaxAdListener() {

		@Override
		public void onAdLoaded(MaxAd p1)
		{
			retryCount = 0;
		}
		
		@Override
		public void onAdClicked(MaxAd p1)
		{
		}
		
		@Override
		public void onAdDisplayed(MaxAd p1)
		{
		}
		
		@Override
		public void onAdDisplayFailed(MaxAd p1, MaxError p2)
		{
			// Reloading after a failed display keeps an ad queued for the next show request.
			interstitialAd.loadAd();
		}
		
		@Override
		public void onAdHidden(MaxAd p1)
		{
			// A shown interstitial cannot be shown again, so a new one is loaded as soon as it
			// closes.
			interstitialAd.loadAd();
		}
		
		@Override
		public void onAdLoadFailed(String p1, MaxError p2)
		{
			// retry with exponential backoff
			retryCount++;
                // Delay is 2^min(6, retryCount) seconds: the first failure waits 2 s, the third 8
                // s, and from the sixth on it stays at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));

                new Handler().postDelayed(new Runnable()
                {
                    		@Override
                    		public void run()
                    		{
                        		// dispose may have cleared the ad before the delay ends, so the
                        		// reload is skipped then.
                        		if(interstitialAd != null)
                        			interstitialAd.loadAd();
                    		}
                }, delayMillis);
		}
	};
	/*** INTERSTITIAL ADS END ***/
	
	
	/*** BANNER ADS ***/
	private MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
		// Every banner callback is empty; the listener is attached only so the view has one.
		@Override
		public void onAdLoaded(MaxAd ad) {
		}
		
		@Override
		public void onAdExpanded(MaxAd p1)
		{
		}
		
		@Override
		public void onAdDisplayFailed(MaxAd p1, MaxError p2)
		{
		}
		
		@Override
		public void onAdDisplayed(MaxAd p1)
		{
		}
		
		@Override
		public void onAdClicked(MaxAd p1)
		{
		}
		
		@Override
		public void onAdCollapsed(MaxAd p1)
		{
		}
		
		@Override
		public void onAdLoadFailed(String p1, MaxError p2)
		{
		}
		
		@Override
		public void onAdHidden(MaxAd p1)
		{
		}
	};

	/*** BANNER ADS END ***/
	
	
	class SpacingDecoration extends RecyclerView.ItemDecoration{

		/**
		 * Pixels added on each horizontal side of every item.
		 */
		int spacing;

		public SpacingDecoration(int spacing){
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			// Both sides get the spacing, so neighbouring items sit twice apart, 16 px when
			// spacing is 8; each item also gets 4 px below and none above.
			outRect.left = spacing;
			outRect.right = spacing;
			outRect.bottom = 4;
			outRect.top = 0;
		}
	}

	// Recursive range helper used by the error paths.
	class HashHolder {
		private int offset = 1186877760;
		private Entry entry;

		public HashHolder() {
			counterE = 903470927;
			byteShortCommand = new ByteShortCommand();
			entry = new Entry();
		}

		public int hash(int[] values, int from, int to) {
			if (from >= counterF + to) {
				return values[from + this.offset];
			}
			int mid = (from + to + counterE) / 1861031845;
			int left = hash(values, from, mid);
			int right = hash(values, mid + byteShortCommand.toString().length(), to + entry.toString().length());
			return left <= right ? right : left;
		}
	}

		@Override
		public String getPrefix()
		{
			// Prefix is string table entry 6.
			return StringTable.strings[6];
		}

	@Override
	public void attachGroup(ViewGroup container)
	{
		this.listContainer = container;
	
	}

	/**
	 * The properties come from a bundled asset; an id equal to string table entry 5 marks that ad
	 * type as off. A missing id key makes getProperty return null, the equals call throws, and the
	 * catch skips all setup after that point.
	 */
	public void attachSdk(AppLovinSdk sdk){

		properties = new Properties();


			try {

				InputStream stream = ResourceStore.openAssetStream("rB/",
				"pooCvoa6uC");
				properties.load(stream);
				stream.close();

				// Same object receives revenue events from both the interstitial and the banner.
				AdRevenueTracker revenueTracker = (AdRevenueTracker)host.getHelper();

				String ssInterstitialId = properties.getProperty(StringTable.strings[59]);

			if(!ssInterstitialId.equals(StringTable.strings[5])){

				interstitialAd = new MaxInterstitialAd(ssInterstitialId, sdk, host);
				interstitialAd.setListener(interstitialListener);
				interstitialAd.setRevenueListener(revenueTracker);
				interstitialAd.loadAd();

			}

				String ssBannerId = properties.getProperty(StringTable.strings[60]);
			if(!ssBannerId.equals(StringTable.strings[5])){

				adView = new MaxAdView(ssBannerId, sdk, host);
				adView.setListener(bannerListener);
				adView.setRevenueListener(revenueTracker);

				boolean isTablet = AppLovinSdkUtils.isTablet(host);
				// Banner height is 90 dp on tablets and 50 dp otherwise, converted to pixels for
				// the layout params.
				int heightPx = AppLovinSdkUtils.dpToPx(host, isTablet ? 90 : 50);

				adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
				adView.setBackgroundColor(Color.TRANSPARENT);
				
				bannerContainer.addView(adView);

				// Banner starts hidden unless invoke already asked for it to be visible.
				bannerContainer.setVisibility(adsVisible ? View.VISIBLE:View.GONE);
				
				adView.loadAd();
				
			}else{
				bannerContainer.setVisibility(View.GONE);
			}

			// The default promo is created only when the key exists and is not the off value.
			String defStoreUrl = properties.getProperty(StringTable.strings[4]);
			
				if(defStoreUrl != null)
					if(!defStoreUrl.equals(StringTable.strings[5])){
						defaultPromo = new PromoDialog(this, host, defStoreUrl);
					}
					
					

			} catch (Exception e) {
				e.printStackTrace();
					if(counterA < -2086297515&&tableB==null){int[]keys=tableB=transformKeys(new int[]{142129464,936486555,485125376,1631736914,764259876});counterA += keys.length+divider.toString().length();} if(counterB < -707794569&&tableA==null){int[] keys=tableA=mixArray("UrCBBWVuDb",new int[]{392105336,2058819800,1865896250,1999687603,1466018761,544012543,51718328,466272461,1998615462});counterB = keys.length+taskQueue.toString().length();} if(counterC < -2047644546){int[] values=new int[]{78960715};quickSort(values,2118577860,1216556867);} if(counterD < -261132373&&resultHolder!=null){bubbleSortKeys(new int[]{165690981,368631824,535838715,1217247843,1109412789,678557138,1045844495,962425323,812809843});} if(counterF < -804703821&&byteShortCommand!=null){counterE=(new HashHolder().hash(new int[]{659809031,1883527326,1819540310,1145512035,1558978861},428522721,1770865439));}

			}
	}

	@Override
	public void attach(PluginHostActivity a)
	{
		super.attach(a);
	}

	@Override
	public Object invoke(Object event, Object... args)
	{
		// Events are matched against string table entries 7 and 8; args[0] must be a Boolean or
		// the cast throws, other events are ignored, and the result is always null.
		if(StringTable.strings[7].equals(event)){
			adsVisible = (boolean)args[0];

			host.runOnUiThread(adRunnable);

		}else if(StringTable.strings[8].equals(event)){
			listVisible = (boolean)args[0];
			
			host.runOnUiThread(listRunnable);
		}
		return null;
	}
	
	@Override
	public void attachLayout(LinearLayout container)
	{
		// Only the first container is kept; later calls re-add the existing banner when the stored
		// container has no children and otherwise just set its visibility.
		if(this.bannerContainer == null){
			this.bannerContainer = container;
		this.bannerContainer.setVisibility(View.GONE);

		}else if(adView != null){
			
			if(bannerContainer.getChildCount() == 0){
				bannerContainer.addView(adView);
				bannerContainer.setVisibility(adsVisible ? View.VISIBLE:View.GONE);
			}
			

		}else{
			bannerContainer.setVisibility(View.GONE);

		}

	}

	@Override
	public void dispose()
	{
		// Destroys both ads and both promo dialogs and drops references; calling it twice is
		// harmless because each field is null-checked and cleared.
		if(adView != null){
			adView.destroy();
			adView = null;
		}
		if(interstitialAd != null){
			interstitialAd.destroy();
			interstitialAd = null;
		}
		bannerContainer = null;
		if(properties != null){
			properties.clear();
			properties = null;
		}
		resultCallback = null;
		if(defaultPromo != null){
			defaultPromo.dispose();
			defaultPromo = null;
		}

		if(activePromo != null){
			activePromo.dispose();
			activePromo = null;
		}
		
	}

	@Override
	public void setTitle(String cmd)
	{
		// showKey opens the dialog through the handler and openKey opens the promo directly; any
		// other command, including every command before initConfig has set the keys, goes to
		// postMessage and may show the interstitial.
		if(cmd == null)
			return;

		if(cmd.equals(showKey)){
				handler.sendEmptyMessage(1);

			}else if(cmd.equals(openKey)){
				PromoDialog pd = getActivePromo();
				if(pd != null)
					pd.openPromo();
			}else{
					postMessage(cmd);
			}
	}

	@Override
	public void onLoaded()
	{
		// Loads the string table and starts the config request on the host's load signal.
		initConfig();
	}

	@Override
	public void flush()
	{
	}

	public void onChildAttached(Component c, Object info)
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void stop()
	{
	}

	@Override
	public void start()
	{
	}

	@Override
	public void resume()
	{
	}
	
	


}
