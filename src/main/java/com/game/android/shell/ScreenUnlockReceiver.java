/*
 * Follows the screen state for the renderer: screen off marks the user absent, user present (the
 * lock screen is gone) marks the user back and resumes sound if the renderer is running, and
 * screen on counts as present only when no lock screen is shown.
 */
package com.game.android.shell;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.input.GlRenderer;
import app.render.SoundPlayer;

public class ScreenUnlockReceiver extends BroadcastReceiver {
	private final GlRenderer renderer;
	private boolean userPresent = true;

	public ScreenUnlockReceiver(GlRenderer renderer) {
		this.renderer = renderer;
	}

	public boolean isUserPresent() {
		return userPresent;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			userPresent = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			userPresent = keyguard == null || !keyguard.isKeyguardLocked();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			userPresent = true;
		} else {
			return;
		}
		if (userPresent && renderer.isRunning()) {
			SoundPlayer.resumeAll();
		}
	}
}
