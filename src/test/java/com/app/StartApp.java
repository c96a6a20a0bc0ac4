/*
 * The start command: launches the launcher activity under Robolectric, lets the backend run
 * frames, and prints what the app did (activity chain, plug-in modules, the engine's add-ins,
 * frames drawn) and where it stopped (what it threw, and what it printed and went on from).
 *
 *   mvn -B -q test -Dtest=StartApp                          the app as shipped
 *   mvn -B -q test -Dtest=StartApp -Dstart.fixture=true     with GameFixture's test data
 *
 * As shipped the key that names the token table is unset, so the start stops early; with the
 * fixture the start reaches the engine and its frames.
 */
package com.app;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.engine.plugins.ads.MaxAdController;
import app.login.LoginPlugin;
import game.manager.PlatformBridge;
import store.billing.BillingController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long FRAMES_MS = 1000;

    @Test
    public void start() throws Exception {
        boolean fixture = Boolean.getBoolean("start.fixture");
        System.out.println("== start " + (fixture ? "with the test fixture (GameFixture)" : "as shipped"));
        if (fixture) GameFixture.install();

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class);
        Throwable thrown = null;
        long frames = 0;
        try {
            app.setup();
            long before = runtime();
            GameFixture.frames(FRAMES_MS);
            frames = runtime() - before;
        } catch (Throwable t) {
            thrown = t;
        } finally {
            System.setErr(err);
        }

        MainActivity activity = app.get();
        StringBuilder chain = new StringBuilder();
        for (Class<?> c = activity.getClass(); c != Activity.class; c = c.getSuperclass()) {
            chain.append(chain.length() > 0 ? " -> " : "").append(c.getName());
        }
        System.out.println("activity chain: " + chain);
        for (Class<?> module : new Class<?>[]{MaxAdController.class, BillingController.class, LoginPlugin.class}) {
            System.out.println("plug-in module " + module.getSimpleName() + ": "
                    + (activity.findModule(module) != null ? "created" : "not created"));
        }
        PlatformBridge engine = PlatformBridge.getInstance();
        for (int slot = 0; slot < 16; slot++) {
            Object addin = addin(engine, slot);
            System.out.println("engine add-in " + slot + ": " + (addin == null ? "none" : addin.getClass().getName()));
        }
        System.out.println("frames drawn in " + FRAMES_MS + " ms: " + frames);
        if (fixture && engine.getJsEngine() != null) {
            System.out.println("main script told: " + GameFixture.events());
        }
        System.out.println("stopped at:");
        if (thrown != null) System.out.println("  start threw " + describe(thrown));
        for (String stop : stops(printed.toString())) System.out.println("  printed and went on: " + stop);

        if (fixture && thrown == null) GameFixture.stop(app);
    }

    private static long runtime() {
        return PlatformBridge.getInstance().getRuntime();
    }

    private static Object addin(PlatformBridge engine, int slot) {
        try {
            return engine.getAddin(slot);
        } catch (NullPointerException e) {
            return null; // the engine was never initialized
        }
    }

    private static String describe(Throwable t) {
        for (StackTraceElement frame : t.getStackTrace()) {
            if (isAppFrame(frame.getClassName())) return t + " at " + frame;
        }
        return t.toString();
    }

    /** Each printed exception with the first frame of the app's own code. */
    private static Set<String> stops(String printed) {
        Set<String> stops = new LinkedHashSet<String>();
        String exception = null;
        for (String line : printed.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("at ")) {
                String frame = trimmed.substring(3);
                if (exception != null && isAppFrame(frame)) {
                    stops.add(exception + " at " + frame);
                    exception = null;
                }
            } else if (trimmed.matches("(Exception in thread .*)?[\\w.$]+(Exception|Error)(: .*)?")) {
                exception = trimmed;
            }
        }
        return stops;
    }

    private static boolean isAppFrame(String name) {
        return !(name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("jdk.")
                || name.startsWith("sun.") || name.startsWith("android.") || name.startsWith("com.android.")
                || name.startsWith("org.robolectric.") || name.startsWith("org.junit.")
                || name.startsWith("libcore.") || name.startsWith("dalvik."));
    }
}
