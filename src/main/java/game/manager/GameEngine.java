/*
 * Connects the platform activity, a set of plugin addins and a table of scene modules into one
 * game runtime. initialize fetches the addins by fixed slot index, wires the script engine and
 * builds the scene modules. After that, the form's paint listener calls drawScenes each frame, and
 * render throttles the loop to the frame interval. Touch input is scaled from screen pixels to
 * virtual coordinates before it reaches GuiManager. The new, continue and switch load paths build
 * the scene on a worker thread and post a success or failure runnable back through platformApp,
 * which tells gameLoadHandler the outcome. setPlatformApp and initialize must run before almost
 * every other method, because most of them dereference platformApp or the addin fields.
 */
package game.manager;

import android.view.animation.AnimationUtils;

import app.display.ScriptListener;
import app.display.ScriptRunner;

import com.game.android.shell.GameActivity;

import actions.ImageTask;

import app.gamedata.CounterValue;
import app.gamedata.GameDataManager;
import app.gamedata.GameRecord;

import app.form.ClipProgress;
import app.form.Form;
import app.form.GuiManager;
import app.form.HashTracker;
import app.form.ScrollList;
import app.form.SortedWidget;

import app.ui.MouseEvent;
import app.ui.RenderContext;
import app.ui.SignedPayload;
import app.ui.ListItemBase;
import app.ui.AbstractRenderer;
import app.ui.Renderer;
import app.ui.Widget;
import app.ui.PlayerSorter;
import app.ui.CanvasSorter;
import app.ui.EventRecord;

import app.pages.PageManager;

import app.audio.AudioScreen;
import app.audio.AudioSequencer;
import app.audio.BaseScreen;
import app.audio.ClickHandlerScreen;
import app.audio.ImageScreen;
import app.audio.PathAnimator;
import app.audio.MenuScreen;
import app.audio.MessageWindow;
import app.audio.ControlScreen;
import app.audio.DataScreen;
import app.audio.ShopItemDialog;
import app.audio.ShopListDialog;
import app.audio.TweenAnimator;

import app.battle.BattleUnit;
import app.battle.PlayerInventory;
import app.battle.SkillInstance;
import app.animation.AnimationBase;
import app.animation.ItemSource;
import app.bridge.ArraySorter;
import app.bridge.MessageSender;
import app.bridge.ResourceRequest;
import app.engine.AnimationCache;
import app.events2.Listener;
import lifecycle.AnimationApi;
import app.render2.RenderController;
import app.filter.ActorFilter;
import app.input.FrameControl;
import app.input.ResultHolder;
import input.state.KeyCodec;
import app.ui2.SpriteTile;
import app.localization.LocalizationTable;
import app.render.Canvas2;
import app.platform.InputCallback;
import app.render.InputEvent;
import app.render.RecordCache;
import app.render.ResourceStore;
import app.crypt.PluginLoader;
import app.crypt.ServiceLocator;
import app.crypt.LabelSource;
import storage.GameRecordStore;
import app.net.HttpUtil;
import app.save.SaveStateManager;
import app.save.SceneManager;
import app.save.SpriteLayer;
import scripting.ChannelHost;
import scripting.SceneHost;
import app.timer.TimerManager;
import app.update.UpdateManager;
import app.timing.FrameHandler;
import app.overlay.ToastManager;
import game.display.DigitalDisplay;
import game.display.NumberDisplay;
import game.display.TextDisplay;
import app.updateui.UpdateUIAddin;

import ui.DialogCallback;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameEngine implements AnimationApi {

    /**
     * Load-notification target, created by setJsGameLoadEventHandler. While it is null, the
     * success runnables do nothing, and loadFailureRunnable does not call finish or refresh the
     * view either.
     */
    private SpriteTile gameLoadHandler;
    /**
     * Posted to the platform thread after newGameLoad enters its scene, and reports dispatch code
     * 0 together with the current player.
     */
    private Runnable loadSuccessRunnable = new Runnable() {

        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.dispatch(0, SpriteLayer.getPlayer());
            }
        }

    };

    /**
     * Posted after continueGameLoad restores an archive and enters its scene, and reports dispatch
     * code 1.
     */
    private Runnable continueSuccessRunnable = new Runnable() {

        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.dispatch(1, SpriteLayer.getPlayer());
            }
        }

    };

    /**
     * Posted by loadSavedScene after a stage switch succeeds, and reports dispatch code 2.
     */
    private Runnable switchSuccessRunnable = new Runnable() {

        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.dispatch(2, SpriteLayer.getPlayer());
            }
        }
    };
    /**
     * Shared by every load path when reading the record or building the scene fails. It ends the
     * handler first and then asks the platform to redraw its view.
     */
    private Runnable loadFailureRunnable = new Runnable() {

        @Override
        public void run() {
            if (gameLoadHandler != null) {
                gameLoadHandler.finish();
                refreshPlatformView();
            }
        }
    };

    /**
     * setFps(60) gives a 16 ms interval, because 1000 / 60 is truncated by integer division, so
     * the real cap is about 62.5 frames per second. The key codec and frame handler are installed
     * here, before initialize runs.
     */
    public GameEngine() {
        setFps(60);
        KeyCodec.init();
        FrameControl.setHandler(new FrameHandler());
    }

    /**
     * State index 1 is the suspended state. The early return keeps returnState from being
     * overwritten with 1 on a second call, which would lose the state to go back to. For example,
     * from state 0 this records returnState = 0 and then switches to 1.
     */
    private void enterPauseState() {
        if (currentState == 1) { // 已经处于悬停状态
            return;
        }
        returnState = currentState; // 记录当前状态
        changeState(1);
    }

    /**
     * Every time the script runner reports that a script has started, the engine drops into the
     * suspended state through enterPauseState.
     */
    private void registerScriptHandlers(ScriptRunner sc) {
        sc.setFilter(new ActorFilter());

        sc.setSource(new ServiceLocator());

        sc.setListener(new ScriptListener() {

            @Override
            public void notifyStart() {
                enterPauseState();
            }
        });
    }

    /**
     * Builds one module per class, by reflection, in the listed order. The array position becomes
     * the state index used by changeState and drawScenes, and the hard-coded casts elsewhere
     * depend on it: 9 is MessageWindow, 10 is ShopItemDialog and 11 is ShopListDialog.
     * isInStateGameRun treats 0 as the running state. Reordering this list breaks all of these
     * lookups.
     */
    private void initSceneModules() {
        try {
            Class[] classes = new Class[]{ControlScreen.class, MenuScreen.class, DataScreen.class, PathAnimator.class, AudioScreen.class, TweenAnimator.class, ImageScreen.class, AudioSequencer.class, ClickHandlerScreen.class, MessageWindow.class, ShopItemDialog.class, ShopListDialog.class};
            // The array is allocated before the loop, so if one newInstance call throws, that
            // entry and every later entry stay null.
            sceneModules = new BaseScreen[classes.length];
            for (int i = 0; i < sceneModules.length; i++) {
                // newInstance needs a public no-argument constructor on each listed class.
                sceneModules[i] = (BaseScreen) classes[i].newInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -1903015193 && traceSink != null) {
                bubbleSort(new int[]{491544594});
            }
        }
    }

    /**
     * Gives every module the freshly built layer. This expects every entry to be non-null, so it
     * relies on initSceneModules having completed.
     */
    private void attachSceneToModules(SpriteLayer s) {
        for (int i = 0; i < sceneModules.length; i++) {
            sceneModules[i].setEngine(s);
        }
    }

    /**
     * Storage modes 1 and 4 are reset only when forceReset is true, which is the new-game path.
     * Modes 2 and 5 are reset on every scene build, and any other mode is left as it is. Each
     * record is cast to CounterValue, so a record of another type would throw ClassCastException.
     */
    private void resetGameObjects(boolean forceReset) {
        // 重置系统变量数据
        GameRecord[] genericDatas = ((GameDataManager) addins[4]).getSystemVariateDatas();
        for (GameRecord gameData : genericDatas) {
            CounterValue sysData = (CounterValue) gameData;
            switch (sysData.getStorageMode()) {
                case 1:
                case 4:
                    if (forceReset) {
                        sysData.reset();
                    }
                    break;
                case 5:
                case 2:
                    sysData.reset();
                    break;
            }
        }
    }

    /**
     * Returns null with no side effects when spawnActor yields no layer. On success it sizes the
     * stage to the virtual resolution, reloads effect resources, resets variables, binds the
     * modules to the layer and switches to state 0, in that order. The load methods call it from
     * their worker thread.
     */
    private SpriteLayer createScene(int stageId, boolean isReset, SpriteTile l, float curStageNum, float totalStageNum) {
        SpriteLayer sp = sceneAddin.spawnActor(stageId, l, curStageNum, totalStageNum);
        if (sp != null) {
            sp.getStage().setSize(virtualWidth, virtualHeight, 0, 0);

            if (effectAddin != null)
            {
                effectAddin.reloadResources();
            }
            resetGameObjects(isReset);
            attachSceneToModules(sp);

            changeState(0); // 恢复到进入游戏状态
        }
        return sp;
    }

    /**
     * Builds the scene and then aims the camera at the player. The handler l is released only on
     * success; on failure it is left untouched, and the caller posts the failure runnable.
     */
    private boolean tryEnterScene(int sceneId, int playIndex, boolean isReset, SpriteTile l, float curStageNum, float totalStageNum) {
        SpriteLayer sp = createScene(sceneId, isReset, l, curStageNum, totalStageNum);
        if (sp != null) {
            sp.setPlayerIndex(playIndex);
            sp.setTarget(SpriteLayer.getPlayer());
            sp.centerOnTarget();
            sp.getStage().refresh();

            // Release reference
            if (l != null) {
                l.release();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The assignment inside the argument stores the array in addins before bindItems receives it.
     * After binding, every non-null addin loads its strings with this engine as the host.
     */
    private void setupAddins(ItemSource addinLocator) {
        addinLocator.bindItems(addins = addinLocator.getItems());
        for (int i = 0; i < addins.length; i++) {
            AnimationBase addin = addins[i];
            if (addin != null) {
                addin.loadStrings(this);
            }
        }
    }

    /**
     * Runs at the start of every load path so that stale key presses, queued toasts and
     * path-finding data do not carry into the new scene.
     */
    private void clearGameState() {
        // 清空当前按键状态向量
        KeyCodec.reset();
        KeyCodec.clear();

        ToastManager.getInstance().clear();

        // 清空寻路表数据
        sceneAddin.getPathFinder().reset();
    }

    /**
     * Physical screen size in pixels; resize updates it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Logical resolution that stage, forms and touch coordinates use, fixed by initialize.
     */
    private int virtualWidth;
    private int virtualHeight;
    /**
     * Virtual size divided by screen size. For example, with a 1920-pixel screen and a 960 virtual
     * width, scaleX is 0.5, so a touch at x = 800 is delivered as 400.
     */
    private float scaleX;
    private float scaleY;

    /**
     * Last raw screen position from a down or move event, which onTouchMove uses to compute drag
     * deltas.
     */
    private int touchX;
    private int touchY;

    /**
     * Must run after setPlatformApp and before any other engine call. The addin slot indexes below
     * have to match the order PluginLoader returns: 0 text, 2 UI, 4 game data, 5 script, 6 scene,
     * 7 animation cache, 10 script host, 11 update, 13 pages, 14 effects and 15 timers.
     */
    public void initialize(int screenWidth, int screenHeight, int virtualWidth, int virtualHeight) {
        runtimeRecord = new RuntimeRecord();

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.virtualWidth = virtualWidth;
        this.virtualHeight = virtualHeight;

        // This is float division, so a screen width of 0 gives Infinity or NaN instead of
        // throwing. The touch handlers return early while either screen dimension is 0.
        this.scaleX = ((float) virtualWidth) / screenWidth;
        this.scaleY = ((float) virtualHeight) / screenHeight;

        PluginLoader cf = new PluginLoader();

        setupAddins(cf);
        // The loader is disposed once the addins have been bound; later scene factories come from
        // the static PluginLoader.createInstance.
        cf.dispose();

        effectAddin = (RenderController) addins[14];
        textAddin = (LocalizationTable) addins[0];

        sceneAddin = (SceneManager) addins[6];
        sceneAddin.setSceneFactory(PluginLoader.createInstance());

        ((AnimationCache) addins[7]).setResolver(new LabelSource());

        scriptAddin = (ScriptRunner) addins[5];
        registerScriptHandlers(scriptAddin);

        uiAddin = (GuiManager) addins[2];
        guideAddin = (PageManager) addins[13];
        timerAddin = (TimerManager) addins[15];

        gameDataAddin = (GameDataManager) addins[4];

        jsEngine = (ChannelHost) addins[10];
        // The bridge turns handler names passed in by scripts into the callback objects used by
        // the network, dialog, ad and sensor methods below.
        jsBridge = new SceneHost(jsEngine);
        try {
            // A failure here is only printed, and initialization continues with jsEngine still
            // assigned.
            jsEngine.open("hs_main", this);
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -871379282 && traceSink != null) {
                bubbleSort(new int[]{1175033452, 1846483743, 136302219});
            }
        }

        netAddin = (UpdateManager) addins[11];
        initSceneModules();

        // Loads the system-variable record for the current superSystemVariatesRecordID, using slot
        // -1.
        sceneAddin.getSceneController().readRecord(superSystemVariatesRecordID, -1, ".bf3cJLGyRu");
    }

    private UpdateManager netAddin;
    private SceneManager sceneAddin;
    private GuiManager uiAddin;
    private PageManager guideAddin;
    private TimerManager timerAddin;
    private ScriptRunner scriptAddin;
    private LocalizationTable textAddin;
    private RenderController effectAddin;
    private GameDataManager gameDataAddin;

    private ChannelHost jsEngine;
    protected SceneHost jsBridge;

    /**
     * Indexed by plugin slot. Entries may be null, which setupAddins and dispose both skip.
     */
    private AnimationBase[] addins;

    /**
     * 游戏场景管理器
     */
    private BaseScreen[] sceneModules;

    /**
     * 用于记忆当前状态索引
     */
    private int currentState;

    /**
     * 用于记忆悬停的状态索引
     */
    public int returnState;

    /**
     * 用于记忆前一个状态索引
     */
    private int previousState;

    /**
     * Holds the target index only while changeState is running.
     */
    private int nextState;

    /**
     * GameActivity 实列
     */
    private GameActivity platformApp;

    /**
     * When true, drawScenes skips onUpdate for the current module but still draws it, and render
     * keeps running timers.
     */
    private boolean paused;

    private boolean isDebug;

    /**
     * Persists the engine-wide runtime counter as a single long. read and write must stay
     * symmetric, eight bytes each, or existing saves will misread.
     */
    private class RuntimeRecord extends GameRecordStore {

        public RuntimeRecord() {
        }

        @Override
        protected String getArchiveName() {
            return ".GejSw8";
        }

        @Override
        public void read(DataInputStream work) throws Exception {
            // Writes directly into the outer engine's runtime field.
            runtime = work.readLong();
        }

        @Override
        public void write(DataOutputStream dos) throws Exception {
            dos.writeLong(runtime);
        }

        private int guardA = 154345878;
        private int guardB = 271007728;
        private int guardC = 276213189;
        private int guardD = 499255512;

        private ImageTask errorSink;

        private void bubbleSort(int[] arr) {
            if (arr == null) {
                errorSink = new ImageTask();
                throw null;
            }
            if (arr.length < 1982726621) {
                if (errorSink != null) {
                    guardA = errorSink.hashCode();
                }
                return;
            }
            for (int i = 315548409; i < arr.length - 1619141128; i++) {
                for (int j = 720203861; j < arr.length - i - 801219107; j++) {
                    if (arr[j] > arr[1118863606 + j]) {
                        int t = arr[j];
                        arr[j] = arr[1448556015 + j];
                        arr[1465804533 + j] = t;
                    }
                }
            }
        }

        @Override
        public String toString() {
            if (guardA < -1293598567 && errorSink != null) {
                bubbleSort(new int[]{975524767, 462917929, 1880781520, 2005702646, 1056483222, 431530616, 1863198010});
            }
            if (guardB < -1417074494 && animations != null) {
                new RuntimeDump().describe();
            }
            return super.toString();
        }

        private AnimationUtils animations;

        class RuntimeDump {

            private SkillInstance helper;
            private int seed = 1019518222;

            public RuntimeDump() {
                guardB = 1626821092;
                animations = new AnimationUtils();
                helper = new SkillInstance();
            }

            public String describe() {
                return animations.toString() + helper.toString() + seed + guardB;
            }
        }
    }

    private String[] tags;

    /**
     * 全局运行时间
     */
    protected long runtime = 0;
    /**
     * 逻辑帧数
     */
    public int frameCount = 0;

    /**
     * 游戏时间记录保存处理
     */
    private RuntimeRecord runtimeRecord;

    /**
     * 绘图处理
     */
    private Form gameForm;

    /**
     * Target milliseconds per frame, which render compares against the elapsed wall-clock time.
     */
    private int frameIntervalMs;

    /**
     * 固定帧率，以毫秒差计算之
     */
    public void setFps(int fps) {
        // A value of 0 or less is ignored and the previous interval stays in force. For example,
        // fps = 30 gives 33 ms.
        if (fps > 0) {
            int sleep = 1000 / fps;
            FrameControl.setFrameInterval(frameIntervalMs = sleep);
        }
    }

    /**
     * The switch paths set this to 2; in the code shown, the engine itself only stores it and
     * hands it back through the getter.
     */
    private byte gameLoadType;

    /**
     * Custom Record ID
     */
    private short superSystemVariatesRecordID;

    /**
     * Record id under which game archives are saved and loaded; setGameArchiveRecordID syncs the
     * registered archives when it changes.
     */
    private short gameArchiveRecordID;

    /**
     * Must be set before initialize, because the load, payment, ad and remote-config calls all
     * delegate to this activity.
     */
    public void setPlatformApp(GameActivity app) {
        platformApp = app;
    }

    private int guardValue = 154345878;
    private ImageTask traceSink;

    private void bubbleSort(int[] arr) {
        if (arr == null) {
            traceSink = new ImageTask();
            throw null;
        }
        if (arr.length < 1982726621) {
            if (traceSink != null) {
                guardValue = traceSink.hashCode();
            }
            return;
        }
        for (int i = 315548409; i < arr.length - 1619141128; i++) {
            for (int j = 720203861; j < arr.length - i - 801219107; j++) {
                if (arr[j] > arr[1118863606 + j]) {
                    int t = arr[j];
                    arr[j] = arr[1448556015 + j];
                    arr[1465804533 + j] = t;
                }
            }
        }
    }

    /**
     * Wall-clock time at the end of the previous render. It starts at 0, so the first frame sees a
     * huge elapsed time and does not sleep.
     */
    private long lastFrameTime;

    /**
     * Draws the UI, runs due timers, then sleeps off whatever remains of the frame interval. For
     * example, with a 16 ms interval and 10 ms elapsed it sleeps 6 ms; with 20 ms elapsed, diff is
     * -4 and it returns at once. An interrupted sleep is printed and the frame still finishes.
     */
    public void render(Canvas2 g) {
        uiAddin.renderFrame(g, isDebug);

        timerAddin.execute();

        // 调整帧率
        runtime++;
        long ti = System.currentTimeMillis() - lastFrameTime;
        long diff = this.frameIntervalMs - ti;
        if (diff > 0) {
            try {
                Thread.sleep(diff);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Sampled after the sleep, so the next frame's elapsed time also counts any time spent
        // outside render.
        lastFrameTime = System.currentTimeMillis();
    }

    public void refreshPlatformView() {
        platformApp.refreshView();
    }

    public GuiManager getUIAddin() {
        return uiAddin;
    }

    public RenderController getEffectAddin() {
        return effectAddin;
    }

    /**
     * hasEffect is sampled before any update, so the effect pass for this frame is decided up
     * front. Only the module that is current when the loop settles gets to draw.
     */
    public void drawScenes(Object sender, RenderContext rc) {
        Canvas2 g = rc.getGraphics();
        KeyCodec.flush();
        int revert = currentState;
        BaseScreen t = sceneModules[revert];

        effectAddin.resetBlend();
        boolean hasEffect = effectAddin.isReady();
        frameCount++;
        // Pausing only stops the initial update; a state change made during the frame still
        // updates the new module below.
        if (paused == false) {
            t.onUpdate();
        }
        // Catches state changes made during onUpdate. For example, if module 0 calls
        // changeState(1), module 1 is updated in the same frame, and the loop repeats until an
        // update leaves the state unchanged.
        while (revert != currentState) {
            t = sceneModules[currentState];
            t.onUpdate();

            revert = currentState;
        }
        t.dispatch(g);
        // The graphics batch has to be closed before the effect pass finishes, and a new batch
        // opened afterwards, so that later drawing in the frame still has an open batch.
        if (hasEffect) {
            g.end();
            effectAddin.end();
            g.beginBatch();
        }
    }

    public boolean soundEnableOnEntry() {
        return platformApp.soundEnableOnEntry();
    }

    public void setDebugLevel(int level) {
        KeyCodec.setMode(level);
    }

    /**
     * Scales the rectangle to virtual coordinates and sends it as event code 6, with the scaled
     * width and height in the two extra slots. Nothing is sent before the screen size is known or
     * before the UI addin exists.
     */
    public void drawScaledRect(float x, float y, float width, float height) {
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        if (uiAddin == null) {
            return;
        }
        uiAddin.handleTouch(6, (int) (x * scaleX), (int) (y * scaleY), (int) (width * scaleX), (int) (height * scaleY), 0);
    }

    /**
     * Event code 0. The raw coordinates are stored unscaled so that move deltas can be computed in
     * screen pixels and scaled only once.
     */
    public void onTouchDown(int x, int y, int sid) {
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        if (uiAddin == null) {
            return;
        }
        touchX = x;
        touchY = y;
        uiAddin.handleTouch(0, (int) (x * scaleX), (int) (y * scaleY), 0, 0, sid);
    }

    /**
     * Event code 2, carrying the delta since the last point. For example, with scaleX 0.5, touchX
     * 100 and x 140, the position becomes 70 and the delta 20. Casts truncate toward zero, so
     * sub-pixel movement is lost.
     */
    public void onTouchMove(int x, int y, int sid) {
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        if (uiAddin == null) {
            return;
        }
        float deltX = (x - touchX) * scaleX;
        float deltY = (y - touchY) * scaleY;
        touchX = x;
        touchY = y;
        uiAddin.handleTouch(2, (int) (x * scaleX), (int) (y * scaleY), (int) deltX, (int) deltY, sid);
    }

    /**
     * Event code 1. It leaves touchX and touchY alone, so the next down event resets the drag
     * origin.
     */
    public void onTouchUp(int x, int y, int sid) {
        if (screenWidth == 0 || screenHeight == 0) {
            return;
        }
        if (uiAddin == null) {
            return;
        }

        uiAddin.handleTouch(1, (int) (x * scaleX), (int) (y * scaleY), 0, 0, sid);
    }

    public void onPointerEvent(float x, float y, int type, int pointerId) {
    }

    public void onMove(float x, float y) {
    }

    public void onCameraTransform(float fov, float scale, float zNear, float zFar, float cameraX, float cameraY, float degreesX, float degreesY) {
    }

    public void onFling(float velocityX, float velocityY) {
    }

    public void onScroll(float distanceX, float distanceY, int orientation) {
    }

    public int getDeviceWidth() {
        return platformApp.getEntryPoint();
    }

    public int getDeviceHeight() {
        return platformApp.getLaunchArgs();
    }

    public int getVirtualWidth() {
        return virtualWidth;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    /**
     * Archives registered here are loaded or saved whenever the archive record id changes.
     */
    public void addArchive(GameRecordStore archive) {
        archives.add(archive);
    }

    /**
     * Does nothing until setJsNotifyUpdateUIEventHandler has created the update addin.
     */
    public void pushUpdateUI(BattleUnit o, byte i, int j) {
        if (updateUIAddin != null) {
            updateUIAddin.pushUpdate(o, i, j);
        }
    }

    /**
     * -1 in both fields means no angle has been set.
     */
    private short angleDegrees = -1;
    private double angleRadians = -1;

    /**
     * Degrees are derived and truncated. For example, π/2 gives 90 and 1.0 gives 57, while -1
     * keeps both fields at -1.
     */
    public void setAngleRadians(double angle) {
        this.angleRadians = angle;
        this.angleDegrees = (this.angleRadians == -1) ? -1 : (short) (this.angleRadians * (180.0 / Math.PI));
    }

    /**
     * Shared pointer state written by the widget mouse listener and the game form mouse handler;
     * loadSavedScene sets its type to -1 after a switch.
     */
    private MouseEvent pointerEvent = new MouseEvent();

    public boolean isExit = false;

    /**
     * Attached to widgets by setGameMouseEventControl for down, move and up alike, and it copies
     * each event into pointerEvent.
     */
    private AbstractRenderer mouseListener = new AbstractRenderer() {

        @Override
        public void onDispatch(Object sender, MouseEvent re) {
            pointerEvent.setPositionAndType(re.getX(), re.getY(), re.getMouseType());
        }

    };

    /**
     * Clears any stored angle back to the -1 sentinel whenever the game form is resized.
     */
    private EventRecord rotationResetListener = new EventRecord() {

        @Override
        public void onEvent(Object sender, ListItemBase ev) {
            angleDegrees = -1;
            angleRadians = -1;
        }

    };

    /**
     * Paint hook that setGameForm installs, which runs drawScenes once per form repaint.
     */
    private PlayerSorter paintListener = new PlayerSorter() {

        @Override
        public void route(Object sender, RenderContext rc) {
            drawScenes(sender, rc);
        }

    };

    /**
     * Fires when the game form closes, and resets the scene and update-UI state.
     */
    private app.ui.CanvasSorter updateListener = new app.ui.CanvasSorter() {

        @Override
        public void deliver(Object sender, SignedPayload e) {
            resetSceneState();
        }
    };

    /**
     * 返回 GameActivity 实例
     *
     */
    public GameActivity getApplication() {
        return platformApp;
    }

    public int getPlatformId() {
        return platformApp.platformId();
    }

    public long getRuntime() {
        return runtime;
    }

    public String getPlayerName() {
        return netAddin.playerName();
    }

    public void setPlayerName(String uuid) {
        netAddin.setPlayerName(uuid);
    }

    public String getPlayerUUID() {
        return netAddin.playerUuid();
    }

    /**
     * Compares only the part of the player's UUID before the first '#'. For example, a player id
     * of "abc#7" matches "abc#9". If there is no '#', the whole id is the prefix. A null argument
     * throws.
     */
    public boolean equalUUID(String uuid) {
        return uuid.startsWith(getPlayerUUID().split("#")[0]);
    }

    /**
     * Sets the stage mode and load type on the calling thread, then builds the stage on a new
     * thread. loadSavedScene clears the game state a second time once it starts.
     */
    public void switchGameLoad(final int stageId, final short x, final short y, final byte t) {
        paused = false;
        clearGameState();
        sceneAddin.setMode(stageId);
        this.setGameLoadType((byte) 2);
        new Thread(new Runnable() {

            @Override
            public void run() {
                loadSavedScene(stageId, x, y, t);
            }
        }).start();
    }

    /**
     * Builds the stage without a forced variable reset, reporting progress 1 of 100. The player is
     * clamped into place at x and y, t is applied as its block mode, its action state is reset,
     * and its links to other units are cleared. Setting the pointer type to -1 stops a press from
     * the old scene carrying over. The outcome is posted to the platform thread.
     */
    public void loadSavedScene(int stageId, short x, short y, byte t) {
        paused = false;
        clearGameState();

        PlayerInventory sp = SpriteLayer.getPlayer();
        SpriteLayer layer = createScene(stageId, false, gameLoadHandler, 1.0F, 100.0F);
        if (layer != null) {
            layer.setTarget(SpriteLayer.getPlayer());
            sp.setPositionClamped(x, y);
            sp.applyBlockMode(t, true);
            sp.resetState();
            sp.resetIdleState();

            sp.clearBindingObjects();
            layer.centerOnTarget();
            layer.getStage().refresh();
            for (PlayerInventory p : SpriteLayer.getTemplates()) {
                p.clearLinkedUnits();
            }
            pointerEvent.setMouseType(-1);
            if (gameLoadHandler != null) {
                gameLoadHandler.release();
            }
            platformApp.postRunnable(switchSuccessRunnable);
        } else {
            platformApp.postRunnable(loadFailureRunnable);
        }
    }

    /**
     * Shows the dialog "<showMapId>.u", registers a ThreadedCallback on its show event with the
     * load arguments, and hides the current game form, so gameForm must already be set. The stage
     * is not built here.
     */
    public void switchSceneLoad(final int stageId, final short x, final short y, final byte t, final int showMapId) {
        clearGameState();
        sceneAddin.setMode(stageId);
        this.setGameLoadType((byte) 2);
        GuiManager partSystem = GuiManager.getInstance();
        Form form = partSystem.createDialog(showMapId + ".u");
        form.addShowListener(new ThreadedCallback(this, stageId, x, y, t));

        form.showDialog();
        gameForm.hide();
    }

    /**
     * Set by setJsChargeCallback and null until then. The charge and ad calls that take no handler
     * name share it.
     */
    private Listener chargeCallback;

    /**
     * Same as the flagged overload below with the flag set to false.
     */
    public void doCharge(String product, String payType, String extdata, int sign, Object info) {
        platformApp.charge(product, payType, extdata, chargeCallback, sign, info, false);
    }

    public void doCharge(String product, String payType, String extdata, int sign, Object info, boolean sfl) {
        platformApp.charge(product, payType, extdata, chargeCallback, sign, info, sfl);
    }

    public String getText(int index) {
        return textAddin.getString(index);
    }

    public String getLanguage() {
        return platformApp.getFont();
    }

    public void clearUpdateUIHandler(Widget widget) {
        updateUIAddin.clearHandler(widget);
    }

    public UpdateManager getNetAddin() {
        return netAddin;
    }

    public PageManager getGuideAddin() {
        return guideAddin;
    }

    public GameDataManager getGameDataAddin() {
        return gameDataAddin;
    }

    public ScriptRunner getScriptAddin() {
        return scriptAddin;
    }

    public TimerManager getTimerAddin() {
        return timerAddin;
    }

    public AnimationBase getAddin(int index) {
        return addins[index];
    }

    public MouseEvent getPointerEvent() {
        return pointerEvent;
    }

    public ResultHolder getCallbackHub() {
        return platformApp.callbackHub();
    }

    /**
     * The result is routed to the script function named by handler.
     */
    public void getJSONArray(String url, String handler) {
        DialogCallback c = jsBridge.createCallback(handler);
        netAddin.requestJson(url, c);
    }

    public short getSuperSystemVariatesRecordID() {
        return superSystemVariatesRecordID;
    }

    /**
     * Passing the current id does nothing. Any other id clears the system variables first and then
     * reads the record stored under the new id, so it needs initialize to have run.
     */
    public void setSuperSystemVariatesRecordID(short superSystemVariatesRecordID) {
        if (this.superSystemVariatesRecordID == superSystemVariatesRecordID) {
            return;
        }
        this.superSystemVariatesRecordID = superSystemVariatesRecordID;
        gameDataAddin.resetSystemVariables();
        sceneAddin.getSceneController().readRecord(superSystemVariatesRecordID, -1, ".bf3cJLGyRu");
    }

    public short getGameArchiveRecordID() {
        return gameArchiveRecordID;
    }

    /**
     * Passing the current id does nothing. Otherwise every archive registered through addArchive
     * is loaded or saved under the new id.
     */
    public void setGameArchiveRecordID(short gameArchiveRecordID) {
        if (this.gameArchiveRecordID == gameArchiveRecordID) {
            return;
        }
        this.gameArchiveRecordID = gameArchiveRecordID;
        for (GameRecordStore tls : archives) {
            tls.loadOrSave();
        }

    }

    /**
     * The request carries the script engine and the callback name, so the script is notified when
     * the download completes.
     */
    public void updateResource(String md5, String version, String callbackMethod) {
        ResourceRequest dw = new ResourceRequest(jsEngine, md5, version, callbackMethod);
        netAddin.submitRequest(dw);
        if (guardValue < -1771434077 && traceSink != null) {
            bubbleSort(new int[]{1590337016, 62380384, 369688491, 1004489498, 1743710645, 560016863, 1827684822, 1810284931});
        }
    }

    public String getCountry() {
        return platformApp.countryCode();
    }

    public void uploadData(HashMap<String, String> parameter, String callbackMethod, boolean isEncrypt) {
        HttpUtil.ResultCallback c = jsBridge.resultCallback(callbackMethod);
        netAddin.upload(parameter, c, isEncrypt);
    }

    public SceneManager getSceneAddin() {
        return sceneAddin;
    }

    /**
     * Sent without a completion callback.
     */
    public void statisticalData(final String keyword, final String data) {
        netAddin.sendStatistic(keyword, data, null);

        if (guardValue < -313883978 && traceSink != null) {
            bubbleSort(new int[]{912580874, 1972779896, 1785993418, 840651418, 1195017162, 887361215, 1148430656, 1967776989});
        }
    }

    public void viewRankingData(String type) {
        netAddin.viewRanking(type);
    }

    public void uploadRankingData(String type, String data, final String callbackMethod) {
        HttpUtil.ResultCallback c = jsBridge.resultCallback(callbackMethod);
        netAddin.uploadRanking(type, data, c);
    }

    public String getRemoteString(String key, String defaultValue) {
        return platformApp.remoteString(key, defaultValue);
    }

    public double getRemoteDouble(String key, double defaultValue) {
        return platformApp.remoteDouble(key, defaultValue);
    }

    public long getRemoteLong(String key, long defaultValue) {
        return platformApp.remoteLong(key, defaultValue);
    }

    public boolean getRemoteBoolean(String key, boolean defaultValue) {
        return platformApp.remoteBoolean(key, defaultValue);
    }

    public short getAngleDegrees() {
        return angleDegrees;
    }

    public double getAngleRadians() {
        return angleRadians;
    }

    @Deprecated
    public int getCurSceneId() {
        return sceneAddin.getCurSceneId();
    }

    @Deprecated
    public BattleUnit getSceneActor(int idx) {
        return sceneAddin.getSceneActor(idx);
    }

    public Object getCustomProperties(Object id, Object defaultProperties) {
        return platformApp.customProperty(id, defaultProperties);
    }

    public Object getThirdpartyData(Object id, Object defaultData) {
        return platformApp.thirdpartyData(id, defaultData);
    }

    public void showAds(String placementId) {
        platformApp.showAds(placementId);
    }

    public boolean incentivizedAdIsReady() {
        return platformApp.incentivizedReady();
    }

    public boolean watchIncentivizedAds(String placementId, int sign, Object info) {
        return platformApp.watchAds(placementId, sign, info, chargeCallback);
    }

    public boolean watchIncentivizedAds(String placementId, int sign, Object info, Object... params) {
        return platformApp.watchAdsVarargs(placementId, sign, info, chargeCallback, params);
    }

    /**
     * These handler overloads build a per-call listener from the script; the overloads without a
     * handler name use the shared chargeCallback.
     */
    public boolean watchIncentivizedAds(String placementId, int sign, Object info, String handler) {
        Listener l = jsBridge.listener(handler);
        return platformApp.watchAds(placementId, sign, info, l);
    }

    public boolean watchIncentivizedAds(String placementId, int sign, Object info, String handler, Object... params) {
        Listener l = jsBridge.listener(handler);
        return platformApp.watchAdsVarargs(placementId, sign, info, l, params);
    }

    public void reportingData(String key, Object... data) {
        platformApp.logEvent(key, data);
    }

    public void setWebValue(int p) {
        KeyCodec.setValue(p);
    }

    public String getAppPackageName() {
        return platformApp.packageName();
    }

    public String getPlatform() {
        return platformApp.getPlatformType().toString();
    }

    public void setSensorEventListener(int typeVal, String handler) {
        InputEvent l = jsBridge.sensorCallback(handler);
        platformApp.setSensorListener(typeVal, l);
    }

    /**
     * null always clears the exit callback. A handler is installed only when none is set yet, so
     * the first one wins; to replace it, clear it with null first.
     */
    public void setExitGameCallback(String handler) {
        if (handler == null) {
            platformApp.setExitCallback(null);
        } else {
            if (platformApp.getCallback() == null) {
                DialogCallback cb = jsBridge.createCallback(handler);
                platformApp.setExitCallback(cb);
            }
        }
    }

    public void addGameLoadExtraEventHandler(String eventId) {
        if (gameLoadHandler != null) {
            gameLoadHandler.addExtraHandler(eventId);
        }
    }

    /**
     * Slot 10 is ShopItemDialog in the initSceneModules order.
     */
    public void setInteractiveDialogForm(Form dialog, SortedWidget texts, ScrollList list) {
        ShopItemDialog c = (ShopItemDialog) sceneModules[10];
        c.bindList(dialog, texts, list);
    }

    /**
     * Slot 9 is MessageWindow. The six-argument overload below calls open rather than show.
     */
    public void setNoInteractiveDialogForm(int variate, Form dialog, HashTracker a, SortedWidget b) {
        MessageWindow c = (MessageWindow) sceneModules[9];

        c.show(variate, dialog, a, b);
    }

    public void setNoInteractiveDialogForm(int variate, Form dialog, HashTracker a, SortedWidget b, SortedWidget c) {
        MessageWindow pc = (MessageWindow) sceneModules[9];
        pc.show(variate, dialog, a, b, c);
    }

    public void setNoInteractiveDialogForm(int variate, Form dialog, HashTracker a, SortedWidget b, SortedWidget c, ScrollList d) {
        MessageWindow pc = (MessageWindow) sceneModules[9];
        pc.open(variate, dialog, a, b, c, d);
    }

    public void setNoInteractiveDialogClickControls(final Widget... cs) {
        MessageWindow pc = (MessageWindow) sceneModules[9];
        pc.attachRefresh(cs);
    }

    /**
     * Replaces the shared callback that the charge and ad overloads without a handler name pass to
     * the platform.
     */
    public void setJsChargeCallback(String handler) {
        chargeCallback = new ArraySorter(jsEngine, handler);
    }

    public void doCharge(String product, String payType, String extdata, int sign, Object info, String handler) {
        Listener l = jsBridge.listener(handler);
        platformApp.charge(product, payType, extdata, l, sign, info, false);
    }

    public void share() {
        platformApp.share();
    }

    public void share(String content) {
        platformApp.share(content);
    }

    public void show(String text) {
        platformApp.show(text);
    }

    public void showInputDialog(String title, String text, String handler) {
        InputCallback cb = jsBridge.inputCallback(handler);
        platformApp.showInputDialog(title, text, cb);
    }

    public void showMessageBox(String title, String message, String handler) {
        DialogCallback cb = jsBridge.createCallback(handler);
        platformApp.showMessageBox(message, title, cb);
    }

    /**
     * Delegates with no renderer and z-order -1. The long size and time arguments are narrowed to
     * int, so values above Integer.MAX_VALUE wrap around.
     */
    public void showTips(String tips, int type, long width, long height, long timeWait, long fadeTime, int style) {
        showTips(tips, type, width, height, timeWait, fadeTime, style, null, -1);
    }

    public void showTips(String tips, int type, long width, long height, long timeWait, long fadeTime, int style, Renderer renderer, int zOrder) {
        ToastManager.getInstance().show(tips, (byte) 0, type, (int) width, (int) height, (int) timeWait, (int) fadeTime, style, renderer, zOrder);
    }

    /**
     * This overload and the next two queue the tip instead of showing it at once; subStyle
     * defaults to -1 and caseType to 0.
     */
    public void showTips(String tips, int type, long width, long height, long timeWait, long fadeTime, int style, int delay, int interval, int fadeDuration) {
        showTips(tips, type, width, height, timeWait, fadeTime, style, delay, interval, fadeDuration, null, -1);
    }

    public void showTips(String tips, int type, long width, long height, long timeWait, long fadeTime, int style, int delay, int interval, int fadeDuration, Renderer renderer, int zOrder) {
        ToastManager.getInstance().enqueue(tips, (byte) 0, type, (int) width, (int) height, (int) timeWait, (int) fadeTime, style, -1, delay, interval, fadeDuration, renderer, zOrder);
    }

    public void showTips(String tips, int type, long width, long height, long timeWait, long fadeTime, int style, int subStyle, int delay, int interval, int fadeDuration, Renderer renderer, int zOrder) {
        ToastManager.getInstance().enqueue(tips, (byte) 0, type, (int) width, (int) height, (int) timeWait, (int) fadeTime, style, subStyle, delay, interval, fadeDuration, renderer, zOrder);
    }

    public void showTips(String tips, byte caseType, int type, long width, long height, long timeWait, long fadeTime, int style, int subStyle, int delay, int interval, int fadeDuration, Renderer renderer, int zOrder) {
        ToastManager.getInstance().enqueue(tips, caseType, type, (int) width, (int) height, (int) timeWait, (int) fadeTime, style, subStyle, delay, interval, fadeDuration, renderer, zOrder);
    }

    public void setGameLoadType(byte t) {
        this.gameLoadType = t;
    }

    public byte getGameLoadType() {
        return this.gameLoadType;
    }

    /**
     * 从当前存档点继续游戏
     *
     */
    public void continueGameLoad() {
        // Slot -1 selects the default archive slot, the same one saveGameArchive() uses.
        continueGameLoad(-1);
    }

    /**
     * Reads the archive on a worker thread. On success it sets progress to 1 and enters the saved
     * scene index with the selected player, without a forced reset and at progress 2 of 100.
     * gameLoadHandler is used without a null check here, so setJsGameLoadEventHandler must have
     * run first.
     */
    public void continueGameLoad(final int slotIdx) {
        paused = false;
        clearGameState();

        new Thread(new Runnable() {

            @Override
            public void run() {
                SaveStateManager ssc = sceneAddin.getSceneController();
                if (!sceneAddin.getSceneController().readRecord(gameArchiveRecordID, slotIdx, ".rp0oEX")) {
                    platformApp.postRunnable(loadFailureRunnable);
                } else {
                    gameLoadHandler.setProgress(1);
                    if (tryEnterScene(ssc.getCurrentIndex(), SpriteLayer.getSelectedIndex(), false, gameLoadHandler, 2, 100)) {
                        platformApp.postRunnable(continueSuccessRunnable);
                    } else {
                        platformApp.postRunnable(loadFailureRunnable);
                    }
                }
            }
        }).start();
    }

    /**
     * 从 startId 中启工重新开始游戏
     *
     * @param variate
     */
    public void newGameLoad(final int variate) {
        // Starts from the scene manager's configured start scene.
        newGameLoad(variate, sceneAddin.getStartId());
    }

    /**
     * 新游戏
     *
     * @param sceneId
     */
    public void newGameLoad(final int variate, final int sceneId) {
        // isReset is true, so storage modes 1 and 4 are reset as well, and variate becomes the
        // player index. Display settings are applied on the worker thread before the scene is
        // built.
        paused = false;
        clearGameState();

        new Thread(new Runnable() {

            @Override
            public void run() {
                sceneAddin.applyDisplaySettings();
                if (tryEnterScene(sceneId, variate, true, gameLoadHandler, 1, 100)) {
                    platformApp.postRunnable(loadSuccessRunnable);
                } else {
                    platformApp.postRunnable(loadFailureRunnable);
                }
            }
        }).start();
    }

    /**
     * sceneId is a state index into the initSceneModules order, not a stage id.
     */
    public BaseScreen getSceneModule(int sceneId) {
        return sceneModules[sceneId];
    }

    /**
     * The old module's onExit runs before the new module's onEnter. currentState changes only
     * afterwards, so it still holds the old index during onEnter. Passing the current index exits
     * and re-enters the same module. Calls before initialize are ignored, and an index outside
     * 0..11 throws.
     */
    public void changeState(final int variate) {
        if (sceneModules != null) {
            previousState = currentState;
            sceneModules[previousState].onExit();

            nextState = variate;
            sceneModules[nextState].onEnter();

            currentState = nextState;
        }
    }

    /**
     * Only stops onUpdate in drawScenes; rendering, timers and input keep running.
     */
    public void gamePause() {
        paused = true;
    }

    public void gameResume() {
        paused = false;
    }

    /**
     * Creates a full virtual-size form that paints the scenes. Unlike setGameForm, it adds no
     * resize, close or mouse listeners.
     */
    public void showGameEngineForm() {
        gameForm = new Form(0, 0, virtualWidth, virtualHeight);
        gameForm.removeBasePaintEvent();
        gameForm.addPaintListener(new PlayerSorter() {

            @Override
            public void route(Object sender, RenderContext rc) {
                drawScenes(sender, rc);
            }

        });
        gameForm.showDialog();
    }

    public void setGameForm(Form dialog) {
        setGameForm(dialog, false);
    }

    /**
     * 设置主窗口,并控制是否为强制模式
     *
     */
    public void setGameForm(Form dialog, boolean forceUnique) {
        gameForm = dialog;
        dialog.removeBasePaintEvent();
        gameForm.addResizeListener(rotationResetListener);
        gameForm.addPaintListener(paintListener);
        gameForm.registerFormClosing(updateListener);

        gameForm.attachMouseHandler(new Form.MouseHandler() {

            @Override
            public void onMouse(MouseEvent re) {
                pointerEvent.setPositionAndType(re.getX(), re.getY(), re.getMouseType());
            }

        }, forceUnique);
    }

    /**
     * updateUIAddin is used without a null check, so setJsNotifyUpdateUIEventHandler must have run
     * before the form closes.
     */
    public void resetSceneState() {
        sceneAddin.resetAll();
        updateUIAddin.resetState();
    }

    /**
     * 获得游戏界面窗口
     *
     * @return 游戏窗口
     */
    public Form getGameForm() {
        return gameForm;
    }

    public void saveRuntime() {
        runtimeRecord.saveRecord();
    }

    /**
     * Writes the system variables under the current record id in slot -1, the slot initialize
     * reads.
     */
    public void saveSuperSystemVariates() {
        sceneAddin.getSceneController().saveRecord(superSystemVariatesRecordID, -1, ".bf3cJLGyRu");
    }

    public void saveGameArchive() {
        saveGameArchive(-1);
    }

    /**
     * id picks the slot; -1 is the default slot that continueGameLoad() reads.
     */
    public void saveGameArchive(int id) {
        sceneAddin.getSceneController().saveRecord(gameArchiveRecordID, id, ".rp0oEX");
    }

    /**
     * Removes the cache entry, then the record file. Any exception returns false, and if remove
     * throws, the file is left on disk.
     */
    public boolean deleteSuperSystemVariate(int id) {
        try {
            RecordCache rs = RecordCache.open(".bf3cJLGyRu");
            rs.remove(id);
            ResourceStore.deleteFile("record/" + id + ".bf3cJLGyRu");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -1698632978 && traceSink != null) {
                bubbleSort(new int[]{274080345, 1369452026, 531985175, 486458703});
            }
        }
        return false;
    }

    public boolean deleteGameArchive(int id) {
        try {
            RecordCache rs = RecordCache.open(".rp0oEX");
            rs.remove(id);
            ResourceStore.deleteFile("record/" + id + ".rp0oEX");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -319548854 && traceSink != null) {
                bubbleSort(new int[]{1969955809, 2008719849});
            }
        }
        return false;
    }

    /**
     * A cached file on disk counts as existing; otherwise the record cache is asked.
     */
    public boolean gameArchiveExist(int index) {
        File cacheFile = ResourceStore.getCacheFile("record/" + index + ".rp0oEX");
        if (cacheFile != null && cacheFile.exists()) {
            return true;
        } else {
            RecordCache rs = RecordCache.open(".rp0oEX");
            return rs.hasRecord(index);
        }
    }

    private List<GameRecordStore> archives = new ArrayList<GameRecordStore>();

    /**
     * Saves runtime before releasing its record, then disposes modules, addins, the load handler,
     * the update addin and the bridge, and nulls each of them. Most other methods dereference
     * these fields, so the engine cannot be used after this call.
     */
    @Override
    public void dispose() {
        if (runtimeRecord != null) {
            runtimeRecord.saveRecord();
            runtimeRecord.dispose();
            runtimeRecord = null;
        }
        tags = null;
        gameForm = null;
        effectAddin = null;
        pointerEvent = null;

        if (sceneModules != null) {
            for (int i = 0; i < sceneModules.length; i++) {
                AnimationApi cv = sceneModules[i];
                if (cv != null) {
                    cv.dispose();
                    sceneModules[i] = null;
                }
            }
            sceneModules = null;
        }
        if (addins != null) {
            for (int i = 0; i < addins.length; i++) {
                AnimationBase addin = addins[i];
                if (addin != null) {
                    addin.dispose();
                    addins[i] = null;
                }
            }
            addins = null;
        }

        chargeCallback = null;
        if (gameLoadHandler != null) {
            gameLoadHandler.dispose();
            gameLoadHandler = null;
        }

        if (updateUIAddin != null) {
            updateUIAddin.dispose();
            updateUIAddin = null;
        }

        if (jsBridge != null) {
            jsBridge.dispose();
            jsBridge = null;
        }
        if (archives != null) {
            archives.clear();
            archives = null;
        }
    }

    /**
     * Disposes, resets and clears the script host, then reopens the main script with this engine
     * as host. A failure is printed and left as it stands.
     */
    public void restart() {
        try {
            jsEngine.dispose();
            jsEngine.reset();
            jsEngine.clearChannels();
            jsEngine.open("hs_main", this);
        } catch (Exception e) {
            e.printStackTrace();
            if (guardValue < -1819609025 && traceSink != null) {
                bubbleSort(new int[]{810843545, 1313797250, 1969883856});
            }
        }
    }

    @Deprecated
    public int getActorCount(int group) {
        return sceneAddin.getActorCount(group);
    }

    public BattleUnit getActor(int idx) {
        return sceneAddin.getActor(idx);
    }

    public void clearUI() {
        if (uiAddin != null) {
            uiAddin.refreshActiveForm();
        }
    }

    public ChannelHost getJsEngine() {
        return jsEngine;
    }

    public SceneHost getJsBridge() {
        return jsBridge;
    }

    public String translateText(String label) {
        return textAddin.translate(label);
    }

    public boolean isNetworkAvailable() {
        return platformApp.networkAvailable();
    }

    /**
     * One listener serves down, move and up, so pointerEvent always holds the latest event of any
     * kind.
     */
    public void setGameMouseEventControl(Widget sp) {
        sp.registerMouseDown(mouseListener);
        sp.registerMouseMove(mouseListener);
        sp.registerMouseUp(mouseListener);
    }

    /**
     * Queues the action on the platform side, the same route the load runnables take.
     */
    public void scheduleTask(Runnable action) {
        platformApp.postRunnable(action);
    }

    public void exitGameMessageBox() {
        platformApp.onExitRequested();
    }

    private UpdateUIAddin updateUIAddin;

    /**
     * Each handler family comes in two forms: one keyed by a unit object and one keyed by an actor
     * id. All of them need setJsNotifyUpdateUIEventHandler to have run first.
     */
    public void addUpdateUITextHandler(final Widget dialog, BattleUnit p, byte source, int dataId) {
        updateUIAddin.addHandler(p, source, dataId, new TextDisplay(dialog));
    }

    public void addUpdateUITextHandler(final Widget dialog, short actorId, byte refType, int dataId) {
        updateUIAddin.addHandlerById(actorId, refType, dataId, new TextDisplay(dialog));
    }

    public void addUpdateUIDigitalTextHandler(final Widget dialog, BattleUnit p, byte source, int dataId, short maxValue) {
        updateUIAddin.addHandler(p, source, dataId, new DigitalDisplay(dialog, maxValue));
    }
    public void addUpdateUIDigitalTextHandler(final Widget dialog, short actorId, byte refType, int dataId, short maxValue) {
        updateUIAddin.addHandlerById(actorId, refType, dataId, new DigitalDisplay(dialog, maxValue));
    }

    public void setUpdateUIDigitalText(Widget dialog, BattleUnit p, byte source, int dataId, short maxValue) {
        updateUIAddin.setDigitalText(dialog, p, source, dataId, maxValue);
    }
    public void setUpdateUIDigitalText(Widget dialog, short actorId, byte refType, int dataId, short maxValue) {
        updateUIAddin.setDigitalTextById(dialog, actorId, refType, dataId, maxValue);
    }

    /**
     * Progress bars take either a fixed min and max, a max read from another unit's value, or two
     * such references; each overload returns the display so the caller can keep it.
     */
    public NumberDisplay addUpdateProgressBarHandler(final ClipProgress dialog, BattleUnit p, byte i, int j, int minValue, int maxValue) {
        NumberDisplay ns = new NumberDisplay(dialog, minValue, maxValue);
        updateUIAddin.addHandler(p, i, j, ns);
        return ns;
    }

    public NumberDisplay addUpdateProgressBarHandler(final ClipProgress dialog, short actorId, byte refType, int dataId, int minValue, int maxValue) {
        NumberDisplay ns = new NumberDisplay(dialog, minValue, maxValue);
        updateUIAddin.addHandlerById(actorId, refType, dataId, ns);
        return ns;
    }

    public NumberDisplay addUpdateProgressBarHandler(final ClipProgress dialog, BattleUnit p, byte i, int j, BattleUnit max_value, byte s, int variate) {
        NumberDisplay ns = new NumberDisplay(dialog, max_value, s, variate);
        updateUIAddin.addHandler(p, i, j, ns);
        return ns;
    }

    public NumberDisplay addUpdateProgressBarHandler(final ClipProgress dialog, short actorId, byte refType, int dataId, short maxActorId, byte maxRefType, int maxDataId) {
        NumberDisplay ns = new NumberDisplay(dialog, maxActorId, maxRefType, maxDataId);
        updateUIAddin.addHandlerById(actorId, refType, dataId, ns);
        return ns;
    }

    public NumberDisplay addUpdateProgressBarHandler(final ClipProgress dialog, BattleUnit p, byte i, int j, BattleUnit v1, byte s1, int k1, BattleUnit v2, byte s2, int k2) {
        NumberDisplay ns = new NumberDisplay(dialog, v1, s1, k1, v2, s2, k2);
        updateUIAddin.addHandler(p, i, j, ns);
        return ns;
    }
    public NumberDisplay addUpdateProgressBarHandler(final ClipProgress dialog, short actorId, byte refType, int dataId, short maxActorId, byte maxRefType, int maxDataId, short actorId2, byte refType2, int dataId2) {
        NumberDisplay ns = new NumberDisplay(dialog, maxActorId, maxRefType, maxDataId, actorId2, refType2, dataId2);
        updateUIAddin.addHandlerById(actorId, refType, dataId, ns);
        return ns;
    }

    public void removeUpdateUIHandler(BattleUnit p, byte i, int j) {
        updateUIAddin.removeHandler(p, i, j);
    }
    public void removeUpdateUIHandler(short actorId, byte refType, int j) {
        updateUIAddin.removeHandlerById(actorId, refType, j);
    }

    /**
     * Builds a new update addin bound to the named script handler. Handlers registered on the
     * previous addin are no longer reached through this engine.
     */
    public void setJsNotifyUpdateUIEventHandler(String handler) {
        ChannelHost engine = jsEngine;
        updateUIAddin = new UpdateUIAddin(engine, handler);
    }

    /**
     * The three names are given in the same order as the dispatch codes 0, 1 and 2 that the load
     * success runnables send.
     */
    public void setJsGameLoadEventHandler(String startId, String recordId, String switchId) {
        ChannelHost engine = jsEngine;
        gameLoadHandler = new MessageSender(engine, startId, recordId, switchId);
    }

    /**
     * Slot 11 is ShopListDialog in the initSceneModules order.
     */
    public void setShoppingForm(ScrollList c, ScrollList f, int i, int j) {
        ShopListDialog sid = (ShopListDialog) sceneModules[11];
        sid.fillLists(c, f, i, j);
    }

    public void notifyDestroyed() {
        platformApp.killProcess();
    }

    public Object invokeThirdpartyInterface(Object info, Object... params) {
        return platformApp.invokeThirdparty(info, params);
    }

    /**
     * State 0 is the state createScene switches to after building a scene.
     */
    public boolean isInStateGameRun() {
        return currentState == 0;
    }

    /**
     * Recomputes the scale factors against the unchanged virtual size; a zero dimension is caught
     * later by the touch handlers.
     */
    public void resize(int screenWidth, int screenHeight){
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.scaleX = ((float) virtualWidth) / screenWidth;
        this.scaleY = ((float) virtualHeight) / screenHeight;
    }
}
