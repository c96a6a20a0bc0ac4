/*
 * Drives the ads module as the engine calls it, against a local PromoServer that serves the promo
 * config and pictures. Setup creates the server first because its constructor sets the config
 * address the module posts to. It then starts the game, finds the module among the activity's
 * modules and waits until the config yields an active promo. The tests check interstitials through
 * the Attribution log, then the banner and promo-list views, the promo dialog, and the fallback to
 * the promo viewer. Teardown stops the game before the server.
 */
package com.app.engine.plugins.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.GameFixture;
import com.app.MainActivity;
import com.galderen.SuperRobbyBros.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import game.manager.PlatformBridge;

/** The ads module as the game drives it: interstitials, the banner, the promo list and dialog. */
@RunWith(RobolectricTestRunner.class)
public class MaxAdControllerTest {
    private PromoServer server;
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    private MaxAdController ads;

    @Before
    public void start() throws Exception {
        server = new PromoServer("a.png", "b.png");
        app = GameFixture.start();
        engine = GameFixture.engine();
        ads = (MaxAdController) app.get().findModule(MaxAdController.class);
        // The config arrives on the module's own thread once the game has started.
        assertTrue(GameFixture.await(() -> ads.getActivePromo() != null));
    }

    @After
    public void stop() {
        GameFixture.stop(app);
        server.stop();
    }

    /**
     * An ad counts as shown when any log line under the Attribution tag ends with format= and the
     * format name.
     */
    private static boolean shown(String format) {
        return ShadowLog.getLogsForTag("Attribution").stream().anyMatch(log -> log.msg.endsWith("format=" + format));
    }

    @Test
    public void placementShowsAnInterstitialAndTheBannerShowsWhenAsked() {
        engine.showAds("level_end");
        GameFixture.frames(50);
        assertTrue(shown("Interstitial"));

        ViewGroup banner = app.get().findViewById(R.id.layout);
        // The banner container stays hidden until the game asks for it; after the call both the
        // container and its first child must be visible.
        assertFalse(banner.isShown());
        engine.invokeThirdpartyInterface("", true); // the banner key (hidden: "")
        GameFixture.frames(50);
        assertTrue(banner.isShown());
        assertTrue(banner.getChildAt(0).isShown());
    }

    @Test
    public void promoListShowsThePromosAndATapOpensItsLink() {
        // invoke(StringTable.strings[8], true) shows the list, but with the hidden keys all "" that
        // call takes strings[7]'s banner branch: run the list step it hands the UI thread.
        ReflectionHelpers.setField(ads, "listVisible", true);
        app.get().runOnUiThread(ReflectionHelpers.<Runnable>getField(ads, "listRunnable"));
        GameFixture.frames(50);

        RecyclerView list = app.get().findViewById(R.id.group);
        assertTrue(list.isShown());
        // The list has one row per promo the server was given, two here.
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping the second row starts an activity whose data is the second promo's address, so
        // rows keep the config's order.
        list.getChildAt(1).performClick();
        assertEquals(Uri.parse(server.promos[1]), shadowOf(app.get()).getNextStartedActivity().getData());
    }

    @Test
    public void configCutShortGivesAPromoDialogWithNoPromos() throws Exception {
        // Only the config answer changes here; the game is restarted so the module posts for the
        // config again and gets the cut data.
        server.truncateConfig();
        GameFixture.stop(app);
        app = GameFixture.start();
        ads = (MaxAdController) app.get().findModule(MaxAdController.class);

        assertTrue(GameFixture.await(() -> ReflectionHelpers.getField(ads, "activePromo") != null));
        // A config whose compressed data stops halfway still yields an active promo, but one whose
        // promo list is null.
        assertNull(ads.getActivePromo().getPromos());
    }

    // The promo dialog and viewer show the promo's picture once it is downloaded.

    @Test
    public void showKeyShowsThePromoPictureWhoseTapOpensItsLink() throws Exception {
        // The dialog shows the picture only after it is downloaded, so the test waits until the
        // first promo's file is in the app's files directory.
        assertTrue(GameFixture.await(() -> new File(app.get().getFilesDir(), "a.png").exists()));
        engine.showAds(""); // the show-promo key (hidden: "")
        GameFixture.frames(50);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0).performClick();
        // Tapping the picture, the first child of the dialog's custom view, must open the first
        // promo's address.
        assertEquals(Uri.parse(server.promos[0]), shadowOf(app.get()).getNextStartedActivity().getData());
    }

    @Test
    public void placementWithNoInterstitialLoadedOpensThePromoViewerInstead() throws Exception {
        assertTrue(GameFixture.await(() -> new File(app.get().getFilesDir(), "a.png").exists()));
        engine.showAds("level_end");
        engine.showAds("level_end"); // before the next interstitial has loaded
        GameFixture.frames(50);

        // With no interstitial ready, the fallback is an explicit intent for ImageViewerActivity.
        Intent viewer = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
    }
}
