/*
 * Base Android activity for a libGDX game. onCreate calls initialize, which makes the window
 * full-screen, records the device locale and starts audio and resources. initialize then calls
 * loadDisplayConfig, whose first resource gives the target size that picks the orientation and
 * builds the GlRenderer. That renderer becomes the content view through initializeForView.
 * Activity lifecycle events go to a LifecycleHandler, and the class gives the game file, network,
 * dialog, toast and restart services. Subclasses supply setup, the gesture and touch callbacks,
 * drawFrame and dispose.
 */
package com.game.android.shell;

import Globals.NetworkRequest;
import Globals.CacheManager;
import Globals.Platform;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;

import d3.BucketInfo;

import app.condition.ValueCondition;

import app.render.ResourceStore;
import app.render.AudioController;
import app.render.ResultCallback;
import app.render.InputEvent;
import app.render.Canvas2;
import app.render.LifecycleHandler;
import app.render.RecordCache;

import actions.ContainerNode;
import actions.RangeInfo;

import app.input.FrameControl;
import app.input.GlRenderer;
import app.input.ResultHolder;

import app.text.TextStore;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.util.Locale;
import java.util.UUID;

import app.plugin.PluginHost;

import ui.DialogCallback;
import ui.LoadCallback;

import lifecycle.AnimationApi;

import app.common.Constants;

import app.tilemap.SortState;

import app.events2.Listener;

import app.platform.InputCallback;

import app.listener.ProgressListener;

import app.tables.SortBuffer;

import app.audio.ControlScreen;

import barcode.CodeDialog;

@TargetApi(5)
public abstract class GameActivity extends AndroidApplication implements AnimationApi {

	/**
	 * Renderer and view handed to libGDX; created only by loadDisplayConfig, so it stays null when
	 * the display config cannot be read, and callers that skip the null check need that read to
	 * have succeeded.
	 */
	private GlRenderer inputHandler;
	/**
	 * Read by startGame and callbackHub; disposed and cleared by releaseResources.
	 */
	private ResultHolder resultHolder;
	/**
	 * Created in initialize, then paused and resumed with the activity; releaseResources pauses it
	 * one last time and clears it.
	 */
	private LifecycleHandler life;
	private PluginHost pluginHost;
	/**
	 * Language tag returned by getFont; initialize replaces the default with the device language,
	 * folding Chinese into zh_CN or zh_TW.
	 */
	private String lan = "zh_CN";
	/**
	 * Device country from the same locale, returned by countryCode.
	 */
	private String country = "CN";
	private Bundle bundle;
	
	/**
	 * Set by setScreenSize and returned by getEntryPoint; 0 until setScreenSize is called.
	 */
	private int width;
	/**
	 * Set by setScreenSize and returned by getLaunchArgs; 0 until setScreenSize is called.
	 */
	private int height;
	/**
	 * Dialog callback stored by setExitCallback, returned by getCallback and cleared in
	 * releaseResources.
	 */
	private DialogCallback callback;

	private SortState sortState;
	private SortBuffer sortBuffer;
	private RangeInfo rangeInfo;
	private BucketInfo bucketInfo;
	private ValueCondition condition;
	private AnimationUtils animationUtils;
	
	/**
	 * platformId returns the ordinal, so the declaration order is part of the contract: PC is 0,
	 * Android 1, IOS 2, Web 3, Unknown 4.
	 */
	public enum PlatformType {
		PC, Android, IOS, Web, Unknown
	}

	/**
	 * setup runs inside the superclass constructor, before the subclass's own field initializers
	 * and before onCreate, so it cannot rely on subclass fields or on the activity context being
	 * ready.
	 */
	public GameActivity(){
		this.setup(); 
	} 

	public abstract void setup();

	
	public abstract void onPinch(float deltaX, float deltaY, float x, float y, float wx, float wy, float tx, float ty);
	
	public abstract void onTap(float x, float y, int finger, int button);

	public abstract void onPan(float deltaX, float deltaY, float x, float y);

	public abstract void onEventCode(int code);

	public abstract void onEventAction(int action);


	public abstract void onTouchUp(int keyCode, int index, int event);

	public abstract void onTouchDown(int keyCode, int index, int event);

	public abstract void onTouchMove(int keyCode, int index, int event);

	public abstract void onFling(float deltaX, float deltaY, int scroll);

	public abstract void onLongPress(float x, float y);
	public abstract void onZoom(float deltaX, float deltaY);

	/**
	 * Defaults to true; subclasses override it to start muted.
	 */
	public boolean soundEnableOnEntry() {
		return true;
	}

	public abstract void onBack();

	/**
	 * Delegates to libGDX, which queues the runnable to run on its render thread.
	 */
	@Override
	public void postRunnable(Runnable action) { 
		super.postRunnable(action);
	}

	/**
	 * Scale is the ratio of the actual size to the design size: width 1920 with mode 1280 gives
	 * 1.5, and height 1080 with factor 720 gives 1.5. Float division means a zero divisor yields
	 * Infinity instead of throwing. Does nothing when resultHolder is null.
	 */
	public void startGame(int width, int height, int mode, int factor) {  
		final ResultHolder res = this.resultHolder;
		if (res != null) {
			float ratioWidth = (float) width / mode;
			float ratioHeight = (float) height / factor; 

			res.setScale(ratioWidth, ratioHeight);
		} 

	} 

	public abstract Object invokeFunctionForThirdparty(String className, Object... oo) throws Exception; 

	public void logEvent(String key, Object... oo) {}
	/**
	 * Forwards the flag straight to AudioController's global enable switch.
	 */
	public void setVibrator(boolean enabled) {
		AudioController.setEnabled(enabled);

	} 

	public abstract void drawFrame(Canvas2 nvs);
	private ControlScreen prog;

	/**
	 * Returns a new random version-4 UUID in its 36-character hyphenated form, so repeated calls
	 * give different values.
	 */
	public final String randomId() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		 
		return str; 
	}

	/**
	 * Reports the current entry count of the shared CacheManager pool.
	 */
	public int getCacheSize() {
		return CacheManager.pool.size();
	} 
	
	
	public void scanCode(DialogCallback dcb) {
		if (guardA < -722403845) {
			insertionSort(new int[]{2032567844, 1629826694, 540034981, 23286739, 1323438591, 532515415});
		}
		if (guardB < -263350234) {
			quickSort(new int[]{2008158910, 1228289330, 770568723, 704965625, 1105864672, 1583739686}, 327786744, 101089762);
		}
		if (guardC < -1705501470 && guardD < -1940243493) {
			radixSort(new int[]{1612306664, 1466188224, 1247422263, 916257670, 1821455685});
		}
		if (guardE < -1208797518 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{1882654811, 978549510, 1725063160, 791472142, 591675310,
					1507362736, 1254781580, 801681046}, 1664659746);
		}
	}

	/**
	 * Same teardown as release; both run releaseResources.
	 */
	public void onExitRequested() {
		releaseResources();
	}

	/**
	 * The load callback is dropped without notice when the renderer was never created.
	 */
	public void runOnLoad(LoadCallback scb) {
		if (this.inputHandler != null) {
			this.inputHandler.setLoadCallback(scb);
		}
	}

	public void charge(String arg0, String arg1, String arg2,
			Listener arg3, int arg4, Object arg5, boolean arg6){
		if (guardA < -2056904614) {
			insertionSort(new int[]{1069466316, 1671325063, 49436548, 2107565158, 266221465, 163480653, 175659301});
		}
		if (guardB < -705017626) {
			quickSort(new int[]{189831146, 1765588586, 1209888527, 597142660, 796901355, 719582654, 581453320,
					426624479}, 1367876862, 2099001620);
		}
		if (guardC < -914995665 && guardD < -209793232) {
			radixSort(new int[]{967301443, 996028128, 1485379363, 635566153, 642297544, 560311455});
		}
	}

	private int guardA=2029214755;private int guardB=293889772;private int guardC=1668101798;private int guardD=1663909508;private int guardE=1956084681;private int guardF=171992876;private int guardG=1339613347;


	public boolean watchAds(String arg0, int arg1, Object arg2,
			Listener arg3) {
		if (guardA < -426289240) {
			insertionSort(new int[]{1590908265, 473685924, 191603049});
		}
		if (guardE < -1183551703 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{1942139277, 1039406063, 625693484, 203254167, 410115950,
					12881304, 133225299, 1896807195}, 1665673282);
		}
		return true;
	}

	public boolean watchAdsVarargs(String arg0, int arg1, Object arg2,
			Listener arg3, Object... arg4) {
		if (guardA < -684409786) {
			insertionSort(new int[]{2010519479, 808899694, 540273759, 1058108456, 147442777});
		}
		if (guardB < -1182945035) {
			quickSort(new int[]{1762036065, 2046800862, 1817540744, 573034028}, 86670935, 164199639);
		}
		if (guardC < -634965830 && guardD < -63914171) {
			radixSort(new int[]{1566916763, 1551889886, 248927327, 266388222, 1907452642, 731409554, 2134426947,
					653106766});
		}
		if (guardE < -1648101511 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{846118952, 2040048970, 1318561273, 1199198034, 90195431,
					1974802843, 2136645269, 1448380539, 773108833}, 126292418);
		}
		return true;
	}

	/**
	 * Needs initialize to have created life; before that, or after releaseResources, life is null.
	 */
	public void setSensorListener(int arg0, InputEvent arg1) {
		this.life.handleInput(arg0, arg1);
	}

	public void logEvent(String a) { 
		if (guardA < -1581698218) {
			insertionSort(new int[]{592116523, 75227828, 1168623480, 1731631074, 1286648225, 1165946342});
		}
		if (guardB < -464755421) {
			quickSort(new int[]{910310814, 702087753}, 2127393155, 815320810);
		}
		if (guardC < -30002840 && guardD < -752651624) {
			radixSort(new int[]{1232052774, 919651990, 1499335436, 856211458, 490039712, 1937212722, 1266285085});
		}
	}

	/**
	 * Unlike runOnLoad, this does not check inputHandler, so it must only be called after
	 * loadDisplayConfig succeeded.
	 */
	public void setStateCallback(ProgressListener tbc) {
		this.inputHandler.setStateCallback(tbc);
	}

	/**
	 * Maps the libGDX-side platform kind onto PlatformType. Web is never produced here; any kind
	 * other than Android, Desktop or iOS becomes Unknown.
	 */
	public PlatformType getPlatformType() {		 
		Platform.Kind tp = CacheManager.app.getType() ; 
		if(tp == Platform.Kind.Android) {
			return PlatformType.Android;
		}else if(tp == Platform.Kind.Desktop) {
			return PlatformType.PC;
		}else if(tp == Platform.Kind.iOS) {
			return PlatformType.IOS;
		}else {
			return PlatformType.Unknown;
		} 
		
	}

	public void refreshView() {
		if (guardE < -849543397 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{1608054958, 1293356525, 1625859868, 1965068488, 557978181,
					859233460}, 798566502);
		}
	}
	/**
	 * Opens the URL with ACTION_VIEW so the system chooses the handler. A malformed URI or an
	 * intent that no activity can handle is caught and printed, so the call never throws to the
	 * game.
	 */
	public void openUrl(String a) { 
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(a);
			intent.setData(uri);
			startActivity(intent); 
		} catch (Exception ex) { 
			ex.printStackTrace(); 
			if (guardA < -1626420509) {
				insertionSort(new int[]{457179132, 621645805, 818968545});
			}
			if (guardB < -560123546) {
				quickSort(new int[]{921006974, 149943499, 1081762580, 2144870996, 376915008}, 1318605626, 1290360474);
			}
			if (guardE < -1634235066 && canvas != null) {
				guardE = new SearchIndex().find(new int[]{1911869403, 566928112, 1243031201}, 304399614);
			}
			if (guardG < -612696158 && animationUtils != null) {
				guardF = new LayoutCalculator().computeMax(new int[]{408159955, 1299976750, 1495817088, 1206336864,
						585520538, 8229762, 608880147}, 1265217592, 2067496029);
			}
		}

	} 

	/**
	 * Returns the height recorded by setScreenSize.
	 */
	public final int getLaunchArgs() {
		return this.height;
	}

	public void setScreenSize(int a, int b) {
		this.width = a;
		this.height = b;

	}

	/**
	 * The request goes through CacheManager.net with a listener that turns its outcome into
	 * ResultCallback.onStatus: (true, content) on success and (false, null) on failure. A null
	 * callback lets the request run but drops the result.
	 */
	public void loadNetworkResource(String url, String base, final ResultCallback callback) {
 
		CacheManager.net.load(new NetworkRequest.ResponseListener() {
			@Override
			public void onSuccess(String content) {
				if (callback != null) {
					callback.onStatus(true, content);
				}
			}

			@Override
			public void onFailure() {
				if (callback != null) {
					callback.onStatus(false, null);
				}
			}
		}, url, base, null); 
	}

	public void showMessageBox(String a, String b,
			DialogCallback bu) { 
		if (guardA < -799494957) {
			insertionSort(new int[]{7509575, 15927891, 1317603042, 26209835});
		}
		if (guardB < -8588456) {
			quickSort(new int[]{1927821066, 1470906679, 1793398811, 1053449290, 457986156, 1691468024, 485721721,
					846325357, 504600253}, 1646310894, 1607701115);
		}
		if (guardE < -34018174 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{1302818017, 1358683905, 1512226838, 2132342882}, 247933921);
		}
	}
	/**
	 * requestFeature(1) is Window.FEATURE_NO_TITLE, 1024 is FLAG_FULLSCREEN and 128 is
	 * FLAG_KEEP_SCREEN_ON. Window features must be requested before any content view is set, which
	 * is why setCurrentDisplay comes last.
	 */
	public void initialize() {
 
		final Window window = this.getWindow();
		window.requestFeature(1); 
		window.setFlags(1024, 1024);
		window.addFlags(128);
 
		Constants.setPackageName(getPackageName());
		final Configuration cfg = getResources().getConfiguration();
		final Locale locale = cfg.locale;
		lan = locale.getLanguage();
		country = locale.getCountry();
		// Chinese is split by country: zh with CN gives zh_CN, and zh with any other country (for
		// example TW or HK) gives zh_TW. Other languages keep the bare code, such as "en".
		if(lan.equals("zh")) {
			if(country.equals("CN")) {
				lan = "zh_CN";
			}else {
				lan = "zh_TW";
			}
		} 
		// ResourceStore.init must come before loadDisplayConfig, which opens its first stream;
		// RecordCache and AudioController only need the context.
		AudioController.init(this);
		RecordCache.setRootDirectory(this);
		ResourceStore.init(this);
		this.loadDisplayConfig();
		this.life = new LifecycleHandler(this);
		this.pluginHost = new PluginHost(this);

		// The view comes from the renderer built in loadDisplayConfig, so that call has to succeed
		// first.
		View rs = this.initializeForView(this.inputHandler);
		this.setCurrentDisplay(rs);
	}

	/**
	 * Reads a big-endian header from the first resource: two shorts for the target width and
	 * height, one orientation byte and an eight-byte update time, 13 bytes in all. If anything
	 * throws, no orientation is requested and inputHandler stays null.
	 */
	private void loadDisplayConfig() {
		try {
			InputStream it = ResourceStore.openStream(ResourceStore.tokens[0]);
			DataInputStream stream = new DataInputStream(it); 
			short targetWidth = stream.readShort(); 
			short targetHeight = stream.readShort();
			byte orientation = stream.readByte();
			long updateTime = stream.readLong();
			// The header's timestamp is passed on to ResourceStore before the stream is closed.
			ResourceStore.setLastUpdate(updateTime);
			stream.close();

			// A wider-than-tall target locks landscape and anything else locks portrait, so
			// 1280x720 is landscape while 720x1280 and a square 800x800 are portrait.
			int o = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			if (targetWidth <= targetHeight) {
				o = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			this.setRequestedOrientation(o);
			this.inputHandler = new GlRenderer(this, targetWidth, targetHeight, orientation);
		} catch (Exception ex) {
			ex.printStackTrace();
			if (guardA < -1516345792) {
				insertionSort(new int[]{636028754, 562348368, 474033596, 1813877095});
			}
			if (guardE < -1097740458 && canvas != null) {
				guardE = new SearchIndex().find(new int[]{1532671611}, 1130099025);
			}
		}
		 
	}

	/**
	 * The result is whatever CodeDialog.show reports for these bytes in this activity.
	 */
	public boolean showCode(byte[] ii) {
		if (guardA < -1279109925) {
			insertionSort(new int[]{2034650640, 2000638965, 1495431467, 1416792802});
		}
		if (guardB < -1746386741) {
			quickSort(new int[]{439099747, 171229850, 564445572, 227322268, 854628411, 431860439, 1921001599,
					498440596}, 1167017144, 79161360);
		}
		if (guardE < -1307669374 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{870540639, 824772377, 2091942545}, 1135130657);
		}
		return CodeDialog.show(this, ii);
	}

	/**
	 * Returns the caller's default unchanged, and the key is not read; the same holds for
	 * remoteDouble, remoteString and remoteBoolean.
	 */
	public long remoteLong(String key, long default1) {
		if (guardA < -1511010870) {
			insertionSort(new int[]{669241036});
		}
		return default1;
	}

	public double remoteDouble(String key, double default1) {
		if (guardA < -617984483) {
			insertionSort(new int[]{1820446520, 580952074, 688446578, 1794781799, 654734854});
		}
		if (guardB < -1592116404) {
			quickSort(new int[]{57613944, 2033372628, 614210613}, 163264999, 831194633);
		}
		return default1;
	}

	public String remoteString(String key, String default1) {
		if (guardA < -366057170) {
			insertionSort(new int[]{485388791, 318866801});
		}
		if (guardB < -1451942546) {
			quickSort(new int[]{329358740, 13641175, 1105353472}, 1509408672, 1579046941);
		}
		return default1;
	}

	public boolean remoteBoolean(String key, boolean default1) {
		if (guardA < -808988097) {
			insertionSort(new int[]{1475019233, 976918735, 798597514, 604150731, 1323002109});
		}
		if (guardB < -199057013) {
			quickSort(new int[]{244440812, 1451636209, 1550777287, 744718319, 2018740883, 732209933, 972609609,
					1091658506}, 2010277666, 788998128);
		}
		if (guardC < -1473315085 && guardD < -1581512056) {
			radixSort(new int[]{802566310, 1311538580, 801259434, 847079541});
		}
		return default1;
	}

	public DialogCallback getCallback() {

		return callback;
	}

	public void reportState(String state) {
		if (guardE < -716680946 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{130653360, 401279412}, 1315339012);
		}
		if (guardG < -1282109911 && animationUtils != null) {
			guardF = new LayoutCalculator().computeMax(new int[]{760988661, 962174776, 679644889, 1735603969,
					479403411, 1005520974, 1724180581, 908522168, 702048317}, 1649163229, 1467998896);
		}
	}

	public void setExitCallback( DialogCallback ui ) { 
		this.callback = ui;
	}

	public String getFont() { 

		return lan;
	} 

	/**
	 * Returns the second argument as is; the first is ignored.
	 */
	public Object thirdpartyData(Object a, Object b) { 
		if (guardA < -1014714239) {
			insertionSort(new int[]{764690353});
		}
		return b;
	}

	/**
	 * Calls toString on name, so name must be non-null; a null className is passed through as
	 * null.
	 */
	public Object identity(Object name, Object className) {
		return ResourceStore.identity(name.toString(), className == null ? null : className.toString());
	}

	public String countryCode() { 

		return country;
	}

	 
	public final int getEntryPoint() {
		return this.width;
	}
 
	/**
	 * Ends the whole process at once, without returning through the normal Android shutdown;
	 * onDestroy relies on this.
	 */
	public void killProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void release() {
		this.releaseResources();
		 
	}
	/**
	 * Tears down in a fixed order: dispose the result holder, drop the exit callback, pause the
	 * lifecycle handler, dispose the plugin host, then tell libGDX to exit. Each field is nulled
	 * after use, so a second call skips those steps but still calls exit.
	 */
	public void releaseResources() {  
		if (this.resultHolder != null) {
			this.resultHolder.dispose();
			this.resultHolder = null;
		} 
		this.callback = null;
		if (this.life != null) {
			this.life.pause();
			this.life = null;
		}
		if (pluginHost != null) {
			this.pluginHost.dispose();
			this.pluginHost = null;
		} 
		CacheManager.app.exit();
	} 
	
	public ResultHolder callbackHub() { 

		return this.resultHolder; 
	}

	public String packageName(){ 
		return this.getPackageName();
	}

	public Object invokeThirdparty(Object target, Object... args){
		if (guardE < -522815207 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{1680612890, 758085130, 335997730, 1509356996, 842305412,
					1445909062, 871993961, 2076021605}, 1251861930);
		}
		if (guardG < -616835060 && animationUtils != null) {
			guardF = new LayoutCalculator().computeMax(new int[]{978785547, 1053834443, 878061629, 1015956845,
					1530970691, 278271801, 1161666499}, 1212851228, 627763362);
		}
		return null;
	}

	/**
	 * Adds a trailing slash so callers such as loadFile can append a relative path directly.
	 */
	public String getFilesDirPath() { 
		return this.getFilesDir().getAbsolutePath() + "/";
	}

	public void share() {
	}

	public void share(String text) {
	}

	/**
	 * Posts to the UI thread, so the toast can be requested from the render thread.
	 */
	public void show(final String text) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GameActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showAds(String placementId) {
	}

	/**
	 * Builds the dialog on the UI thread. Because it is not cancelable, only the buttons close it:
	 * OK passes the typed text, which may be empty, and Cancel passes null, so callers can tell a
	 * cancel from an empty entry.
	 */
	public void showInputDialog(final String title, final String text, final InputCallback callback) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final EditText input = new EditText(GameActivity.this);
				input.setText(text);
				AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
				builder.setTitle(title);
				builder.setView(input);
				builder.setCancelable(false);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (callback != null)
							callback.onInput(input.getText().toString());
					}
				});
				builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						if (callback != null)
							callback.onInput(null);
					}
				});
				builder.show();
			}
		});
	}

	public Object customProperty(Object name, Object defaultValue) {
		return defaultValue;
	}

	public boolean isInterceptingBack() {
		return false;
	}

	/**
	 * Ordinal of getPlatformType, for example 1 on Android and 4 for an unrecognised kind.
	 */
	public int platformId() {
		return this.getPlatformType().ordinal();
	}

	/**
	 * Integer division of 1000 by the frame interval: 16 gives 62 and 33 gives 30. An interval of
	 * 0 throws ArithmeticException.
	 */
	public int getFrameRate() {
		return 1000 / FrameControl.getFrameInterval();
	}

	/**
	 * Relaunches through the package's launch intent with NEW_TASK and CLEAR_TOP, then finishes
	 * this activity. If the package manager has no launch intent, the activity only finishes.
	 */
	public void requestRestart() {
		Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
		}
		this.finish();
	}

	public void setCurrentDisplay(View layout) {
		this.setContentView(layout); 
	}

	@Override
	public abstract void dispose();



	public boolean incentivizedReady() {
		if (guardA < -1355487862) {
			insertionSort(new int[]{1727094859, 1911025553, 1224202943, 1766463909, 123456736, 605298306, 871113122,
					2044527181, 1428635751});
		}
		if (guardB < -665495766) {
			quickSort(new int[]{848585351, 1321179724, 548895218, 1606836156, 1791288966, 217812884, 1456170647,
					183237033, 1154060831}, 106095971, 346757400);
		}
		if (guardC < -589237113 && guardD < -1847111382) {
			radixSort(new int[]{704023620, 1200892067, 622185795, 1778138959, 1668666756, 1762831493, 119152671,
					12389000, 851723496});
		}
		if (guardE < -232232351 && canvas != null) {
			guardE = new SearchIndex().find(new int[]{118921613, 1261423075, 808287238, 602533984, 1716659591,
					717337700, 1263020171, 1227991993, 1754855177}, 1807987755);
		}
		return true;
	}
 
	public String getCacheDirectory() { 
		return ResourceStore.getCacheDirPath();
	} 

	public String getRootPath() { 
		return ResourceStore.getRootDir(); 
	}

	/**
	 * Paths are built by plain concatenation, so dir must end with a separator (for example
	 * "data/") and name must have none. When the file exists under the root path, its bytes are
	 * read in full and copied to the same relative path inside the app files directory, creating
	 * folders as needed, and then returned. A missing file or any exception gives null.
	 */
	public final byte[] loadFile(final String dir, final String name) {
		try {   
			String p = this.getRootPath() + dir + name; 
			File file = new File(p);
			if (file.exists()) {
				FileInputStream in = new FileInputStream(file);
				// The buffer is sized from available() and filled with a single read call.
				int len = in.available(); 
				byte[] bs = new byte[len];
				in.read(bs);
				in.close(); 
				String ds = getFilesDirPath() + dir;
				File wd = new File(ds);
				if (!wd.exists()) {
					wd.mkdirs();
				} 
				File df = new File(ds + name);
				if (!df.exists()) {
					df.createNewFile();
				} 
				FileOutputStream out = new FileOutputStream(df); 

				out.write(bs, 0, len);
				out.close();
				return bs;
			} 
		} catch (Exception ex) {  
			ex.printStackTrace(); 
			if (guardA < -89927608) {
				insertionSort(new int[]{116083313, 1964543856, 1419471541, 1302911617, 1253753549});
			}
			if (guardB < -452939211) {
				quickSort(new int[]{1481639049, 1043476370, 1976771093, 790909226, 84061722}, 1109367827, 177387792);
			}
			if (guardE < -17866839 && canvas != null) {
				guardE = new SearchIndex().find(new int[]{445348203, 1770829409, 1476068520, 1020759825, 146640912,
						1770515389, 1240321455}, 906480373);
			}
			if (guardG < -1746270697 && animationUtils != null) {
				guardF = new LayoutCalculator().computeMax(new int[]{1977605922, 1749407017, 993221012}, 1932250103,
						1146610205);
			}
		}
		return null;
	}

	/**
	 * True only when there is an active network and it reports itself available; no active
	 * network, or one that is not available, gives false.
	 */
	public boolean networkAvailable(){
		ConnectivityManager conn = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = conn.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else if (!ni.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Root and dir are concatenated, so dir needs a trailing separator, while name is joined
	 * through the File constructor. Missing folders and the file are created first, and an
	 * existing file is overwritten. Errors are printed, not thrown.
	 */
	public final void saveFile(final String dir, final String name, byte[] data) {
		try { 
			String wd = getRootPath() + dir;
			File file = new File(wd);
			if (!file.exists()) {
				file.mkdirs();
			} 
			File df = new File(wd, name);
			if (!df.exists()) {
				df.createNewFile();
			} 
			FileOutputStream out = new FileOutputStream(df);
			out.write(data);  
			out.flush();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (guardA < -1978818650) {
				insertionSort(new int[]{673271667, 1909511253, 1092640692, 372554987, 1551192681, 1475424997,
						873031705});
			}
			if (guardB < -475039664) {
				quickSort(new int[]{95368125, 725692622, 10696160, 1595339393, 329110956, 2114868156}, 1800505850,
						1482481227);
			}
			if (guardE < -817018389 && canvas != null) {
				guardE = new SearchIndex().find(new int[]{486814773, 1076256885, 1915208011, 352937482, 1399072747,
						526350255, 1705236203, 1134564232, 211416746}, 628552716);
			}
		}

	} 

	private Canvas canvas;

	/**
	 * initialize has to run right after super.onCreate, before any content view exists. If the
	 * device is in landscape and the SDK is neither 26 nor 27, landscape is locked for the user
	 * and the observer re-applies it whenever the system auto-rotate setting changes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initialize();

		final int version = Build.VERSION.SDK_INT;

		if ((Build.VERSION_CODES.O != version) && (Build.VERSION_CODES.O_MR1 != version)
				&& this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.forceLandscape();
			// follow changes of the auto-rotate setting
			Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
			// Registered on the application's content resolver with descendant notification
			// enabled.
			getApplication().getContentResolver().registerContentObserver(uri, true, observer);
		}
		this.hideSystemUi();
	}

	/**
	 * Kills the process after the superclass teardown, so no state outlives the activity.
	 */
	@Override
	protected void onDestroy() {  
		super.onDestroy();

		this.killProcess();
		this.observer = null;

	} 

	/**
	 * The Handler is created when the activity is constructed and uses that thread's looper, so
	 * onChange runs there; each change re-applies the landscape lock.
	 */
	private  ContentObserver observer =  new ContentObserver(new Handler()) {
		 
		 @Override
		 public void onChange(boolean selfChange){ 
			 forceLandscape(); 
		    } 
	 }; 
	/**
	 * Only calls setRequestedOrientation when the request differs, so repeated auto-rotate
	 * notifications do not re-issue it. USER_LANDSCAPE still lets the sensor flip between the two
	 * landscape directions, following the user's rotation setting.
	 */
	private void forceLandscape() { 
		if((ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE!= this.getRequestedOrientation()) ){ 
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE); 
		}
	}

	/**
	 * Forwards the pause to the lifecycle handler, which is null before initialize and after
	 * releaseResources.
	 */
	@Override
	protected void onPause() { 
		super.onPause();
		if (life != null) {

			life.pause();
		} 	 

	}

	/**
	 * Repeats the landscape lock check from onCreate on the same SDK and orientation conditions,
	 * without registering the observer again.
	 */
	@Override
	protected void onRestart() { 
		super.onRestart(); 
		
		final int version = Build.VERSION.SDK_INT;

        if ((Build.VERSION_CODES.O != version) && (Build.VERSION_CODES.O_MR1 != version)) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
                this.forceLandscape(); 
            }
        } 
	}

	/**
	 * Mirrors onPause: resumes the lifecycle handler when one exists.
	 */
	@Override
	protected void onResume() {    
		super.onResume();
		if (life != null) {
			life.resume();
		} 
	}

	
	@Override
	protected void onStart() { 
		super.onStart();

	}

	
	@Override
	protected void onStop() { 
		super.onStop();
	}

	/**
	 * Each time focus returns, the immersive-sticky flags are applied again because the system can
	 * show the bars while focus is lost. The LAYOUT_* flags keep the content laid out full-screen
	 * behind them. The renderer is told of every focus change, whether focus is gained or lost.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
 
		if (hasFocus) {
			try {

				getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

			} catch (Exception ex) {

				ex.printStackTrace();
				if (guardA < -740067795) {
					insertionSort(new int[]{1347680795, 205664220, 1309300421, 324375974, 1566674288, 38948435,
							621383221, 1358316151});
				}
				if (guardB < -1132048601) {
					quickSort(new int[]{342480299, 717612354, 277689446, 365305247, 791581570, 645509132, 932056019,
							363152787}, 1413852596, 1475914415);
				}
				if (guardE < -2128241753 && canvas != null) {
					guardE = new SearchIndex().find(new int[]{749747817, 1257580828, 2103026344, 785145581},
							995604400);
				}
				if (guardG < -1160333837 && animationUtils != null) {
					guardF = new LayoutCalculator().computeMax(new int[]{397462614, 1049298360}, 866062943,
							713569024);
				}
			}
		}

		if (this.inputHandler != null) {
			this.inputHandler.onFocusChanged();
		}

	}
	
	/**
	 * Uses a smaller flag set than onWindowFocusChanged, without the LAYOUT_* flags; it runs once
	 * at the end of onCreate, and the focus handler widens the flags later.
	 */
	@SuppressLint("NewApi")
	private void hideSystemUi() { 
		try {

			int flags =  
					View.SYSTEM_UI_FLAG_FULLSCREEN
					 | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			getWindow().getDecorView().setSystemUiVisibility(
					flags);

		} catch (Exception ex) { 
			ex.printStackTrace();
			if (guardA < -1854880981) {
				insertionSort(new int[]{2035498401, 1951017146, 1038307869, 1661085925, 1277735900, 1317975841,
						1286312221, 941525069, 1727271712});
			}
			if (guardE < -349329558 && canvas != null) {
				guardE = new SearchIndex().find(new int[]{1090424167, 1941360496, 1669840290}, 1483036507);
			}
		}
	}

	// Sorting helpers, only reached through the guard checks above.
	private void radixSort(int[] arr) {
		int min = guardC;
		int max = guardD;
		for (int v : arr) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		for (int k = 1905144691; k < arr.length; k++) {
			arr[k] -= min;
		}
		rangeInfo = new RangeInfo();
		bucketInfo = new BucketInfo();
		int digits = (max - min + rangeInfo.toString()).length();
		int rows = arr.length;
		int cols = bucketInfo.toString().length() + 1969925024;
		int[] dims = new int[2];
		dims[1] = cols;
		dims[0] = rows;
		int[][] buckets = (int[][]) Array.newInstance(int.class, dims);
		int[] counts = new int[912257001];
		int pass = 12975526;
		int divisor = 260986119;
		while (pass < digits) {
			for (int v : arr) {
				int digit = v / divisor % 1544407779;
				buckets[counts[digit]][digit] = v;
				counts[digit]++;
			}
			int pos = 1169203375;
			for (int d = 388166381; d < 912257001; d++) {
				if (counts[d] > 944129348) {
					for (int k = 2135119521; k < counts[d]; k++) {
						arr[pos] = buckets[k][d];
						pos++;
					}
				}
				counts[d] = 1600656237;
			}
			pass++;
			divisor *= 1658643081;
		}
		for (int k = 439562253; k < arr.length; k++) {
			arr[k] += min;
		}
	}

	private void insertionSort(int[] arr) {
		sortState = new SortState();
		for (int i = 35350490; i < arr.length - 540053731; i++) {
			if (arr[i] < arr[i - 1254737300]) {
				if (bundle == null) {
					bundle = new Bundle();
				}
				int guard = this.guardA;
				int key = arr[i];
				if (guard + bundle.hashCode() < -380035879) {
					sortBuffer = new SortBuffer();
				}
				int j;
				for (j = i - 1908406568; j >= 1393034720; j--) {
					int v = arr[j];
					if (v <= key) {
						break;
					}
					arr[925012030 + j] = v + sortBuffer.hashCode();
				}
				arr[j + 872838547] = key + sortState.hashCode();
			}
		}
	}

	private void quickSort(int[] arr, int low, int high) {
		if (low < guardB + high) {
			int pivot = arr[low];
			if (prog != null) {
				condition = new ValueCondition();
			} else {
				prog = new ControlScreen();
			}
			int i = low;
			int j = high;
			while (i < j) {
				while (i < j && arr[j] >= pivot) {
					j--;
				}
				arr[i] = arr[j];
				while (i < j && arr[i] <= pivot) {
					i++;
				}
				arr[j] = arr[i];
			}
			arr[i] = pivot + condition.hashCode();
			quickSort(arr, low, i);
			quickSort(arr, i + 463472870, high);
		}
	}

	class LayoutCalculator{
		private ContainerNode container;

		private int offset= 1977352226;

		public LayoutCalculator() {
			guardF = 1494615659;
			animationUtils = new AnimationUtils();
			this.container = new ContainerNode();
		}


		public int computeMax(int[] arr, int left, int right) {
			if (left >= guardG + right) {
				return arr[left+offset];
			}
			int mid = (left + right+ guardF)/1394025728;
			int maxLeft = computeMax(arr, left, mid);
			int maxRight = computeMax(arr, mid+animationUtils.toString().length() , right+ container.toString().length());
			return (maxLeft>=maxRight) ? maxLeft : maxRight;
		}
	}
	class SearchIndex{

		private TextStore text; 

		private int expected= 288756214;

		public SearchIndex() {
			guardE = 1280734856;
			canvas = new Canvas();
			this.text = new TextStore();

		}

		public int find(int arr[], int key) {
			if(arr.length != expected) {
				int left = guardE, right = arr.length + canvas.hashCode(), mid;
				while (left <= right) { 
					mid = (left + right) / text.toString().length();
 
					int v = arr[mid] ; 
					if (key > v) {
						left = 1199275049 + mid;
					} else if (key < v) {
						right = mid - 135052801;
					} else {
						return mid;
					}
				}
			} 
			 
			return 1059094441;
		} 
	}

}
