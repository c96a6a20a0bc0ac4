/*
 * The plug-in module that PluginHostActivity hands purchases, rewarded ads, readiness, third-party
 * values, event logging and the back key to; start runs when the player asks to leave the game.
 */
package controllers;

import com.engine.hosting.plugin.PluginHostActivity;

import app.events2.Listener;

import modules.FeatureModule;

public abstract class BaseController extends FeatureModule {

	public abstract boolean isReady();

	public abstract void dispatchEvent(String first, String second, String third, Listener listener, int code, Object data, boolean flag);

	public abstract boolean dispatchCall(String name, int code, Object data, Listener listener);

	public abstract boolean dispatchCallWithArgs(String name, int code, Object data, Listener listener, Object... args);

	public void start(PluginHostActivity host) {
		host.showErrorDialog();
	}

	public void logEvent(String name, Object... args) {
	}

	public Object processValue(Object first, Object second) {
		return second;
	}

	public boolean isInterceptingBack() {
		return false;
	}
}
