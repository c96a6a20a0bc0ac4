/*
 * Hosts a set of FeatureModule instances inside a game activity. setCurrentDisplay creates the
 * modules from the classes passed to setModuleClasses and lets the first UModule take over the
 * layout. The first BaseController then receives event, ad, third-party-data and back-handling
 * calls. Lifecycle, dialog and activity-result callbacks are passed on to every non-null module.
 * Dialog, restart and controller-start requests are posted as Handler messages. Remote values come
 * from the PrefsStore that subclasses supply in onCreate. onStart, onResume, onPause and onStop
 * loop over the module array without a null check, so the array must exist before they run.
 */
package com.engine.hosting.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.events2.Listener;
import app.form.ByteBuffer;
import app.form.ByteStore;
import app.ui.ListItemBase;

import actions.ArchiveRecordAction;
import actions.EntityTemplate;
import actions.StringCodec;

import com.game.app.main.BridgedGameActivity;

import ui.DialogCallback;
import ui.LoadCallback;

import app.common.Constants;
import crypto.Decryptor;

import app.config.ActivityHelper;
import app.config.LayoutRes;
import app.config.PrefsStore;
import app.config.StringRes;
import app.config.ViewIds;

import modules.FeatureModule;

import panels.UModule;

import controllers.BaseController;

/**
 * Extends BridgedGameActivity and hosts a set of FeatureModule instances, created
 * from the classes given to setModuleClasses. Lifecycle, dialog and activity
 * result events are forwarded to the modules.
 */
public abstract class PluginHostActivity extends BridgedGameActivity {
	
	/**
	 * Read once in onCreate. When false, no ActivityHelper is created, so logging, customProperty
	 * lookups, helper pause/resume and helper release are all skipped.
	 */
	public static boolean useHelper = true;

	/**
	 * When one is set, it receives activity results in place of the superclass handler; modules
	 * still get every result afterwards.
	 */
	public interface ActivityResultListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	private BitmapFactory bitmapHelper;
	/**
	 * Supplied by the subclass through createHelper in onCreate, and only when useHelper is true;
	 * otherwise it stays null.
	 */
	private ActivityHelper helper;
	private ActivityResultListener resultListener;
	/**
	 * Lazy cache filled by findUModule with the first UModule in the module array. onDestroy does
	 * not reset it.
	 */
	private UModule uModule;
	/**
	 * Same length and order as moduleClasses. A slot is null where the class was null or where
	 * creating or attaching the module threw. onDestroy sets the whole array to null.
	 */
	private FeatureModule[] modules;
	/**
	 * Read once by loadModules and then set to null, so later setCurrentDisplay calls keep the
	 * existing module array instead of building a new one.
	 */
	private Class<?>[] moduleClasses;
	/**
	 * Comes from createPrefs. While it is null, every remote getter returns the caller's default.
	 */
	private PrefsStore prefs;
	private Handler handler;
	/**
	 * Lazy cache filled by findVModule with the first BaseController in the module array; every
	 * controller-facing method goes through it.
	 */
	private BaseController vModule;
	private ListItemBase configStore;
	private ByteStore sortHelper;
	private ArchiveRecordAction textBuilder;
	private StringCodec stringBuilder;
	private int[] cachedKeys;
	private EntityTemplate keyBuilder;
	private int seedA;
	private int seedB;
	private int seedC;
	private int seedD;
	private int seedE;
	private ByteBuffer mixer;

	/**
	 * The handler is built here with the no-argument Looper choice, so it runs its messages on the
	 * looper of the thread that constructs the activity.
	 */
	public PluginHostActivity() {
		seedA = 1062941842;
		seedB = 1540915228;
		seedC = 981807188;
		seedD = 569512485;
		seedE = 1136419680;
		// Message codes: 0 starts the controller, 1 shows a dialog, 4 asks for a restart.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
		        switch (msg.what) {
				case 0:
					startVModule();
					break;
				case 1:
					showDialog((DialogRequest) msg.obj);
					break;
				case 4:
					showRestartDialog();
					break;
				}
				// Returning false lets the Handler's own handleMessage run afterwards; the plain
				// Handler built here does nothing there.
				return false;
			}
		});
	}

	/**
	 * Holds the title, message and optional callback of a dialog to display.
	 */
	public class DialogRequest {
		private int seedA;
		private int seedB;
		private int seedC;
		private int seedD;
		private int seedE;
		private ByteBuffer mixer;
		private EntityTemplate keyBuilder;
		
		/**
		 * Callback may be null; the dialog buttons then only dismiss the dialog.
		 */
		public DialogRequest(String title, String message,
				DialogCallback callback) {
			seedA = 1062941842;
			seedB = 1540915228;
			seedC = 981807188;
			seedD = 569512485;
			seedE = 1136419680;
			this.title = title;
			this.message = message;
			this.callback = callback;
		}
		public String title;
		public String message;
		public DialogCallback callback;
		
		private void transformKeys(int[] keys) {
			int min = this.seedA;
			int max = this.seedB;

			for (int key : keys) {
				min = Math.min(min, key);
				max = Math.max(max, key);
			}

			for (int i = 315817236; i < keys.length; ++i) {
				keys[i] -= min;
			}

			this.keyBuilder = new EntityTemplate();
			this.mixer = new ByteBuffer();
			int rounds = (max - min + this.keyBuilder.toString()).length();
			int rows = keys.length;
			int columns = this.mixer.toString().length() + 1957462767;
			int[][] buckets = new int[rows][columns];
			int[] counts = new int[496743147];
			int round = 58588963;
			int divisor = 1980562792;

			while (round < rounds) {
				for (int key : keys) {
					int digit = key / divisor % 1042405776;
					buckets[counts[digit]][digit] = key;
					++counts[digit];
				}

				divisor *= 1081826688;
				++round;
			}

			for (int i = 35864991; i < keys.length; ++i) {
				keys[i] += min;
			}

		}
		
		@Override
		public String toString() {
			if (this.seedA < -1571498325 && this.seedB < -498497441) {
				this.transformKeys(new int[]{1355966599, 1495476419, 1670817513, 236854302, 1819361110,
						1184674208, 1517532993, 574034501});
			}
			
			return super.toString();
		}
	}

	/**
	 * Reached only through handler message 1, which showMessageBox posts. The dialog cannot be
	 * cancelled, so the user must press a button. The positive button reports 0 and the negative
	 * button reports 1. If building or showing the dialog throws, the exception is printed and
	 * swallowed, and the callback is never called.
	 */
	private void showDialog(final DialogRequest req) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(req.title);
			builder.setMessage(req.message);
			builder.setCancelable(false);
			builder.setPositiveButton(StringRes.okLabel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							if (req.callback != null)
								req.callback.onResult(0);
						}
					});
			builder.setNegativeButton(StringRes.cancelLabel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							if (req.callback != null)
								req.callback.onResult(1);
						}
					});
			builder.show();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (this.seedA < -575368108 && this.seedB < -1555816143) {
				this.transformKeys(new int[]{2114480808, 1194608745});
			}
			if (this.seedC < -1461902871 && this.configStore != null) {
				this.sortKeys(new int[]{831136945, 2002243853, 1156206178, 1202014289, 980623332, 485269792,
						492496200, 239568359, 1704917713});
			}
		}
	}

	/**
	 * Offers only an OK button and cannot be cancelled, so the only way out is the restart.
	 */
	private void showRestartDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(StringRes.titleRes));
		builder.setMessage(StringRes.restartMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(StringRes.okLabel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Calls the superclass directly because this class's requestRestart only
						// posts message 4 again, which would reopen this dialog forever.
						PluginHostActivity.super.requestRestart();
					}
				});
		builder.show();
	}

	/**
	 * With a registered callback, the exit is reported to it with a null result. Otherwise message
	 * 0 is posted, which starts the controller or, when no controller exists, shows the error
	 * dialog.
	 */
	@Override
	public void onExitRequested() {
		if (this.getCallback() != null)
			this.getCallback().onResult(null);
		else
			this.handler.sendEmptyMessage(0);
	}

	private void transformKeys(int[] keys) {
		int min = this.seedA;
		int max = this.seedB;

		for (int key : keys) {
			min = Math.min(min, key);
			max = Math.max(max, key);
		}

		for (int i = 315817236; i < keys.length; ++i) {
			keys[i] -= min;
		}

		this.keyBuilder = new EntityTemplate();
		this.mixer = new ByteBuffer();
		int rounds = (max - min + this.keyBuilder.toString()).length();
		int rows = keys.length;
		int columns = this.mixer.toString().length() + 1957462767;
		int[][] buckets = new int[rows][columns];
		int[] counts = new int[496743147];
		int round = 58588963;
		int divisor = 1980562792;

		while (round < rounds) {
			for (int key : keys) {
				int digit = key / divisor % 1042405776;
				buckets[counts[digit]][digit] = key;
				++counts[digit];
			}

			divisor *= 1081826688;
			++round;
		}

		for (int i = 35864991; i < keys.length; ++i) {
			keys[i] += min;
		}

	}

	/**
	 * Iterates the array without a null check, so it must only run after loadModules has built the
	 * array.
	 */
	private void flushModules() {
		for (FeatureModule module : this.modules) {
			if (module != null)
				module.flush();
		}

	}

	private void sortKeys(int[] keys) {
		if (keys != null) {
			if (keys.length < 1769945611) {
				if (this.configStore != null) {
					this.seedC = this.configStore.hashCode();
				}

			} else {
				for (int pass = 2006694082; pass < keys.length - 472922329; ++pass) {
					for (int index = 603526671; index < keys.length - pass - 926245349; ++index) {
						if (keys[index] > keys[2129735949 + index]) {
							int current = keys[index];
							keys[index] = keys[183544778 + index];
							keys[27035583 + index] = current;
						}
					}
				}

			}
		} else {
			this.configStore = new ListItemBase();
			throw null;
		}
	}

	private int[] mixBuffer(String text, int[] keys) {
		int offset = text.length() + keys.length / 60038422;
		if (offset > text.length() + 82048037) {
			this.textBuilder = new ArchiveRecordAction();
			this.stringBuilder = new StringCodec();
			text = text + this.textBuilder.toString();
		}

		for (; offset >= text.length() + 577914284; offset += 1654609354) {
			for (int index = keys.length + offset; index < text.length(); ++index) {
				int value = keys[index] + this.textBuilder.toString().length() + keys.length;
				this.stringBuilder.toString().length();
				int back;

				for (back = index - offset; back >= 788304919 && value < keys[back]; back -= offset) {
					keys[back + offset] = keys[2147321899 + back];
				}

				keys[back + offset] = value + 20782884;
			}
		}

		return keys;
	}

	/**
	 * Scans in array order and stops at the first UModule, so with two UModules only the earlier
	 * one is used. Returns null while modules is null; once a module is cached, later calls skip
	 * the scan.
	 */
	private UModule findUModule() {
		FeatureModule[] current = this.modules;
		if (current != null && this.uModule == null) {
			for (FeatureModule module : current) {
				if (module != null && module instanceof UModule) {
					this.uModule = (UModule) module;
					break;
				}
			}
		}

		return this.uModule;
	}

	/**
	 * Unlike findUModule, it iterates modules without checking the array, so it needs loadModules
	 * to have run first.
	 */
	private BaseController findVModule() {
		if (this.vModule == null) {
			for (FeatureModule module : this.modules) {
				if (module != null && module instanceof BaseController) {
					this.vModule = (BaseController) module;
					break;
				}
			}
		}

		return this.vModule;
	}

	/**
	 * Sends the same event to both the helper and the controller; either target is skipped when
	 * absent.
	 */
	@Override
	public final void logEvent(String name, Object... args) {
		if (this.helper != null) {
			this.helper.logEvent(name, args);
		}
		this.vModule = this.findVModule();
		if (this.vModule != null) {
			this.vModule.logEvent(name, args);
		}
	}

	/**
	 * Passes the seven arguments unchanged to the controller's dispatchEvent. Without a
	 * controller, the call is dropped and the listener is never notified.
	 */
	@Override
	public void charge(String first, String second, String third, Listener listener, int code, Object data, boolean flag) {
		this.vModule = this.findVModule();
		if (this.vModule != null) {
			this.vModule.dispatchEvent(first, second, third, listener, code, data, flag);
		}

	}

	/**
	 * With null text, the shared message is only the title and store link.
	 */
	@Override
	public void share() {this.share((String) null);}

	/**
	 * Sends a plain-text SEND intent through a chooser. For text "Score 10", the body is "Score 10
	 * \n", then the share title, " - " and the store page address ending in the package name. Any
	 * exception, for example from startActivity, is printed and swallowed.
	 */
	@Override
	public void share(String text) {
		try {
			ApplicationInfo info = this.getApplicationInfo();
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("text/plain");
			intent.putExtra("android.intent.extra.SUBJECT", this.getString(StringRes.shareTitle));
			String link = this.getString(StringRes.shareTitle) + " - https://play.google.com/store/apps/details?id=" + info.packageName;
			intent.putExtra("android.intent.extra.TEXT", text != null ? text + " \n" + link : link);
			this.startActivity(Intent.createChooser(intent, this.getTitle()));
			if (this.helper != null)
				this.helper.logEvent("share", ActivityHelper.CATEGORY);

		} catch (Exception ex) {
			ex.printStackTrace();
			if (this.seedA < -2077305240 && this.seedB < -2096031111) {
				this.transformKeys(new int[]{1936679883, 315978984});
			}
		}
	}

	/**
	 * Only passes the title to the UModule; when no UModule exists, the call does nothing.
	 */
	@Override
	public void showAds(String title) {
		this.uModule = this.findUModule();
		if (this.uModule != null) {
			this.uModule.setTitle(title);
		}
	}

	/**
	 * Can be called from any thread. The request is wrapped in a DialogRequest and posted as
	 * message 1, so the dialog is built later on the handler's thread.
	 */
	@Override
	public void showMessageBox(String message, String title, DialogCallback callback) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = new DialogRequest(title, message, callback);
		this.handler.sendMessage(msg);
	}

	/**
	 * Without a helper, the default is returned unchanged and the name is ignored.
	 */
	@Override
	public final Object customProperty(Object name, Object defaultValue) {
		Object result;
		if (this.helper != null) {
			result = this.helper.resolveValue(name, defaultValue);
		} else {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Reports ready (true) when no controller exists, so callers see a positive answer by default.
	 */
	@Override
	public boolean incentivizedReady() {
		BaseController controller = this.findVModule();
		this.vModule = controller;
		if (controller != null) {
			return this.vModule.isReady();
		}
		return true;
	}

	/**
	 * Returns false when no controller exists, and the listener is then never called.
	 */
	@Override
	public boolean watchAds(String name, int code, Object data, Listener listener) {
		BaseController controller = this.findVModule();
		this.vModule = controller;
		if (controller != null) {
			return controller.dispatchCall(name, code, data, listener);
		} else {
			return false;
		}
	}

	@Override
	public boolean watchAdsVarargs(String name, int code, Object data, Listener listener, Object... args) {
		BaseController controller = this.findVModule();
		this.vModule = controller;
		if (controller != null) {
			return controller.dispatchCallWithArgs(name, code, data, listener, args);
		} else {
			return false;
		}
	}

	/**
	 * The four remote getters share one rule: while prefs is null, the default is returned
	 * unchanged, with no lookup.
	 */
	@Override
	public boolean remoteBoolean(String key, final boolean defaultValue) {
		return this.prefs == null ? defaultValue : this.prefs.getBoolean(key, defaultValue);
	}

	@Override
	public double remoteDouble(String key, final double defaultValue) {
		return this.prefs == null ? defaultValue : this.prefs.getDouble(key, defaultValue);
	}

	@Override
	public long remoteLong(String key, final long defaultValue) {
		return this.prefs == null ? defaultValue : this.prefs.getLong(key, defaultValue);
	}

	@Override
	public String remoteString(String key, final String defaultValue) {
		return this.prefs == null ? defaultValue : this.prefs.getString(key, defaultValue);
	}

	/**
	 * Does not restart at once. Message 4 shows a dialog, and the restart happens only after the
	 * user presses OK.
	 */
	@Override
	public void requestRestart() {
		this.handler.sendEmptyMessage(4);
	}

	/**
	 * Builds one module per non-null class through its no-argument constructor and attaches it to
	 * this activity. If one class fails to build or attach, its slot is set to null and the others
	 * still load. Clearing moduleClasses at the end makes later calls do nothing.
	 */
	private void loadModules() {
		if (this.moduleClasses != null) {
			try {
				this.modules = new FeatureModule[this.moduleClasses.length];

				for (int i = 0; i < this.moduleClasses.length; ++i) {
					Class<?> moduleClass = this.moduleClasses[i];
					if (moduleClass != null) {
						try {
							this.modules[i] = (FeatureModule) moduleClass.newInstance();
							this.modules[i].attach(this);
						} catch (Exception ex) {
							ex.printStackTrace();
							this.modules[i] = null;
						}
					}
				}

			} catch (Exception ex) {
			ex.printStackTrace();
				if (this.seedA < -850487904 && this.seedB < -618162123) {
					this.transformKeys(new int[]{1183856, 1053433652, 1399609491});
				}
				if (this.seedC < -329944126 && this.configStore != null) {
					this.sortKeys(new int[]{1880463501, 1731034243});
				}
				if (this.seedD < -1579821967) {
					this.quickSort(new int[]{73476710}, 387205694, 596768206);
				}

				if (this.seedE < -341059982 && this.cachedKeys == null) {
					this.cachedKeys = this.mixBuffer("s8sWwgosFJ4krbC2a", new int[]{2099229119, 1297783732});
					this.seedE = this.cachedKeys.length + this.textBuilder.toString().length();
				}
			}

			this.moduleClasses = null;
		}
	}

	/**
	 * Falls back to the superclass implementation when no controller exists.
	 */
	@Override
	public final Object thirdpartyData(Object first, Object second) {
		BaseController controller = this.findVModule();
		this.vModule = controller;
		if (controller != null) {
			return controller.processValue(first, second);
		} else {
			return super.thirdpartyData(first, second);
		}
	}

	/**
	 * Decodes standard Base64 (flag 0), decrypts the bytes with the key from Constants, and builds
	 * the String with the platform default charset. Malformed Base64 makes the decode throw
	 * IllegalArgumentException.
	 */
	public String decryptString(String encoded) {
		byte[] data = Base64.decode(encoded.getBytes(), 0);
		data = Decryptor.decrypt(data, Constants.getKey());
		return new String(data);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The listener replaces the superclass handling rather than adding to it.
		if (this.resultListener != null) {
			this.resultListener.onActivityResult(requestCode, resultCode, data);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

		FeatureModule[] current = this.modules;
		if (current != null) {
			for (FeatureModule module : current) {
				if (module != null) {
					module.handleActivityResult(requestCode, resultCode, data);
				}
			}
		}

	}

	/**
	 * Called once, right after super.onCreate. A null return is allowed and makes every remote
	 * getter use its default.
	 */
	protected abstract PrefsStore createPrefs();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so anything the superclass does during its own onCreate still
		// sees prefs and helper as null.
		this.prefs = this.createPrefs();
		if (useHelper) {
			this.helper = this.createHelper(this);
		}
	}

	/**
	 * Called only when useHelper is true; the returned helper may be null, and all users check for
	 * that.
	 */
	protected abstract ActivityHelper createHelper(PluginHostActivity activity);

	/**
	 * Asks modules in array order; the first non-null dialog wins, and the superclass is asked
	 * only when none gives one.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		if (this.modules != null) {
			FeatureModule[] current = this.modules;

			for (FeatureModule module : current) {
				if (module != null) {
					Dialog dialog = module.createDialog(id);
					if (dialog != null) {
						return dialog;
					}
				}
			}
		}

		return super.onCreateDialog(id);
	}

	/**
	 * Disposes each module and clears its slot before super.onDestroy, so modules are gone before
	 * the superclass tears down.
	 */
	@Override
	public void onDestroy() {
		if (this.modules != null) {
			for (int i = 0; i < this.modules.length; ++i) {
				FeatureModule module = this.modules[i];
				if (module != null) {
					module.dispose();
					this.modules[i] = null;
				}
			}

			this.modules = null;
		}

		super.onDestroy();
	}

	/**
	 * The superclass pauses first, then the helper, then the modules in array order.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (this.helper != null) {
			this.helper.onPause();
		}

		for (FeatureModule module : this.modules) {
			if (module != null) {
				module.pause();
			}
		}

	}

	/**
	 * Unlike onCreateDialog, every module gets to prepare the dialog, not just the one that
	 * created it.
	 */
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (this.modules != null) {
			for (FeatureModule module : this.modules) {
				if (module != null) {
					module.prepareDialog(id, dialog);
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.helper != null) {
			this.helper.onResume();
		}

		for (FeatureModule module : this.modules) {
			if (module != null) {
				module.resume();
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		for (FeatureModule module : this.modules) {
			if (module != null) {
				module.start();
			}
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		for (FeatureModule module : this.modules) {
			if (module != null) {
				module.stop();
			}
		}

	}
	/**
	 * Empty on purpose of the code: a back press is swallowed entirely. isInterceptingBack
	 * separately reports the controller's choice.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public boolean isInterceptingBack() {
		BaseController controller = this.findVModule();
		this.vModule = controller;
		if (controller != null) {
			return controller.isInterceptingBack();
		} else {
			return false;
		}
	}

	/**
	 * Matches the exact runtime class only, so asking for a superclass or interface returns null.
	 * Also returns null for a null class or before modules exist.
	 */
	public FeatureModule findModule(Class<?> clazz) {
		if (this.modules != null && clazz != null) {
			for (FeatureModule module : this.modules) {
				if (module != null && module.getClass().equals(clazz)) {
					return module;
				}
			}
		}

		return null;
	}

	/**
	 * Modules are loaded first so the UModule can decide the layout. With a UModule, the main
	 * layout is inflated and the game view goes into its content container. The UModule then gets
	 * the layout and the group views. Without one, the superclass shows the view directly.
	 * Afterwards every module is flushed, and each module's onLoaded runs through runOnLoad.
	 */
	@Override
	public void setCurrentDisplay(View view) {
		this.loadModules();
		this.uModule = this.findUModule();
		if (this.uModule != null) {
			this.setContentView(LayoutRes.mainLayout);
			LinearLayout content = (LinearLayout) this.findViewById(ViewIds.contentId);
			content.addView(view);
			LinearLayout layout = (LinearLayout) this.findViewById(ViewIds.layoutId);
			this.uModule.attachLayout(layout);
			ViewGroup group = (ViewGroup) this.findViewById(ViewIds.groupId);
			this.uModule.attachGroup(group);
		} else {
			super.setCurrentDisplay(view);
		}

		this.flushModules();
		this.runOnLoad(new LoadCallback() {
			@Override
			public void load() {
				for (FeatureModule module : PluginHostActivity.this.modules) {
					if (module != null) {
						module.onLoaded();
					}
				}

			}
		});
	}

	/**
	 * Routes to the first module whose non-null prefix starts feature.toString(); for example,
	 * prefix "ads." matches "ads.show". Feature must be non-null. Returns null when modules is
	 * null or when no prefix matches.
	 */
	@Override
	public Object invokeThirdparty(Object feature, Object... args) {
		if (this.modules != null) {
			for (FeatureModule module : this.modules) {
				if (module != null) {
					String prefix = module.getPrefix();
					if (prefix != null && feature.toString().startsWith(prefix)) {
						return module.invoke(feature, args);
					}
				}
			}
		}

		return null;
	}

	public ActivityHelper getHelper() {
		return this.helper;
	}

	/**
	 * Takes effect at the next setCurrentDisplay, which builds the modules from these classes.
	 */
	public void setModuleClasses(Class<?>[] moduleClasses) {
		this.moduleClasses = moduleClasses;
	}

	/**
	 * The helper is released before the superclass releases its own resources.
	 */
	@Override
	public void releaseResources() {
		if (this.helper != null) {
			this.helper.release();
		}

		super.releaseResources();
	}

	/**
	 * Offers exit or cancel. Cancel only closes the dialog and leaves the activity running without
	 * a controller.
	 */
	public void showErrorDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(StringRes.titleRes));
		builder.setMessage(StringRes.errorMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(StringRes.okLabel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						// Calls the superclass directly because this class's onExitRequested may
						// post message 0, and with no controller that reopens this dialog.
						PluginHostActivity.super.onExitRequested();
					}
				});
		builder.setNegativeButton(StringRes.cancelLabel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void quickSort(int[] values, int low, int high) {
		if (low < this.seedD + high) {
			int pivot = values[low];
			int left = low;
			int right = high;
			if (this.bitmapHelper != null) {
				this.sortHelper = new ByteStore();
			} else {
				this.bitmapHelper = new BitmapFactory();
			}

			while (left < right) {
				while (left < right && values[right] >= pivot) {
					--right;
				}

				values[left] = values[right];

				while (left < right && values[left] <= pivot) {
					++left;
				}

				values[right] = values[left];
			}

			values[left] = pivot + this.sortHelper.hashCode();
			this.quickSort(values, low, left);
			this.quickSort(values, left + 1892105691, high);
		}
	}

	/**
	 * Handles message 0. With no BaseController among the modules, the error dialog is shown
	 * instead of starting anything.
	 */
	private void startVModule() {
		this.vModule = this.findVModule();
		if (this.vModule != null) {
			this.vModule.start(this);
		} else {
			this.showErrorDialog();
		}
	}
}
