/*
 * Acts as the live-wallpaper application object behind AppLifecycle. It holds the input, graphics,
 * files, audio, clipboard and logger, two runnable queues and a locked listener list. B305 pauses
 * graphics and then input. K307 publishes these members into CacheManager's static fields before
 * calling QpX314.IdY310, and uses d319 to tell the first call apart from later ones. Logging is
 * filtered by the level held in x323.
 */
package com.badlogic.gdx.backends.android;

import Engine.Marker;

import LRr678.CacheManager;
import LRr678.Platform;

import Backend.AppLifecycle;
import Backend.Clipboard;
import Backend.Files;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import utils.ListenerArray;
import utils.RunIterable;

public class IkasyV209 implements AppLifecycle {

    static {
        // This runs once, at class initialization, before any constructor.
        utils.NativeLoader.load();
    }

    protected Engine.Logger HQR324;
    protected AndroidInput QpX314;
    protected q9DXt6207 YvG315;
    protected Files Fuo317;
    protected Engine.Audio F318;
    protected Clipboard jWs316;
    protected AndroidLiveWallpaperService xm313;
    /**
     * Set to false at the end of the first K307 call.
     */
    protected boolean d319 = true;
    protected final RunIterable<Runnable> aFlp320 = new RunIterable<Runnable>();
    protected final RunIterable<Runnable> k1I321 = new RunIterable<Runnable>();
    protected final ListenerArray<Marker> jE9y322 = new ListenerArray<Marker>(Marker.class);
    /**
     * The log level: plain messages need 2 or more and errors need 1 or more, so the default of 2
     * lets both through.
     */
    protected int x323 = 2;

    public IkasyV209(AndroidLiveWallpaperService service) {
        this.xm313 = service;
    }

    public void B305() {
        if (AndroidLiveWallpaperService.HQR324) Log.d("WallpaperService", " > AndroidLiveWallpaper - onPause()");
        // YvG315 and QpX314 are used here without null checks, so both must be assigned before
        // this runs.
        YvG315.B305();
        QpX314.t5p309();
        if (AndroidLiveWallpaperService.HQR324)
            Log.d("WallpaperService", " > AndroidLiveWallpaper - onPause() done!");
    }

    public void n2Ye303() {
        // If graphics was never assigned, this does nothing.
        if (YvG315 != null) YvG315.tNw304();
    }

    @Override
    public RunIterable<Runnable> HQR324() {
        return aFlp320;
    }

    public void K307() {
        // The statics are reassigned on every call, so CacheManager always points at this
        // instance's members, and optionalService is cleared.
        CacheManager.app = this;
        CacheManager.input = QpX314;
        CacheManager.graphics = YvG315;
        CacheManager.clipboard = jWs316;
        CacheManager.optionalService = null;
        CacheManager.files = Fuo317;

        QpX314.IdY310();

        if (!d319) {
            YvG315.m306();
        }
        d319 = false;
    }

    @Override
    public ListenerArray<Marker> N348() {
        return jE9y322;
    }

    @Override
    public Engine.Audio k1I321() {
        return F318;
    }

    @Override
    public AndroidInput W6L311() {
        return QpX314;
    }

    public Engine.Logger bx5302() {
        return HQR324;
    }

    @Override
    public Context getContext() {
        return xm313;
    }

    @Override
    public Platform.Kind getType() {
        return Platform.Kind.Android;
    }

    @Override
    public void exit() {
        // A wallpaper has no task of its own to finish.
    }

    @Override
    public Engine.Graphics NS344() {
        return null;
    }

    @Override
    public WindowManager getWindowManager() {
        // This delegates to the service, which is also the Context that getContext returns.
        return xm313.bx5302();
    }

    @Override
    public void lGT342(Marker listener) {
        // Removal locks the same list as sU327, so adds and removes cannot interleave.
        synchronized (jE9y322) {
            jE9y322.removeValue(listener, true);
        }
    }

    @Override
    public void log(String tag, String message) {
        // At level 1 or lower the message is dropped.
        if (x323 >= 2) bx5302().log(tag, message);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Posting locks the queue, so several threads can add runnables without corrupting it.
        synchronized (aFlp320) {
            aFlp320.add(runnable);
        }
    }

    @Override
    public void sU327(Marker listener) {
        synchronized (jE9y322) {
            jE9y322.add(listener);
        }
    }

    @Override
    public void error(String tag, String message) {
        // Errors still get through at level 1, which already silences plain messages.
        if (x323 >= 1) bx5302().error(tag, message);
    }

    @Override
    public RunIterable<Runnable> xm313() {
        return k1I321;
    }

    @Override
    public void m306() {
    }
}
