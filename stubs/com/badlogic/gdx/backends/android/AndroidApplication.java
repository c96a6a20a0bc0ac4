/*
 * Stand-in for the libGDX Android backend's AndroidApplication: an Activity whose
 * initializeForView publishes the engine globals (CacheManager) and returns the View that the
 * game draws on. The listener is driven on the main looper, one frame about every 16 ms while the
 * activity is resumed: the first frame calls create and resize, every frame runs
 * the posted runnables, the queued input and render; onPause/onResume/onDestroy call
 * pause, resume and dispose. GL calls draw nothing (see Engine.GL).
 */
package com.badlogic.gdx.backends.android;

import Engine.GL;
import Engine.Graphics;
import Globals.CacheManager;
import Globals.NetworkRequest;
import Globals.Platform;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import callbacks.RenderCallbacks;
import com.badlogic.gdx.ApplicationListener;
import java.util.ArrayList;

public class AndroidApplication extends Activity implements Platform {
    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
    private final ArrayList<Runnable> executed = new ArrayList<Runnable>();
    private final ArrayList<RenderCallbacks> lifecycleListeners = new ArrayList<RenderCallbacks>();
    private final AndroidGraphics graphics = new AndroidGraphics();
    private ApplicationListener listener;
    private AndroidInput input;
    private View view;
    private boolean created;
    private boolean running;
    private boolean sizeChanged;
    /**
     * Frames are posted to the main looper about every 16 ms, so render, input and the app's
     * main-thread work share one thread; libGDX instead renders on its own GL thread through a
     * GLSurfaceView.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            renderFrame();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public View initializeForView(ApplicationListener listener) {
        this.listener = listener;
        this.input = new AndroidInput();
        CacheManager.app = this;
        CacheManager.graphics = graphics;
        CacheManager.gl = new GL();
        CacheManager.files = new AndroidFiles(getAssets(), getFilesDir());
        CacheManager.input = input;
        CacheManager.audio = new AndroidAudio(getAssets());
        CacheManager.net = new NetworkRequest();
        // A plain View with no GL surface, where libGDX returns a view built on a GLSurfaceView.
        view = new GameView(this);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return view;
    }

    /** Registers a listener told about frames and pauses. */
    public void attachListener(RenderCallbacks listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    private void renderFrame() {
        graphics.frame();
        if (!created) {
            listener.create();
            created = true;
            sizeChanged = true;
        }
        if (sizeChanged) {
            sizeChanged = false;
            listener.resize(graphics.getWidth(), graphics.getHeight());
        }
        synchronized (runnables) {
            executed.addAll(runnables);
            runnables.clear();
        }
        for (Runnable r : executed) r.run();
        executed.clear();
        input.processEvents();
        for (RenderCallbacks l : listeners()) l.onUpdate();
        listener.render();
    }

    private RenderCallbacks[] listeners() {
        synchronized (lifecycleListeners) {
            return lifecycleListeners.toArray(new RenderCallbacks[0]);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listener == null || running) return;
        running = true;
        if (created) {
            input.onResume();
            listener.resume();
        }
        graphics.resume();
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!running) return;
        running = false;
        handler.removeCallbacks(frame);
        if (created) {
            input.onPause();
            for (RenderCallbacks l : listeners()) l.onPause();
            listener.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        running = false;
        handler.removeCallbacks(frame);
        if (created) {
            created = false;
            listener.dispose();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (input != null && (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_UP)) {
            input.onKey(event.getKeyCode(), event.getAction() == KeyEvent.ACTION_DOWN);
            // Back is always consumed here, so it never reaches the Activity; libGDX passes it on
            // unless the app asks to catch it.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void postRunnable(Runnable runnable) {
        synchronized (runnables) {
            runnables.add(runnable);
        }
    }

    @Override
    public Platform.Kind getType() {
        return Platform.Kind.Android;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void exit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private class GameView extends View {
        GameView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            sizeChanged = true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            input.onTouch(event);
            return true;
        }
    }

    /** Screen size from the view once it is laid out, the display before that; frame timing. */
    private class AndroidGraphics implements Graphics {
        private long lastFrame;
        private float deltaTime;

        void resume() {
            lastFrame = 0;
        }

        void frame() {
            long now = SystemClock.uptimeMillis();
            deltaTime = lastFrame == 0 ? 0f : (now - lastFrame) / 1000f;
            lastFrame = now;
        }

        @Override
        public int getWidth() {
            if (view != null && view.getWidth() > 0) return view.getWidth();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            return dm.widthPixels;
        }

        @Override
        public int getHeight() {
            if (view != null && view.getHeight() > 0) return view.getHeight();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            return dm.heightPixels;
        }

        @Override
        public float getDeltaTime() {
            return deltaTime;
        }

        @Override
        public void requestRendering() {
            if (running) {
                handler.removeCallbacks(frame);
                handler.post(frame);
            }
        }
    }
}
