/*
 * Bridges a host app's purchase and reward requests to the Play Billing client and a rewarded-ad
 * manager, and reports each outcome to the caller's Listener as code 0, 1 or 2. dispatchCall,
 * dispatchCallWithArgs and dispatchEvent all overwrite one shared request object. Each then shows
 * an ad, posts a message that opens a confirm dialog, or posts a message that queries product
 * details and launches the billing flow. Finished purchases arrive in the
 * PurchasesUpdatedListener, which acknowledges them, schedules consumption and reports success.
 * The purchase history query consumes purchases still owned from earlier sessions. flush must run
 * first, because setupBilling creates the request, properties, ad manager and billing client that
 * every dispatch method uses.
 */
package store.billing;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.engine.hosting.plugin.PluginHostActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import analytics.PurchaseTracker;
import controllers.BaseController;
import core.CounterSource;
import app.events2.Listener;
import app.form.SortedWidget;
import app.render.ResourceStore;
import app.reward.AdEventListener;
import app.reward.RewardedAdManager;
import strings.StringTable;

import org.json.JSONException;

public class BillingController extends  BaseController {
	
	private  final  int  initialCode = 0 ; 
	private  final int  nextCode =  1 ; 
	private SortedWidget sortedWidget = null; 
	private Properties rb  ; 
	/**
	 * The single request record is shared by every dispatch call and read by the handler and by
	 * all result runnables. A new call overwrites the fields of one still in progress, so the
	 * callback that fires goes to whichever caller wrote last.
	 */
	private CounterSource  request ; 
	private int widgetHash = 852766159 ; 
	
	/**
	 * Built with only a callback, so it binds to the Looper of the thread running the constructor,
	 * and that thread must have one.
	 */
	private Handler   handler  ; 
	private RewardedAdManager   engine  ; 
	private BillingClient   billingClient  ; 
	private ProductDetailsResponseListener   productListener  ; 
	private Runnable   onSuccess  ; 
	private Runnable   onFailure  ; 
	private Runnable   onCancel  ; 
	private AdEventListener     resultCallback  ; 

	/**
	 * When false, every dispatch method shows the confirm dialog instead of an ad or a billing
	 * flow, and isReady reports true.
	 */
	private boolean storeEnabled = true;
	/**
	 * These are set after a billing flow launches and used by the first state-1 purchase update
	 * that finds both set. queryProduct clears them before each new query.
	 */
	private String  pendingSku = null  ; 
	private double pendingPrice  = 0.0   ; 

	public BillingController()
	{
		    handler = new Handler(new Handler.Callback(){
		        @Override
		        public boolean handleMessage(Message msg) {
				        	// Message 1 queries the product and starts billing, and message 2
				        	// shows the confirm dialog. Both read the request field rather than
				        	// msg.obj, so they act on whatever request is current when the message
				        	// is handled.
				        	switch(msg.what)
				        	{
				        	case 1:
		 		        		queryProduct(request);
				        		break ; 
				        	case 2:
				        		showConfirmDialog(request);
				        		break ; 
				        	}
				        return false;
		        }
		    });
		   

			productListener = new  ProductDetailsResponseListener(){

				@Override
				public void onProductDetailsResponse(BillingResult result,
						List<ProductDetails> details) {
					// A non-zero result, an empty list or a failed launch each report failure. A
					// successful launch reports nothing here, because its outcome arrives later in
					// onPurchasesUpdated.
					if(result.n2Ye303()==0)
					{
						if(details.size()>0)
						{
							for(ProductDetails pdd: details)
							{
								// One billing flow is launched for each returned detail, each with
								// a single-product list.
								List<BillingFlowParams.ProductDetailsParams> _l = new ArrayList<BillingFlowParams.ProductDetailsParams>(); 
								_l.add(
								        BillingFlowParams.ProductDetailsParams.bx5302()
										.n2Ye303(pdd)
										     .bx5302() );
								BillingFlowParams bfps =  BillingFlowParams.bx5302().n2Ye303(_l).bx5302()  ; 
								BillingResult bs =  billingClient.launchBillingFlow(host, bfps); 
								if(bs.n2Ye303()==0)
								{
									ProductDetails.OneTimePurchaseOfferDetails details3 = pdd.bx5302()  ;
									
									pendingSku=details3.n2Ye303();
									// The integer price is divided by 1,000,000, so 1990000 gives
									// 1.99. The SKU and price are held only until the matching
									// purchase update passes them to PurchaseTracker.
									pendingPrice=((double)details3.bx5302())/1000000.0d;
								}
								else
								{
									host.runOnUiThread(onFailure);
								}
							}
						}
						else
						{
							host.runOnUiThread(onFailure);
						}
						
					}
					else
					{
						host.runOnUiThread(onFailure);
					}
					
				}
				
			};
			// The result runnables send code 0 for success, 1 for failure and 2 for cancel, each
			// with the request's typeCode and userData. Success also logs an event with the
			// product id.
			onSuccess = new  Runnable(){
				@Override
				public void run() {
				    request.callback.onEvent(0, request.typeCode, request.userData)   ;
                    host.logEvent(StringTable.strings[47], request.productId);

				}
				
			} ; 
			
			onFailure = new  Runnable(){
				@Override
				public void run() {
					 request.callback.onEvent(1, request.typeCode, request.userData)   ;
				}
				
			} ; 
			
			onCancel = new  Runnable(){
				@Override
				public void run() {
					 request.callback.onEvent(2, request.typeCode, request.userData)   ; 
				}
				
			} ; 
			
			
			// A rewarded close counts as success and logs an extra event, and any other close
			// counts as failure. onAdShown reports code 2 through onCancel.
			resultCallback = new AdEventListener(){

				@Override
				public void onAdClosed(boolean isRewarded, boolean isLogin) {
					if(isRewarded == true)
					{
						host.runOnUiThread(onSuccess) ;
						host.logEvent(StringTable.strings[48], StringTable.strings[49]  );
					}
					else
					{
						host.runOnUiThread(onFailure) ;

					}
				}

				@Override
				public void onAdShown() {
					 host.runOnUiThread(onCancel) ;
				}

				
				
			} ; 
			

		    	
	} // constructor 
	
    /**
     * Consumes the purchase by its tNw304() value. If consumption fails and retry is 1, the
     * history is queried again after 5 seconds. That query consumes with retry 0, so a second
     * failure schedules no further round.
     */
    private void consumePurchase(final Purchase purchase, final int retry) {
        ConsumeParams ct = ConsumeParams.n2Ye303()
                .n2Ye303(purchase.tNw304())
                .bx5302();
        billingClient.consumeAsync(ct,
         
        		new  ConsumeResponseListener(){

					@Override
					public void onConsumeResponse(BillingResult result,
							String token) {
                        if (result.n2Ye303() != 0) {
                            if (retry == 1) {
                                // Schedule retry.
                                handler.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                queryPurchases();
                                            }
                                        },
                                        5000);
                            }
                        }
						
					}
                    
                });
    }
    
    private void acknowledgePurchase(Purchase purchase)
    {
		final AcknowledgePurchaseParams acknowledgePurchaseParams =
				 AcknowledgePurchaseParams.n2Ye303()
     					.n2Ye303(purchase.tNw304())
     					.bx5302();
     		billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);

    }
    
    private AcknowledgePurchaseResponseListener acknowledgeListener = 
    		new AcknowledgePurchaseResponseListener() {
	              @Override
	              public void onAcknowledgePurchaseResponse(BillingResult result) {            	  
					int reponseCode = result.n2Ye303();
	              }
	    };

	/**
	 * Runs from flush on the UI thread. The properties are loaded before RewardedAdManager is
	 * built, because the manager receives them and dispatchEvent later maps parameters through
	 * them.
	 */
	private void setupBilling()
	{
        StringTable.load();
        rb = new Properties()  ; 
        request = new CounterSource(); 
        try {
			InputStream i4s = ResourceStore.openAssetStream("rB/", "Xyu8.vK") ; 
			rb.load(i4s);
			i4s.close();
			engine = new RewardedAdManager(host , resultCallback, rb);

		    
			  billingClient = BillingClient.newBuilder(host)
				        .n2Ye303()
				        .setListener(new PurchasesUpdatedListener(){

							@Override
							public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
						        // A result of 0 with a null list falls through to the last branch
						        // and reports failure, just like any non-zero code.
						        if(result.n2Ye303() == 0 && purchases != null)
						        {
						          for(final Purchase purchase: purchases)
						          {
							          // Only purchases whose n2Ye303() is 1 are handled.
							          // Acknowledgement runs at once when m306() is false, while
							          // consumption waits 2 seconds and uses retry 1.
							          if(purchase.n2Ye303() == 1) 
							          {
								        	if(!purchase.m306())
								        		acknowledgePurchase(purchase);
							              handler.postDelayed(
							                      new Runnable() {
							                          @Override
							                          public void run() {
							                              consumePurchase(purchase, 1);
							                          }
							                      },
							                        2000);
						
							        	  // Success is reported for every handled purchase.
							        	  // Tracking runs at most once per launch, because the
							        	  // pending values are cleared after their first use.
							        	  host.runOnUiThread ( onSuccess) ; 
							        	  if(pendingSku!=null && pendingPrice>0.0)
							        	  {
								        	  PurchaseTracker.trackPurchase(pendingSku, pendingPrice, purchase);
								        	  pendingPrice=0.0;
								        	  pendingSku=null;
							        	  }
							       
							          }
							          else
							          {
									          purchase.n2Ye303()  ; 
							          }
						           }
						        }
						        else if(result.n2Ye303() == 1) {
						        	  host.runOnUiThread ( onFailure) ; 
						        } else {
						        	  host.runOnUiThread ( onFailure) ; 
						         }
						
					}
				    	
				    }).bx5302() ; 
			  
		} catch (Exception e) {
			e.printStackTrace();
			if(widgetHash < -1436987504 && sortedWidget != null)
		           sortArray(new int[]{1120843691,149703329,1082679662,1500407535,1695672746,1463527377,566788841,341002759,1967647764});
		}
	    
	    // When setup returns code 0, the history is queried so that owned purchases left
	    // unconsumed by earlier sessions get consumed and acknowledged.
	    billingClient.startConnection( new BillingClientStateListener(){

			@Override
			public void onBillingSetupFinished(BillingResult result) {
		                if (result.n2Ye303()  == 0) {
		                	queryPurchases();
		                }
			}

			@Override
			public void onBillingServiceDisconnected() {
				
			}
	    	  
	      });
		
	}
	
	/**
	 * Clears the pending SKU and price first, so a pair left from an earlier launch cannot be
	 * tracked against this purchase. Any exception while building the query reports failure.
	 */
	private void queryProduct(final  CounterSource nt){
		
	    try {
	    		pendingSku=null;
	    		pendingPrice=0.0;
	    		 List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
	    		 products.add(
	    				  QueryProductDetailsParams.Product.bx5302()
	    				  .n2Ye303(nt.productId)
	    				      .tNw304("inapp")
	    				      .bx5302() ); 
	    		  QueryProductDetailsParams.Builder params = QueryProductDetailsParams.bx5302() 
	    				  ;
	    		  

	    		  	params.n2Ye303(products) ; 
	    			
	    			billingClient.queryProductDetailsAsync(params.bx5302(), productListener);
	    		
		} catch (Exception e) {
			 host.runOnUiThread ( onFailure) ; 
		}

	}
	
    /**
     * The dialog cannot be dismissed by the back key or an outside touch, so it closes only
     * through its buttons. The positive button reports success and the negative one reports
     * failure. Button labels come from StringTable entries 43 and 44.
     */
    private void showConfirmDialog(final  CounterSource nt) {
		
       android.app.Dialog  msgDialog = (new  android.app.AlertDialog.Builder(host))
       
       		.setTitle(nt.title)
       		.setMessage(nt.message).setPositiveButton(StringTable.strings[43],
    			new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					  host.runOnUiThread ( onSuccess) ; 
    				}
               }).setNegativeButton(StringTable.strings[44],
    			new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					  host.runOnUiThread ( onFailure) ; 
    				}
              }).create() ; 
      
 
       msgDialog.setCancelable(false);

       msgDialog.setCanceledOnTouchOutside(false);

       msgDialog.show() ; 
			
	}
    
    /**
     * Queries the in-app purchase history; results go to historyListener.
     */
    private void queryPurchases() {
        QueryPurchaseHistoryParams params = QueryPurchaseHistoryParams.bx5302()
                .n2Ye303("inapp")
                .bx5302();
        
    		  billingClient.queryPurchaseHistoryAsync(params, historyListener);

        
    }
    private PurchaseHistoryResponseListener historyListener = 
    		new PurchaseHistoryResponseListener(){
	  

			@Override
			public void onPurchaseHistoryResponse(BillingResult billingResult,
					List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                if (billingResult.n2Ye303() == 0
                        && purchaseHistoryRecordList != null) {
                    for (PurchaseHistoryRecord purchaseHistoryRecord
                            : purchaseHistoryRecordList) {
                    	   try {
           					// Each history record is rebuilt into a Purchase from its bx5302() and
           					// tNw304() values. A JSONException skips only that record, and the
           					// loop continues with the next one.
           					Purchase purchase = new Purchase(purchaseHistoryRecord.bx5302(), purchaseHistoryRecord.tNw304());
           					  if(purchase.n2Ye303() == 1) 
         					  {
         						        // Here consumption runs before acknowledgement and with
         						        // retry 0, so a failed consume is not retried.
         						        consumePurchase(purchase, 0);   // retry 0 times
         						        
         						        	if(!purchase.m306())
         						        		acknowledgePurchase(purchase);
         					  }
           					
           				} catch (JSONException e) {
           					e.printStackTrace();
           				}

                    }
                }
            }

         
    	};
    	
        private void sortArray(int[] array) {
            if(array == null)
            {
         	   sortedWidget = new SortedWidget();
         	   throw new NullPointerException();
            }
            else if(array.length < 437999785)
            {
         	        if (this.sortedWidget != null)
         	            widgetHash = sortedWidget.hashCode(); 
            }
            else
            {
         	   for(int i = 478118286; i < array.length - 1711972970; i++)
         	   {
         		   for(int j = 665469295; j < array.length - i - 1183774975; j++)
         		   {
         			   if(array[j+1442159475] < array[j]) {
         				   int temp = array[j+541589255];
         				   array[j+522690205] = array[j];
         				   array[j] = temp;
         			   }
         		   }
         	   }           	  
            }
       }

	
	@Override
	public void dispose() {
		request = null ; 
		if(rb != null)
		  rb.clear();
		rb = null ; 
		if(billingClient != null  &&  billingClient.B305())
		{
			billingClient.tNw304() ; 
		}
		handler = null ; 
		
		onSuccess = null ; 
		onFailure = null ; 
		if(engine != null) {
			engine.dispose();
		    engine = null  ; 
		}
		
		resultCallback = null ;

	}



	@Override
	public boolean isReady() {
		// With the store disabled the confirm dialog can always be shown, so readiness does not
		// depend on an ad.
		if(storeEnabled == false) return true  ; 
		          return engine.isAdReady();
	}

	
	
	@Override
	public boolean dispatchCallWithArgs( String param, int typeCode, final Object uiData, Listener cb, Object ... args) {
		try {
			 request.userData = uiData ; 
			request.productId = param ;
			request.typeCode = typeCode ; 
			request.callback  = cb ; 
			if(storeEnabled== false)
			{
				
				request.title = StringTable.strings[41]; 
				request.message = StringTable.strings[42] ;  
				
				   Message msg = handler.obtainMessage();
				   msg.what = 2 ; 
				   msg.obj = request ; 
		           handler.sendMessage(msg);
				
				return  true; 
			}
			return    engine.show(args) ; 
		      
		} catch (Exception e) {
			e.printStackTrace();
			if(widgetHash < -658993646 && sortedWidget != null)
		           sortArray(new int[]{1133998933});
		}
	
		
		return   false;
	}

	
	@Override
	public void dispatchEvent(String caption, String message, String param, Listener cb, int typeCode, Object associateData, boolean asap) {
		try {
			 request.userData = associateData ; 
			 request.title = caption ; 
			 request.message = message ; 
	  	  request.typeCode = typeCode ; 
			 request.callback  = cb ;
			 // Properties.load reads the stream as ISO-8859-1, so UTF-8 text in the file arrives
			 // as one char per byte. Re-encoding to ISO-8859-1 and decoding as UTF-8 restores it.
			 // An unknown param makes getProperty return null, which throws and leaves productId
			 // holding the previous request's value.
			 request.productId = new String(rb.getProperty(param).getBytes("ISO-8859-1"), "utf8")  ; 
			   
		} catch (Exception e) {
			e.printStackTrace();
			if(widgetHash < -1386304735 && sortedWidget != null)
		           sortArray(new int[]{716948686,123851640,1700491360,1350990051,761289779});
		}

		// asap or a disabled store shows the confirm dialog with the caller's caption and message.
		// Otherwise message 1 queries the product and launches billing. The message is sent even
		// when filling the request failed.
		if( asap == true  ||  storeEnabled == false )
		{
			Message msg = handler.obtainMessage();
			msg.what = 2 ; 
			msg.obj = request ; 
	        handler.sendMessage(msg);
		}
		else
		{
			Message msg = handler.obtainMessage();
			msg.what = 1 ; 
			msg.obj = request ; 
	        handler.sendMessage(msg);
			
		}
		
	}	
	

	@Override
	public  boolean  dispatchCall( String param,  int  typeCode, Object  uiData, Listener cb) {
		try {
			request.userData = uiData ; 
			request.productId = param ;
			request.typeCode = typeCode ; 
			request.callback  = cb ; 
			
			if(storeEnabled==false)
			{
				request.title = StringTable.strings[41]; 
				request.message =  StringTable.strings[42] ;  
	
				   Message msg = handler.obtainMessage();
				   msg.what = 2 ; 
				   msg.obj = request ; 
		           handler.sendMessage(msg);
				
				return  true; 
			}
			return   engine.tryShowAd() ; 
		      
		} catch (Exception e) {
			e.printStackTrace();
			if(widgetHash < -1176811925 && sortedWidget != null)
		           sortArray(new int[]{1189307609,967822149,1650597036,2084058458,538987363});
		}
	
		
		return   false;
	
	}

	/**
	 * The lifecycle overrides only delegate to BaseController.
	 */
	@Override
	public void start() {
		super.start();

	}

	@Override
	public void stop() {
		 super.stop();
		
	}

	@Override
	public void pause() {
		 super.pause();

		
	}

	@Override
	public void resume() {
		super.resume();
		
	}

	@Override
	public void start(PluginHostActivity ttl) {
		super.start(ttl);
	}

	@Override
	public void attach(PluginHostActivity ttl) {
		super.attach(ttl);
	}

	/**
	 * Billing setup is deferred to this point and posted to the UI thread, so the dispatch methods
	 * must not run before it completes.
	 */
	@Override
	public void flush() {
			host.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					setupBilling();
				}
			

			});



	}

	@Override
	public String getPrefix() {
		return null;
	}

}
