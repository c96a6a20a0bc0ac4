/*
 * Acts as the live-wallpaper application object behind AppLifecycle. It holds the input, graphics,
 * files, audio, clipboard and logger, two runnable queues and a locked listener list. onPause pauses
 * graphics and then input. onResume publishes these members into CacheManager's static fields before
 * calling input.onResume, and uses firstResume to tell the first call apart from later ones. Logging is
 * filtered by the level held in logLevel.
 */
package com.badlogic.gdx.backends.android;

import Engine.Marker;

import Globals.CacheManager;
import Globals.Platform;

import Backend.AppLifecycle;
import Backend.Clipboard;
import Backend.Files;

import android.content.Context;
import android.util.Log;
import android.view.WindowManager;

import utils.ListenerArray;
import utils.RunIterable;

public class AndroidLiveWallpaper implements AppLifecycle {

    static {
        // This runs once, at class initialization, before any constructor.
        utils.NativeLoader.load();
    }

    protected Engine.Logger applicationLogger;
    protected AndroidInput input;
    protected AndroidGraphicsLiveWallpaper graphics;
    protected Files files;
    protected Engine.Audio audio;
    protected Clipboard clipboard;
    protected AndroidLiveWallpaperService service;
    /**
     * Set to false at the end of the first onResume call.
     */
    protected boolean firstResume = true;
    protected final RunIterable<Runnable> runnables = new RunIterable<Runnable>();
    protected final RunIterable<Runnable> executedRunnables = new RunIterable<Runnable>();
    protected final ListenerArray<Marker> lifecycleListeners = new ListenerArray<Marker>(Marker.class);
    /**
     * The log level: plain messages need 2 or more and errors need 1 or more, so the default of 2
     * lets both through.
     */
    protected int logLevel = 2;

    public AndroidLiveWallpaper(AndroidLiveWallpaperService service) {
        this.service = service;
    }

    public void onPause() {
        if (AndroidLiveWallpaperService.DEBUG) Log.d("WallpaperService", " > AndroidLiveWallpaper - onPause()");
        // graphics and input are used here without null checks, so both must be assigned before
        // this runs.
        graphics.onPauseGLSurfaceView();
        input.onPause();
        if (AndroidLiveWallpaperService.DEBUG)
            Log.d("WallpaperService", " > AndroidLiveWallpaper - onPause() done!");
    }

    public void onDestroy() {
        // If graphics was never assigned, this does nothing.
        if (graphics != null) graphics.onDestroyGLSurfaceView();
    }

    @Override
    public RunIterable<Runnable> getRunnables() {
        return runnables;
    }

    public void onResume() {
        // The statics are reassigned on every call, so CacheManager always points at this
        // instance's members, and optionalService is cleared.
        CacheManager.app = this;
        CacheManager.input = input;
        CacheManager.graphics = graphics;
        CacheManager.clipboard = clipboard;
        CacheManager.optionalService = null;
        CacheManager.files = files;

        input.onResume();

        if (!firstResume) {
            graphics.resume();
        }
        firstResume = false;
    }

    @Override
    public ListenerArray<Marker> getLifecycleListeners() {
        return lifecycleListeners;
    }

    @Override
    public Engine.Audio getAudio() {
        return audio;
    }

    @Override
    public AndroidInput getInput() {
        return input;
    }

    public Engine.Logger getApplicationLogger() {
        return applicationLogger;
    }

    @Override
    public Context getContext() {
        return service;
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
    public Engine.Graphics getGraphics() {
        return null;
    }

    @Override
    public WindowManager getWindowManager() {
        // This delegates to the service, which is also the Context that getContext returns.
        return service.getWindowManager();
    }

    @Override
    public void removeLifecycleListener(Marker listener) {
        // Removal locks the same list as addLifecycleListener, so adds and removes cannot interleave.
        synchronized (lifecycleListeners) {
            lifecycleListeners.removeValue(listener, true);
        }
    }

    @Override
    public void log(String tag, String message) {
        // At level 1 or lower the message is dropped.
        if (logLevel >= 2) getApplicationLogger().log(tag, message);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        // Posting locks the queue, so several threads can add runnables without corrupting it.
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public void addLifecycleListener(Marker listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    @Override
    public void error(String tag, String message) {
        // Errors still get through at level 1, which already silences plain messages.
        if (logLevel >= 1) getApplicationLogger().error(tag, message);
    }

    @Override
    public RunIterable<Runnable> getExecutedRunnables() {
        return executedRunnables;
    }

    @Override
    public void m306() {
    }
}
