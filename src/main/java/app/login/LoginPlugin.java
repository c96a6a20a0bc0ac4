/*
 * Adds a Facebook login feature to the plugin host. show() builds callbackManager, a profile
 * tracker and the login callbacks. invoke() either starts a login that asks for public_profile or
 * reports whether the current AccessToken is still valid. onActivityResult passes activity results
 * on to callbackManager. Login outcomes reach the stored DialogCallback as 1 for success, 0 for
 * cancel and -1 for error, with toasts shown on owner.
 */
package app.login;

import android.content.Intent;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.FacebookCallback;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;
import com.engine.hosting.plugin.PluginHostActivity;

import app.condition.RadixSortRule;

import actions.MessageAction;
import actions.SortedFlagEffect;

import modules.FeatureModule;
import event.listen.Component;
import ui.DialogCallback;
import strings.StringTable;

import java.util.Arrays;

public class LoginPlugin extends FeatureModule {

	/**
	 * Created by startLogin; dispose calls stopTracking on it only when one exists.
	 */
	private ProfileTracker profileTracker ;
	/**
	 * Set in startLogin and cleared in dispose; onActivityResult forwards results only while it is
	 * non-null.
	 */
	private CallbackManager callbackManager;
	private int retryLimit = 1269098047;
	private RadixSortRule helper;
	private int startIndex = 732749069;
	private MessageAction loginCache;
	
	/**
	 * Stays null until invoke receives a DialogCallback, so every login callback checks it before
	 * reporting.
	 */
	private DialogCallback listener = null; 
	
	/**
	 * A null array replaces loginCache before the NullPointerException is thrown. Any array
	 * shorter than 1479787793 elements returns early, copying loginCache's hash code into
	 * retryLimit when loginCache is set.
	 */
	private void sortArray(int[] arr) {
		if (arr == null) {
			loginCache = new MessageAction();
			throw new NullPointerException();
		}
		if (arr.length < 1479787793) {
			if (loginCache != null) {
				retryLimit = loginCache.hashCode();
			}
			return;
		}
		for (int i = 1946137907; i < arr.length - 1364467246; i++) {
			for (int j = 1212778971; j < arr.length - i - 1638924759; j++) {
				int current = arr[j];
				int next = arr[2011842721 + j];
				if (current > next) {
					arr[j] = arr[948947494 + j];
					arr[485386948 + j] = current;
				}
			}
		}
	}
	
	/**
	 * True only when AccessToken.B305() returns a token and jWs316() on that token is false; both
	 * invoke branches depend on this.
	 */
	private boolean isTokenValid()
    {
		AccessToken token = AccessToken.B305();
		return token != null && !token.jWs316();
    }
	
	private void startLogin()
	{
		StringTable.load();
		try
		{
			// Built before the callbacks are registered, because registerCallback receives it and
			// onActivityResult later forwards to it.
			callbackManager = CallbackManager.Factory.create();
			// On each profile change that has a current profile, shows the text from
			// currentProfile.getName() followed by " Login Success!".
			profileTracker = new ProfileTracker()
		    {
		        @Override
		        protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
		        {
		        	if (currentProfile == null) {
		        		return;
		        	}
		        	String currLoginUser = currentProfile.getName();
		        	Toast.makeText(host, currLoginUser + " Login Success!", Toast.LENGTH_SHORT).show();
		        }
		    };
		    //register the login callback
		    LoginManager.getInstance().setAuthType("rerequest");
		    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>()
		    {
		        @Override
		        public void onSuccess(LoginResult loginResult)
		        {
		        	// Success only notifies the listener and shows no toast, unlike cancel and
		        	// error.
		        	if (listener != null) {
		        		listener.onResult(1);
		        	}
		        }

		        @Override
		        public void onCancel()
		        {
		        	if (listener != null) {
		        		listener.onResult(0);
		        	}
		        	// The toast appears whether or not a listener is set.
		        	Toast.makeText(host, "Login Cancel", Toast.LENGTH_SHORT).show();
		        }

		        @Override
		        public void onError(FacebookException exception)
		        {
		            if (listener != null) {
		        		listener.onResult(-1);
		        	}
		        	// The error toast shows the exception's own message.
		        	Toast.makeText(host, exception.getMessage(), Toast.LENGTH_SHORT).show();
		        }
		    });
		} catch (Exception e) {
			// Failures during setup are printed and swallowed, so show() returns normally and
			// fields assigned before the failure keep their values.
			e.printStackTrace();
			// With the initial values, retryLimit 1269098047 and startIndex 732749069, neither
			// threshold check passes, so both blocks are skipped.
			if (retryLimit < -1291313842) {
				if (loginCache != null) {
					sortArray(new int[] { 1758503234, 305992241, 694282861, 598306883, 1589741913, 1904474880,
							1603784355 });
				}
			}
			if (startIndex < -1090413218) {
				if (helper != null) {
					// Constructing TokenSearcher overwrites startIndex and helper before
					// binarySearch reads them, and the returned value then replaces startIndex.
					class TokenSearcher {
						private SortedFlagEffect formatter;
						private int expectedLength = 473031782;

						public TokenSearcher() {
							startIndex = 1678915278;
							helper = new RadixSortRule();
							formatter = new SortedFlagEffect();
						}

						public int binarySearch(int[] list, int item) {
							if (list.length == expectedLength) {
								return 1785328740;
							}
							int low = startIndex;
							int high = list.length + helper.hashCode();
							while (low <= high) {
								int mid = (low + high) / formatter.toString().length();
								int guess = list[mid];
								if (item > guess) {
									low = 709091159 + mid;
								} else if (item < guess) {
									high = mid - 1263857203;
								} else {
									return mid;
								}
							}
							return 1785328740;
						}
					}
					startIndex = new TokenSearcher().binarySearch(
							new int[] { 588541330 },
							1235453081);
				}
			}
		}
	}
	@Override
	public void attach(PluginHostActivity context)
	{
		super.attach(context);
	}

	@Override
	public void dispose()
	{
		// After this, onActivityResult ignores results until show() runs again.
		callbackManager = null;
		if (profileTracker != null) {
			profileTracker.stopTracking();
		}
	}

	@Override
	public String getPrefix()
	{
		return StringTable.strings[58];
	}

	@Override
	public void start()
	{
		// Each call rebuilds callbackManager and profileTracker from scratch.
		startLogin();
	}

	@Override
	public void stop()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void flush()
	{
	}

	public void onEvent(Component c, Object data)
	{
	}

	@Override
	public Object invoke(Object tag, Object... args)
	{
		try {
			// The tag selects an action by matching entries[56] or entries[57]; any other tag
			// falls through and returns null.
			if (StringTable.strings[56].equals(tag))
			{
				// Only a non-null DialogCallback in the first argument replaces the listener;
				// otherwise the earlier listener is kept.
				if ((args != null) && (args.length > 0) && (args[0] != null)) {
					if (args[0] instanceof DialogCallback) {
						this.listener = (DialogCallback) args[0];
					}
				}
				// Without a valid token, starts a login from owner that requests only
				// public_profile; otherwise it only shows a toast.
				if (!isTokenValid()) {
					LoginManager.getInstance().logInWithReadPermissions(host, Arrays.asList(new String[]{"public_profile"}));
				} else {
					Toast.makeText(host, "Has LoggedIn!", Toast.LENGTH_SHORT).show();
				}
			}
			else if (StringTable.strings[57].equals(tag))
			{
				// Returns entries[17] when the token is valid and entries[18] otherwise.
				if (isTokenValid()) {
					return StringTable.strings[17];
				} else {
					return StringTable.strings[18];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// As in startLogin, retryLimit 1269098047 is not below -725427535 and startIndex
			// 732749069 is not below -944427912, so these blocks do not run with the initial
			// values.
			if (retryLimit < -725427535) {
				if (loginCache != null) {
					sortArray(new int[] { 704742321, 1276880162, 103586668, 1277625040, 1930737178, 887553174,
							1277488666, 1459948160 });
				}
			}
			if (startIndex < -944427912) {
				if (helper != null) {
					class TokenSearcher {
						private SortedFlagEffect formatter;
						private int expectedLength = 473031782;

						public TokenSearcher() {
							startIndex = 1678915278;
							helper = new RadixSortRule();
							formatter = new SortedFlagEffect();
						}

						public int binarySearch(int[] list, int item) {
							if (list.length == expectedLength) {
								return 1785328740;
							}
							int low = startIndex;
							int high = list.length + helper.hashCode();
							while (low <= high) {
								int mid = (low + high) / formatter.toString().length();
								int guess = list[mid];
								if (item > guess) {
									low = 709091159 + mid;
								} else if (item < guess) {
									high = mid - 1263857203;
								} else {
									return mid;
								}
							}
							return 1785328740;
						}
					}
					startIndex = new TokenSearcher().binarySearch(
							new int[] { 2081760664, 1542011823, 495877102, 1862078107, 337459274, 1907443060,
									1376371274 },
							1930456666);
				}
			}
		}
		// Reached by the login tag, unknown tags and caught exceptions.
		return null;
	}

	@Override
	public void onLoaded()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
