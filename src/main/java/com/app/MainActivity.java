/*
 * The launcher: the plug-in host that the manifest starts. It names the plug-in modules the
 * host creates, gives the host its preferences and helper, and sets the resource ids the host's
 * dialogs use.
 */
package com.app;

import android.os.Bundle;

import com.app.engine.plugins.ads.MaxAdController;
import com.engine.hosting.plugin.PluginHostActivity;

import app.adrevenue.AdRevenueTracker;
import app.config.ActivityHelper;
import app.config.LayoutRes;
import app.config.PrefsStore;
import app.config.StringRes;
import app.config.ViewIds;
import app.login.LoginPlugin;

import store.billing.BillingController;

/**
 * Launcher activity of the plug-in host. Before the host's own onCreate runs, it fills the static
 * resource-id fields in StringRes, LayoutRes and ViewIds and registers three module classes: an ad
 * controller, a billing controller and a login plugin. createPrefs and createHelper supply the
 * host with no preferences store and with an AdRevenueTracker helper.
 */
public class MainActivity extends PluginHostActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every resource id and the module list are set before super.onCreate, so they are already
		// in place when the host's onCreate runs.
		StringRes.okLabel = android.R.string.ok;
		StringRes.cancelLabel = android.R.string.cancel;
		StringRes.titleRes = com.galderen.SuperRobbyBros.R.string.app_name;
		StringRes.shareTitle = com.galderen.SuperRobbyBros.R.string.app_name;
		StringRes.restartMessage = com.galderen.SuperRobbyBros.R.string.restart_message;
		StringRes.errorMessage = com.galderen.SuperRobbyBros.R.string.error_message;
		StringRes.errorTitle = com.galderen.SuperRobbyBros.R.string.exit_title;
		StringRes.positiveButton = com.galderen.SuperRobbyBros.R.string.exit_button;
		StringRes.negativeButton = com.galderen.SuperRobbyBros.R.string.stay_button;
		StringRes.openGameButton = com.galderen.SuperRobbyBros.R.string.more_games_button;
		StringRes.rateButton = com.galderen.SuperRobbyBros.R.string.rate_button;
		LayoutRes.mainLayout = com.galderen.SuperRobbyBros.R.layout.main;
		ViewIds.contentId = com.galderen.SuperRobbyBros.R.id.content;
		ViewIds.layoutId = com.galderen.SuperRobbyBros.R.id.layout;
		ViewIds.groupId = com.galderen.SuperRobbyBros.R.id.group;
		this.setModuleClasses(new Class<?>[]{MaxAdController.class, BillingController.class, LoginPlugin.class});
		super.onCreate(savedInstanceState);
	}

	@Override
	protected PrefsStore createPrefs() {
		// Returning null means this activity gives the host no preferences store.
		return null;
	}

	@Override
	protected ActivityHelper createHelper(PluginHostActivity activity) {
		return new AdRevenueTracker(activity);
	}
}
