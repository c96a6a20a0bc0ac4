/*
 * Test data that lets the app start under Robolectric, and the start itself.
 *
 * The product's token table and the files it names are hidden data (Constants.key stays unset in
 * the product). This fixture sets a test key and writes, into the hot-update root (the app's files
 * directory, which ResourceStore reads before the assets), a token table of test names and the
 * plainest files the start reads: display config, billing and ad-unit properties, one font,
 * shaders, a main script, empty text, data, sprite-bank, guide and update tables, and a scene
 * (id 1) with one hero. The white texture, which the backend reads as a packaged asset, goes into
 * an asset package added to the app's AssetManager.
 *
 * Use (Robolectric test, main looper):
 *   ActivityController<MainActivity> app = GameFixture.start();  // data, launcher, first frames
 *   GameFixture.frames(100);                                     // run 100 ms of frames
 *   GameFixture.engine().newGameLoad(0);                         // what the game's scripts call
 *   GameFixture.awaitEvent("loaded 0");                          // frames until the script hears it
 *   GameFixture.events();                                        // what the main script was told
 *   GameFixture.stop(app);                                       // in @After
 * The main script logs to events(): "main" when hs_main ran, "loaded <kind>" (0 new game,
 * 1 continue, 2 switch) and "failed" from the game-load handler, "result <value>" from callbacks
 * named "onResult". Call GameFixture.install() and GameFixture.write(name, bytes) to add or
 * replace files before building the activity yourself.
 */
package com.app;

import android.content.res.AssetManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.common.Constants;
import com.app.engine.plugins.ads.MaxAdController;
import app.render.ResourceStore;
import game.manager.PlatformBridge;
import graphics.RenderOptions;
import render.DisposableList;
import render.ResourceCache;
import utils.ObjectSet;

public final class GameFixture {
    /** The test key: characters 8..24 name the token table. */
    public static final String KEY = "00000000fixturetokens000";

    /** Token names by index (test names; the ones not written are missing data). */
    public static final String[] TOKENS = {
            "display", "updates", "sprites", "keys", "language", "tiles", "gamedata", "scenes",
            "tables", "banks", "main.js", "guide", "fonts", "t13", "t14", "splash", "white"};
    /** Labels A by index (the part before a number): 3 maps, 4 script groups, 8 layouts. */
    public static final String[] LABELS = {
            "", "", "", "map", "groups", "", "", "", "layout", "", "", "", "", "", "", ""};

    /** The scene the fixture holds (its start scene) and the virtual screen. */
    public static final int SCENE = 1;
    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;

    public static final String MAIN_SCRIPT = "var events = [];\n"
            + "function hs_main(engine) {\n"
            + "    events.push('main');\n"
            + "    engine.setJsGameLoadEventHandler('onLoadProgress', 'onLoaded', 'onLoadFailed');\n"
            + "}\n"
            + "function onLoadProgress(value) {}\n"
            + "function onLoaded(kind, player) { events.push('loaded ' + kind); }\n"
            + "function onLoadFailed() { events.push('failed'); }\n"
            + "function onResult(value) { events.push('result ' + value); }\n"
            + "function takeEvents() { return events.splice(0, events.length).join(','); }\n";

    /** A 1x1 white PNG. */
    private static final String WHITE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAAC0lEQVR4nGP4DwQACfsD/fteaysAAAAASUVORK5CYII=";

    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private GameFixture() {
    }

    public static ActivityController<MainActivity> start() throws IOException {
        install();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        frames(100);
        return app;
    }

    /** The app's own shutdown (onDestroy disposes the engine and the backend's caches). */
    public static void stop(ActivityController<MainActivity> app) {
        app.pause().stop().destroy();
        Constants.key = null;
    }

    /** Runs the backend's frames for ms milliseconds of looper time. */
    public static void frames(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs frames until the condition holds (for work done on the engine's loader threads). */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(10);
            frames(16);
        }
        return true;
    }

    /** Runs frames until the main script logs event; returns all it logged meanwhile. */
    public static String awaitEvent(String event) throws InterruptedException {
        StringBuilder log = new StringBuilder();
        await(() -> {
            String logged = events();
            if (!logged.isEmpty()) log.append(log.length() > 0 ? "," : "").append(logged);
            return ("," + log + ",").contains("," + event + ",");
        });
        return log.toString();
    }

    public static PlatformBridge engine() {
        return PlatformBridge.getInstance();
    }

    /** What the main script logged since the last call, comma separated. */
    public static String events() {
        try {
            return String.valueOf(engine().getJsEngine().send("takeEvents"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void install() throws IOException {
        Constants.key = KEY;
        // The ads module posts to its config server when the game starts: unless a test gave it a
        // server of its own, keep it on this machine.
        if (!MaxAdController.configUrl.startsWith("http://127.0.0.1:")) {
            MaxAdController.configUrl = "http://127.0.0.1:9/config";
        }
        // As in a new process (the app kills its own on destroy): the last run's dispose dropped
        // ResourceStore's tables and ResourceCache's lists.
        ResourceStore.prefixes = new String[16];
        ResourceStore.labelsA = new String[16];
        ResourceStore.labelsB = new String[16];
        ResourceStore.tokens = new String[17];
        ReflectionHelpers.setStaticField(ResourceCache.class, "disposables", new DisposableList<RenderOptions>());
        ReflectionHelpers.setStaticField(ResourceCache.class, "cache", new ObjectSet<RenderOptions>());

        write(KEY.substring(8, 24), out -> {
            for (int i = 0; i < 16; i++) out.writeUTF("");
            for (String label : LABELS) {
                out.writeUTF(label);
                out.writeUTF("");
            }
            for (String token : TOKENS) out.writeUTF(token);
        });
        write(TOKENS[0], out -> {
            out.writeShort(WIDTH);
            out.writeShort(HEIGHT);
            out.writeByte(0);
            out.writeLong(0L);
        });
        // Billing and ad-unit properties: StringTable's keys are all "".
        write("Xyu8.vK", "=unit\n".getBytes("ISO-8859-1"));
        write("pooCvoa6uC", "=unit\n".getBytes("ISO-8859-1"));
        write(TOKENS[12], out -> {
            out.writeShort(1);
            out.writeUTF("font.fnt");
            out.writeByte(16);
        });
        write("font.fnt", "common lineHeight=16\nchar id=32 xadvance=4\nchar id=65 xadvance=8\n".getBytes("UTF-8"));
        write("grayscale", "void main() {}\n".getBytes("UTF-8"));
        write("brightness", "void main() {}\n".getBytes("UTF-8"));
        write(TOKENS[10], MAIN_SCRIPT.getBytes("UTF-8"));
        write(TOKENS[1], out -> {
            out.writeUTF(""); // upload, download and update addresses
            out.writeUTF("");
            out.writeUTF("");
        });
        write(TOKENS[3], new byte[0]); // text keys
        write(TOKENS[4], out -> out.writeUTF("en")); // the text's own language, and its index list
        write("en", out -> out.writeInt(0));
        write(TOKENS[8], out -> out.writeInt(0)); // data tables
        write(TOKENS[9], out -> out.writeInt(0)); // sprite banks
        write(TOKENS[11], out -> out.writeInt(0)); // guide pages
        installScene();
        addAsset(TOKENS[16], Base64.decode(WHITE, 0));
    }

    /** Game data with one hero, and scene SCENE: an empty map, no script groups, the hero alone. */
    private static void installScene() throws IOException {
        write(TOKENS[5], out -> {
            out.writeShort(0); // tilesets
            out.writeShort(0);
        });
        write(TOKENS[2], out -> {
            out.writeShort(0); // image banks
            out.writeInt(0); // remap tables
            out.writeShort(0); // sounds
            out.writeShort(0); // animation groups
        });
        write(TOKENS[6], out -> {
            out.write(new byte[5]); // stage size, mode, rank
            out.writeInt(0); // version
            out.writeShort(-1); // header sprite: none
            out.writeShort(-1);
            out.writeByte(0); // slot counts
            out.writeShort(0); // max level
            for (int table = 0; table < 16; table++) {
                out.writeShort(table == 9 ? 1 : 0);
                if (table == 9) { // the hero: job, start level 1, max level 1, no job sprite
                    out.writeByte(0);
                    out.writeShort(1);
                    out.writeShort(1);
                    out.writeShort(0);
                    for (int i = 0; i < 39 * 6; i++) out.writeFloat(0f);
                }
            }
        });
        write(TOKENS[7], out -> {
            out.writeInt(1); // heroes
            out.writeInt(WIDTH);
            out.writeInt(HEIGHT);
            out.writeShort(SCENE); // start scene
            out.writeByte(0);
            out.writeByte(0);
            out.writeShort(16); // tile size
            out.writeShort(16);
            out.writeShort(0); // timeline
            out.writeShort(0); // layers
            out.writeShort(0);
        });
        write(LABELS[3] + SCENE, out -> {
            out.writeInt(0); // version
            out.writeShort(16); // 16x16 tiles, 50x30 of them (the virtual screen), one block
            out.writeShort(16);
            out.writeShort(WIDTH / 16);
            out.writeShort(HEIGHT / 16);
            out.writeShort(1);
            out.writeShort(1);
            for (int i = 0; i < 4; i++) out.writeShort(0); // flags
            out.writeInt(0); // tile overrides
            out.writeInt(3); // tile data: one (source, frame, transform), no source
            out.writeShort(-1);
            out.writeShort(0);
            out.writeShort(0);
            for (int i = 0; i < WIDTH / 16 * HEIGHT / 16; i++) out.writeShort(0); // tiles
            out.writeShort(0); // tile layers
            out.writeShort(0); // scene layers
            for (int i = 0; i < WIDTH / 16 * HEIGHT / 16; i++) out.writeShort(0); // tile values
        });
        write(LABELS[4] + SCENE, out -> out.writeShort(0));
        write(LABELS[8] + SCENE, out -> {
            out.writeBoolean(true); // no extra stats
            out.writeBoolean(true); // no flags
            out.writeShort(0);
            out.writeShort(1); // one unit: the hero (category 2, hero 0, no stage)
            out.writeShort(30);
            for (int i = 0; i < 30; i++) out.writeShort(i == 0 ? 2 : i == 27 ? -1 : 0);
            out.writeShort(0);
            out.writeShort(0);
            out.writeBoolean(true);
            out.writeShort(0); // shared sprite ids
        });
    }

    /** Writes a file into the hot-update root. */
    public static void write(String name, byte[] data) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    private static void write(String name, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        body.write(out);
        out.flush();
        write(name, bytes.toByteArray());
    }

    /** Adds a packaged asset (what the backend's internal files read). */
    private static void addAsset(String name, byte[] data) throws IOException {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fixture-assets.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(data);
            zip.closeEntry();
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        try {
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getAbsolutePath());
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }
}
