/*
 * Stand-in for the libGDX Android backend's live-wallpaper service: the Context the wallpaper
 * application runs in; DEBUG switches debug logging.
 */
package com.badlogic.gdx.backends.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

public class AndroidLiveWallpaperService extends Service {
    public static boolean DEBUG = false;

    /** The window manager. */
    public WindowManager getWindowManager() {
        return (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
