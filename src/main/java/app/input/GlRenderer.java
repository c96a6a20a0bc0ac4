/*
 * Drives rendering for the game activity. create builds the canvas, turns on blending and
 * scissoring, installs input forwarding, and either prepares a splash texture or starts the game
 * at once. Each render frame either draws the splash, which after about 500 ms triggers loading and
 * game start, or advances the animation and lets the activity draw through the canvas. Gestures
 * are forwarded to the activity, sound is paused and resumed with the lifecycle, a registered
 * receiver reports screen unlock, and dispose releases the canvas, the receiver and the static
 * caches.
 */
package app.input;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.Display;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.game.android.shell.GameActivity;
import com.game.android.shell.ScreenUnlockReceiver;

import Batches.ShaderBatch;
import Batches.SpriteBatch;

import Globals.CacheManager;

import app.blur.Codec;
import app.listener.ProgressListener;
import app.render.FontRenderer;
import app.render.GlCanvas;
import app.render.RecordCache;
import app.render.ResourceStore;
import app.render.SoundCache;
import app.render.SoundPlayer;
import app.render3.SpriteCache;

import graphics.RenderOptions;

import render.ResourceCache;
import render.ShaderLoader;

import resources.ResourceHandle;

import Shapes.ShapeRenderer;

import Cameras.OrthographicCamera;

import ui.LoadCallback;

import lifecycle.AnimationApi;

public class GlRenderer implements ApplicationListener, GestureListener, AnimationApi {
    private int phase = 1843219243;
    /**
     * Milliseconds: stays 0 until drawSplash records the first splash frame, or startLoading
     * starts the game without a splash, and is then the origin for the elapsed seconds passed to
     * the animation each game frame.
     */
    private long state = 0x0L;

    /**
     * Holds the thread that last ran create or resume.
     */
    public static Thread renderThread;

    private GameActivity app;
    private GlCanvas platform;
    private SpriteBatch spriteBatch;
    private ShapeRenderer renderer;
    private ShaderBatch background;

    private Codec audioManager;
    private MediaPlayer player;

    private int width;
    private int height;

    /**
     * ready becomes true in drawSplash once 500 ms of splash frames have passed, and the next
     * splash frame then starts the game.
     */
    private boolean ready;
    private boolean splashVisible;

    private Cameras.Camera camera;

    private RenderOptions splash;
    /**
     * Handed to GlCanvas.setFilterMode in initRenderer.
     */
    private byte scale;

    /**
     * Cleared by pause and set again by resume; read through isRunning.
     */
    private boolean running = true;
    /**
     * Chooses the branch in render: false draws the splash, true draws the game.
     */
    private boolean started;

    private ProgressListener animation;
    private LoadCallback loader;

    public void setLoadCallback(LoadCallback loader) {
        this.loader = loader;
    }

    public void onFocusChanged() {
        this.splashVisible = true;
    }

    public void setStateCallback(ProgressListener animation) {
        this.animation = animation;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Reports the display size to the activity before any frame is drawn, then registers
     * screenReceiver for user-present, screen-on and screen-off broadcasts; only dispose
     * unregisters it, so dispose must run to avoid leaking the receiver.
     */
    public GlRenderer(GameActivity app, int width, int height, byte scale) {
        this.app = app;
        this.width = width;
        this.height = height;
        this.scale = scale;

        Display display = app.getWindowManager().getDefaultDisplay();
        app.setScreenSize(display.getWidth(), display.getHeight());

        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        app.registerReceiver(screenReceiver = new ScreenUnlockReceiver(this), filter);
    }

    private void quickSort(int[] bill, int start, int end) {
        int i;
        int j;
        if (start < phase + end) {
            i = start;
        } else {
            return;
        }

        j = end;
        int x = bill[start];
        if (audioManager != null) {
            player = new MediaPlayer();
        } else {
            audioManager = new Codec();
        }

        while (i < j) {
            while (i < j && bill[j] >= x) {
                j--;
            }
            bill[i] = bill[j];

            while (i < j && bill[i] <= x) {
                i++;
            }
            bill[j] = bill[i];
        }

        bill[i] = x + player.hashCode();
        quickSort(bill, start, i);
        quickSort(bill, i + 242606484, end);
    }

    /**
     * Errors from filter setup or resize are printed and swallowed, so create still reaches
     * startLoading even when the canvas was not sized.
     */
    private void initRenderer() {
        try {
            GlCanvas.setFilterMode(this.scale);
            this.platform.resize(this.width, this.height);
        } catch (Exception ex) {
            ex.printStackTrace();
            
            if (phase < -1234816620) {
                quickSort(new int[]{1247002814, 1596077929, 825779633, 394351009, 1991092932, 948025315, 1921793480,
                        1040360546}, 1784379991, 1537139926);
            }
        }
    }

    private void loadGlobals() {
        // Reads prefixes[2], so the array needs at least three entries; a null entry becomes an
        // empty string so the base path is not null when initShaders runs.
        if ((ShaderLoader.basePath = ResourceStore.prefixes[2]) == null) {
            ShaderLoader.basePath = "";
        }

        this.platform.initShaders();
    }

    /**
     * Runs once per splash frame. The first frame stores the time in state, later frames set ready
     * once 500 ms have passed, and the frame after that starts the game. For a first frame at 1000
     * ms, ready is set on the first frame at or after 1500 ms and the game starts on the next one.
     */
    private void drawSplash(SpriteBatch batch) {
        if (this.splashVisible && !this.ready) {
            batch.draw(splash, 0.0F, 0.0F, width, height);
        }

        if (this.ready) {
            // Same start order as the no-splash branch of startLoading (loader, font, globals,
            // startGame); change both together.
            if (loader != null)
                this.loader.load();

            this.platform.loadFont(this.app.getFont());

            loadGlobals();

            this.app.startGame(this.app.getEntryPoint(), this.app.getLaunchArgs(),
                    this.width, this.height);

            this.started = true;

            this.splash.dispose();
            this.splash = null;
        } else if (state == 0) {
            state = System.currentTimeMillis();
        }
        else if (state != 0 && System.currentTimeMillis() - this.state >= 500) {
            this.ready = true;
        }
    }

    /**
     * If the splash data check succeeds, the splash becomes a linearly filtered texture and game
     * start waits for drawSplash; otherwise the game starts here and the splash is never drawn.
     */
    private void startLoading() {
        ready = false;

        String splashName = ResourceStore.appendSplashName(new StringBuilder()).toString();

        ResourceHandle splashData = CacheManager.files.internal(splashName);

        if (splashData.exists()) {
            this.splash = new RenderOptions(splashData);
            this.splash.setFilter(RenderOptions.TextureFilter.Linear,
                    RenderOptions.TextureFilter.Linear);

            this.started = false;
        } else {
            if (this.loader != null)
                loader.load();

            this.platform.loadFont(app.getFont());

            loadGlobals();

            this.app.startGame(this.app.getEntryPoint(), this.app.getLaunchArgs(),
                    this.width, this.height);

            this.state = System.currentTimeMillis();
            this.started = true;
        }
    }

    @Override
    public void create() {
        // Order matters: the canvas must exist before initRenderer sizes it and before
        // startLoading loads fonts and shaders into it; the batch, renderer and background are
        // kept for the per-frame matrix updates.
        renderThread = Thread.currentThread();

        this.spriteBatch = (this.platform = new GlCanvas()).getSpriteBatch();
        this.renderer = this.platform.getRenderer();
        this.background = this.platform.getShaderBatch();

        CacheManager.gl.glEnable(GL20.GL_BLEND);
        CacheManager.gl.glEnable(GL20.GL_SCISSOR_TEST);
        CacheManager.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        this.camera = new OrthographicCamera();
        CacheManager.input.setInputProcessor(new GameInputAdapter(this.app, this));

        initRenderer();
        startLoading();
    }

    @Override
    public void resize(int width, int height) {
        // The camera uses the fixed virtual size from the constructor, not the new size; only the
        // activity screen size and the canvas scale follow the new size.
        this.camera.position.set(this.width / 2f, this.height / 2f, 0);
        this.camera.viewportWidth = this.width;
        this.camera.viewportHeight = this.height;
        this.app.setScreenSize(width, height);

        // The double cast avoids integer division: new width 1440 over virtual 960 gives 1.5, not
        // 1.
        GlCanvas.setScale((double) width / this.width, (double) height / this.height);
    }

    @Override
    public void pinchStop() {
    }

    @Override
    public void render() {
        // Each frame recomputes the camera, hands its matrix to the batch, renderer and
        // background, clears the screen, and then draws either the splash or the game.
        this.camera.update();
        Matrix4 projection = this.camera.combined;

        this.spriteBatch.setProjectionMatrix(projection);
        this.renderer.setProjectionMatrix(projection);
        this.background.setProjectionMatrix(projection);

        CacheManager.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!this.started) {
            // drawSplash runs between these two batch calls, so its draw call lands inside the
            // batch.
            this.spriteBatch.begin();
            this.drawSplash(this.spriteBatch);
            this.spriteBatch.end();
        }
        else {
            // Seconds since state; 2500 ms after state gives 2.5.
            float t = (System.currentTimeMillis() - state) / 1000f;

            if (this.animation != null)
                this.animation.onProgress(t);
            this.platform.beginBatch();

            app.drawFrame(this.platform);

            SoundPlayer.clearActive();

            this.platform.end();
        }
    }

    @Override
    public void pause() {
        // Only the flag and sound change here; frame drawing in render does not check running.
        this.running = false;
        SoundPlayer.pauseAll();
    }

    /**
     * Created in the constructor; resume asks it about user presence, and dispose unregisters it
     * and drops it.
     */
    private ScreenUnlockReceiver screenReceiver;

    @Override
    public void resume() {
        // Tells the animation it is finished if one is set, and resumes sound only when the
        // receiver reports the user present, so a resume behind the lock screen keeps audio
        // paused.
        this.running = true;

        if (this.animation != null) {
            this.animation.onFinished();
        }

        if (this.screenReceiver.isUserPresent())
            SoundPlayer.resumeAll();

        renderThread = Thread.currentThread();
    }

    @Override
    public void dispose() {
        // Frees the canvas, unregisters the receiver, disposes the activity, then clears the
        // static sound, resource, font and sprite caches. A second call throws
        // NullPointerException because platform and screenReceiver are already null.
        this.loader = null;
        this.platform.dispose();
        this.platform = null;

        this.app.unregisterReceiver(this.screenReceiver);
        this.screenReceiver = null;

        this.app.dispose();

        SoundPlayer.releaseAll();

        ResourceStore.release();

        RecordCache.reset();
        FontRenderer.releaseAll();

        SoundCache.getInstance().dispose();

        ResourceCache.disposeAll();
        
        SpriteCache.releaseRenderer();
    }

    /**
     * Like the handlers below, forwards to the activity when it is set and returns true to mark
     * the event handled.
     */
    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        if (this.app != null)
            this.app.onFling(velocityX, velocityY, button);

        return true;
    }

    /**
     * Returning false leaves this event unconsumed; the handler below does the same.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        if (this.app != null)
            this.app.onLongPress(x, y);
        return true;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        if (this.app != null)
            this.app.onZoom(initialDistance, distance);
        return true;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (this.app != null) {
            this.app.onPan(x, y, deltaX, deltaY);
        }
        return true;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
            Vector2 pointer1, Vector2 pointer2) {
        if (this.app != null) {
            // Passes the two coordinate fields of each pointer as eight floats, in the order
            // initial first, initial second, current first, current second.
            this.app.onPinch(initialPointer1.x, initialPointer1.y, initialPointer2.x,
                    initialPointer2.y, pointer1.x, pointer1.y, pointer2.x, pointer2.y);
        }
        return true;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        if (this.app != null)
            this.app.onTap(x, y, count, button);
        return true;
    }

    @Override
    public String toString() {
        if (phase < -1238191857) {
            quickSort(new int[]{1920179811, 1044388531, 808499100, 1643232461, 1223938774, 2007013407, 1998988016},
                    315915538, 413867455);
        }
        return super.toString();
    }
}
