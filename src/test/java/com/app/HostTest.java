/*
 * Drives the host activity's platform services through the engine bridge and Robolectric shadows.
 * Each test starts the game with GameFixture, makes one request (a message box, a share, a restart
 * or a URL), and checks the dialog or started intent that results. The two dialog tests run frames
 * before and after pressing the positive button, then read the answer from what the main script
 * recorded. The share and open-URL tests read the started intent straight after the call, with no
 * frames in between. Every test stops the activity in stop().
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import game.manager.PlatformBridge;

/** What the host does for the game: dialogs, share, restart, open an address. */
@RunWith(RobolectricTestRunner.class)
public class HostTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void start() throws Exception {
        app = GameFixture.start();
        engine = GameFixture.engine();
        // Read and dropped before any test runs; the message-box test later expects events() to
        // hold nothing but the dialog's answer.
        GameFixture.events();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void messageBoxShowsAndAnswersTheScript() {
        engine.showMessageBox("Title", "Message", "onResult");
        GameFixture.frames(20);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.frames(20);
        // The positive button's answer reaches the script as "result 0".
        assertEquals("result 0", GameFixture.events());
    }

    @Test
    public void shareOffersTheTextWithTheStoreAddress() {
        engine.share("my score");

        // getNextStartedActivity takes the oldest intent the activity started; no frames run
        // before this read, so share starts the chooser during the call itself.
        Intent chooser = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and the shared text is
        // carried there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("my score"));
        // The text must end with id= plus the package name, so the store address is appended after
        // the text the game gave.
        assertTrue(text, text.endsWith("id=" + app.get().getPackageName()));
    }

    @Test
    public void restartAsksAndThenRelaunchesTheApp() {
        app.get().requestRestart();
        GameFixture.frames(20);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The expected message is the restart_message resource read from the running activity.
        assertEquals(app.get().getString(com.galderen.SuperRobbyBros.R.string.restart_message),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameFixture.frames(20);

        // Confirming must both start a new MainActivity and finish the current one.
        Intent launch = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void openUrlViewsTheAddress() {
        app.get().openUrl("http://127.0.0.1/news");

        Intent view = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Uri equality compares the full string form, so the view intent's data must be exactly
        // the address passed in.
        assertEquals(Uri.parse("http://127.0.0.1/news"), view.getData());
    }
}
