/*
 * Tests the login module, found among the activity's modules, by invoking it with an empty key and
 * a callback that collects every result. Each login is answered by delivering an activity result
 * to the intent the module started. Results are reported as 1, 0 or -1 and are checked together
 * with the latest toast text. The @After method stops the app and clears the static current access
 * token, so no login carries over into the next test.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.GameFixture;
import com.app.MainActivity;
import com.app.engine.plugins.ads.PromoServer;
import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ui.DialogCallback;

/**
 * The login module as the game calls it. Its login key is hidden (""), and so is the token-state
 * key, which therefore can't be told from it: a second login call is what reports the token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPluginTest {
    private ActivityController<MainActivity> app;
    private LoginPlugin login;
    /**
     * Collects each value passed to the callback, in order, so each test can check the exact
     * sequence.
     */
    private final List<Object> results = new ArrayList<Object>();
    private final DialogCallback callback = results::add;

    @Before
    public void start() throws Exception {
        // Called before the app starts, so the setting applies while setup runs.
        PromoServer.none();
        app = GameFixture.start();
        // The module instance is looked up from the running activity rather than created, so the
        // test drives the one the game uses.
        login = (LoginPlugin) app.get().findModule(LoginPlugin.class);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
        AccessToken.setCurrent(null);
    }

    /** Asks to log in; the login activity answers with result and data. */
    private void logIn(int result, Intent data) {
        login.invoke("", callback);
        // The login must ask only for the public profile permission; the test then answers that
        // exact intent with the given result.
        Intent asked = shadowOf(app.get()).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("public_profile"), asked.getStringArrayListExtra("permissions"));
        shadowOf(app.get()).receiveResult(asked, result, data);
    }

    @Test
    public void loginWithThePublicProfileReportsTheToken() {
        logIn(Activity.RESULT_OK, new Intent().putExtra("access_token", "abc").putExtra("name", "Robby"));

        assertEquals(Arrays.asList((Object) 1), results);
        assertEquals("Robby Login Success!", ShadowToast.getTextOfLatestToast());
        // A second invoke after a successful login reports the existing token with a toast instead
        // of starting a new login.
        login.invoke("", callback);
        assertEquals("Has LoggedIn!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingOutAfterALoginShowsNoFurtherMessage() {
        logIn(Activity.RESULT_OK, new Intent().putExtra("access_token", "abc").putExtra("name", "Robby"));

        // Clearing the profile after login must neither change the last toast nor add a callback
        // result.
        Profile.setCurrent(null);
        assertEquals("Robby Login Success!", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList((Object) 1), results);
    }

    @Test
    public void cancelledAndFailedLoginsAreReportedAsZeroAndMinusOne() {
        logIn(Activity.RESULT_CANCELED, null);
        assertEquals("Login Cancel", ShadowToast.getTextOfLatestToast());
        logIn(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("denied", ShadowToast.getTextOfLatestToast());

        // A cancelled login reports 0 and a result carrying an error reports -1, in the order the
        // logins were made.
        assertEquals(Arrays.asList((Object) 0, -1), results);
    }
}
