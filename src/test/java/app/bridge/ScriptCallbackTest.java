/*
 * Checks that the engine calls the script functions in FUNCTIONS for GUI input, accelerometer
 * changes, update downloads, main-loop frames and goods sorting. Each test gets a local HTTP
 * server on a free port, a shadow accelerometer, and game data with three goods priced 30, 10 and
 * 20. It also gets a file whose third string is the server's /update URL. The script's log
 * function pushes each call's arguments, joined by spaces, to events. GameFixture.events returns
 * those entries comma-joined and empties the list. stop shuts the app before the server.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import com.app.GameFixture;
import com.app.MainActivity;

import app.battle.PlayerInventory;
import app.config.ViewIds;
import app.form.GuiManager;
import app.gamedata.GoodsData;
import app.gamedata.TestData;
import app.ui.MouseEvent;
import game.manager.PlatformBridge;

/** What the engine tells script functions: GUI events, sensors, HTTP results, frames, goods comparisons. */
@RunWith(RobolectricTestRunner.class)
public class ScriptCallbackTest {
    /**
     * onUpdate logs every argument it receives, and onFrame logs the engine's runtime.
     * cheaperFirst is true when a has the lower price.
     */
    private static final String FUNCTIONS = ""
            + "function log() { events.push([].slice.call(arguments).join(' ')); }\n"
            + "function onBack(sender, args) { log('back'); }\n"
            + "function onPress(sender, event) { log('press'); }\n"
            + "function onSensor(mode, values) { log('sensor', mode, values[1]); }\n"
            + "function onUpdate() { log.apply(null, ['update'].concat([].slice.call(arguments))); }\n"
            + "function onFrame(runnable) { log('frame', Packages.game.manager.PlatformBridge.getInstance().getRuntime()); }\n"
            + "function cheaperFirst(a, b) { return a.getPrice() < b.getPrice(); }\n";

    private HttpServer server;
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Registers an accelerometer in the shadow SensorManager so that getDefaultSensor has one
        // to return.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Goods ids 0, 1 and 2 carry prices 30, 10 and 20.
        app = new TestData()
                .add(6, TestData.goods(0, 0, 30))
                .add(6, TestData.goods(1, 0, 10))
                .add(6, TestData.goods(2, 0, 20))
                .file(GameFixture.TOKENS[1], out -> {
                    out.writeUTF("");
                    out.writeUTF("");
                    // The third string points the engine's update check at the local server's
                    // /update path.
                    out.writeUTF(base + "/update");
                })
                .script(FUNCTIONS)
                .start();
        engine = GameFixture.engine();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
        server.stop(0);
    }

    private void serve(String path, String body) {
        // Each handler answers 200 with the body's UTF-8 bytes. The length must be sent before
        // writing, and closing the stream ends the exchange.
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private void showGame() throws Exception {
        // Starts a new game in slot 0 and waits for "loaded 0". It then shows the form and runs 50
        // frames before any input is sent.
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        engine.showGameEngineForm();
        GameFixture.frames(50);
    }

    @Test
    public void guiEventCallsItsScriptFunction() throws Exception {
        showGame();
        engine.getGameForm().addBackKey("onBack");

        // The back key must reach onBack within 50 frames, logging exactly one entry, "back".
        app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameFixture.frames(50);
        assertEquals("back", GameFixture.events());
    }

    @Test
    public void sensorChangeCallsItsScriptFunction() throws Exception {
        // In mode 1 the change is passed on as it comes, so values[1], which is 2.5, is logged.
        engine.setSensorEventListener(1, "onSensor");
        SensorManager sensors = app.get().getSystemService(SensorManager.class);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 2.5f, 9.8f}).build());
        assertEquals("sensor 1 2.5", GameFixture.events());
    }

    @Test
    public void httpResultsOfAnUpdateReachTheScript() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // /update returns the index URL, and /index returns a files base followed by '#' and a
        // JSON list naming news.txt. The file's body is "hello".
        serve("/update", base + "/index");
        serve("/index", base + "/files/#{\"Array\":[{\"md5\":\"0\",\"file\":\"news.txt\"}]}");
        serve("/files/news.txt", "hello");

        engine.updateResource("md5", "v2", "onUpdate");

        // onUpdate is called twice: once with extra arguments after md5 and v2, including the file
        // name, and once with only the three. news.txt lands in the app's files directory.
        assertEquals("update md5 v2 5 5 0 1 news.txt,update md5 v2", GameFixture.awaitEvent("update md5 v2"));
        File news = new File(RuntimeEnvironment.getApplication().getFilesDir(), "news.txt");
        assertEquals("hello", new String(Files.readAllBytes(news.toPath()), "UTF-8"));
    }

    @Test
    public void functionRunsEveryNFrames() throws Exception {
        showGame();
        // With the argument 2, the runtime values logged by successive calls are expected to
        // differ by 3.
        engine.getUIAddin().insertMainloopRunnable("onFrame", 2);

        List<Long> frames = new ArrayList<Long>();
        GameFixture.await(() -> {
            // events empties on each read, so frames keeps growing across polls until four calls
            // have been seen.
            for (String call : GameFixture.events().split(",")) {
                if (!call.isEmpty()) frames.add(Long.valueOf(call.substring("frame ".length())));
            }
            return frames.size() >= 4;
        });
        for (int i = 1; i < frames.size(); i++) {
            assertEquals(3, frames.get(i) - frames.get(i - 1));
        }
    }

    // Rules the callbacks rest on

    @Test
    public void framesFunctionIsAddedOnceAndCanBePausedAndRemoved() throws Exception {
        showGame();
        GuiManager gui = engine.getUIAddin();
        gui.addMainloopRunnable("onFrame");
        // The second add is ignored: over 100 frames no logged runtime repeats, which means one
        // call per frame.
        gui.addMainloopRunnable("onFrame");
        GameFixture.frames(100);
        String[] calls = GameFixture.events().split(",");
        assertTrue(calls.length > 1);
        assertEquals(calls.length, new HashSet<String>(Arrays.asList(calls)).size());

        gui.setMainloopRunnablePause("onFrame", true);
        GameFixture.frames(100);
        assertEquals("", GameFixture.events());
        gui.setMainloopRunnablePause("onFrame", false);
        GameFixture.frames(100);
        assertFalse(GameFixture.events().isEmpty());
        gui.removeMainloopRunnable("onFrame");
        GameFixture.frames(100);
        // This read drains any calls made before the removal took effect. The next 100 frames must
        // then log nothing.
        GameFixture.events();
        GameFixture.frames(100);
        assertEquals("", GameFixture.events());
    }

    @Test
    public void guiEventGoesToTheOwnersJavaMethodWhenItHasOne() throws Exception {
        showGame();
        List<MouseEvent> presses = new ArrayList<MouseEvent>();
        // The owner object has its own onPress, so the Java method receives the press and the
        // script's onPress logs nothing.
        engine.getGameForm().addMouseDown(new Object() {
            void onPress(Object sender, MouseEvent event) {
                presses.add(event);
            }
        }, "onPress");

        // The first child of the content view is the game screen; the touch lands at 10, 10.
        View screen = ((ViewGroup) app.get().findViewById(ViewIds.contentId)).getChildAt(0);
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        GameFixture.frames(50);
        assertEquals(1, presses.size());
        assertEquals("", GameFixture.events());
    }

    @Test
    public void sensorModeZeroPassesOnlyStrongMovements() throws Exception {
        engine.setSensorEventListener(0, "onSensor");
        SensorManager sensors = app.get().getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // In mode 0 the 2.5 reading is dropped and the 20.5 reading passes.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 2.5f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 20.5f, 9.8f}).build());
        assertEquals("sensor 0 20.5", GameFixture.events());
    }

    @Test
    public void goodsSortAscendingWithoutTheSpentOnes() throws Exception {
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        PlayerInventory hero = engine.getCurHero();
        for (int id = 0; id < 3; id++) hero.addGoods(id, 1);
        // Taking back the only item of goods 2 leaves it spent, so the sort returns two goods,
        // priced 10 then 30.
        hero.addGoods(2, -1);

        hero.sortGoods("cheaperFirst", false);
        List<GoodsData> goods = hero.getGoodsList();
        assertEquals(2, goods.size());
        assertEquals(10, goods.get(0).getPrice());
        assertEquals(30, goods.get(1).getPrice());
    }
}
