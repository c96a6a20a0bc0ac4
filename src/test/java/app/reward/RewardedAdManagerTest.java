/*
 * Checks rewarded ads as the scripts see them through PlatformBridge, with PromoServer.none() in
 * place before the activity starts. Each result goes to the script callback "onResult", and
 * GameFixture.events() returns the notes it made, joined by commas. start() empties the events
 * once, so each test sees only its own.
 */
package app.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.GameFixture;
import com.app.MainActivity;
import com.app.engine.plugins.ads.PromoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import game.manager.PlatformBridge;

/** Rewarded ads as the game's scripts watch them (through the billing module). */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdManagerTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    @Before
    public void start() throws Exception {
        PromoServer.none();
        app = GameFixture.start();
        engine = GameFixture.engine();
        // Names the script function that receives each result code.
        engine.setJsChargeCallback("onResult");
        // Discards the events from startup.
        GameFixture.events();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void watchedAdGrantsTheRewardWhenItCloses() {
        assertTrue(engine.incentivizedAdIsReady());
        assertTrue(engine.watchIncentivizedAds("", 3, null));
        // Gives the ad time to show and close, so both results are reported.
        GameFixture.frames(50);

        // 2 as the ad shows, then 0: closed with the reward earned
        assertEquals("result 2,result 0", GameFixture.events());
    }

    @Test
    public void noAdIsShownUntilTheNextOneHasLoaded() {
        // Showing the loaded ad uses it up, so until the next one loads the ad is not ready and a
        // second watch is refused.
        engine.watchIncentivizedAds("", 3, null);

        assertFalse(engine.incentivizedAdIsReady());
        assertFalse(engine.watchIncentivizedAds("", 3, null));
        // After 50 frames the next ad has loaded and is ready again.
        GameFixture.frames(50);
        assertTrue(engine.incentivizedAdIsReady());
    }
}
