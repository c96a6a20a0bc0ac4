/*
 * Runs purchases through the game's engine against a test store. Each test may install and
 * configure PaidStore, then starts the game and reads the results that the script callback logs as
 * events. The store must be set up before start(), since owned purchases are restored during
 * start-up. stop() uninstalls it so the next test begins without one.
 */
package store.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PaidStore;
import com.app.GameFixture;
import com.app.MainActivity;
import com.app.engine.plugins.ads.PromoServer;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import game.manager.PlatformBridge;

/**
 * Purchases as the game's scripts make them. The fixture's billing properties map the product key
 * "" (the hidden keys are all "") to the product "unit".
 */
@RunWith(RobolectricTestRunner.class)
public class BillingControllerTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;

    private void start() throws Exception {
        PromoServer.none();
        app = GameFixture.start();
        engine = GameFixture.engine();
        engine.setJsChargeCallback("onResult");
        // Its result is dropped, so the events asserted later are only those that follow start-up.
        GameFixture.events();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
        PaidStore.uninstall();
    }

    @Test
    public void purchaseIsRefusedByTheUnpaidStore() throws Exception {
        start();
        // No store is installed here, so the charge is refused and the callback reports 1 rather
        // than the 0 of a paid purchase.
        engine.doCharge("Gems", "100 gems", "", 4, null);
        GameFixture.frames(50);

        assertEquals("result 1", GameFixture.events());
    }

    @Test
    public void ownedPurchasesAreRestoredAtStart() throws Exception {
        PaidStore store = PaidStore.install();
        store.owned.add("token-old");
        start();

        assertEquals(Collections.singletonList("token-old"), store.consumed);
        assertEquals(Collections.singletonList("token-old"), store.acknowledged);
    }

    @Test
    public void paidPurchaseSucceedsAndIsConsumedEvenWhenTheFirstConsumeFails() throws Exception {
        PaidStore store = PaidStore.install();
        store.refuseOneConsume = true;
        start();
        engine.doCharge("Gems", "100 gems", "", 4, null);
        GameFixture.frames(50);

        assertEquals("result 0", GameFixture.events());
        assertEquals(Collections.singletonList("token-unit"), store.acknowledged);
        // The purchase is acknowledged at once, but consuming it is a separate step. The first
        // consume is refused, and only a later retry, which reads the purchase history again,
        // consumes the token.
        GameFixture.frames(2000); // the consume, refused
        assertTrue(store.consumed.isEmpty());
        GameFixture.frames(5000); // the retry: the purchase history is asked again
        assertEquals(Collections.singletonList("token-unit"), store.consumed);
    }
}
