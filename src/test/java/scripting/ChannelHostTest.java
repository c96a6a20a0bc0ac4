/*
 * Checks calls from Java into the game's script engine. Each test starts a game whose script is
 * FUNCTIONS and calls its functions by name through ChannelHost.send, which passes the Java
 * arguments and returns the function's result. Failures are checked as exceptions, and a restart
 * of the engine is checked to run the script again with its globals reset.
 */
package scripting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.gamedata.TestData;

/** Script functions called by name: arguments in, results out, errors, and a restart of the script. */
@RunWith(RobolectricTestRunner.class)
public class ChannelHostTest {
    /**
     * count is the one global and keeps its value between calls, which the restart test reads
     * through bump. area joins the product with the unit, so 3, 4 and "m2" give "12 m2".
     */
    private static final String FUNCTIONS = ""
            + "var count = 0;\n"
            + "function area(w, h, unit) { return w * h + ' ' + unit; }\n"
            + "function size(list) { return list.size(); }\n"
            + "function bump() { return ++count; }\n"
            + "function fails() { throw 'no luck'; }\n";

    private ActivityController<MainActivity> app;
    private ChannelHost host;

    @Before
    public void start() throws Exception {
        app = new TestData().script(FUNCTIONS).start();
        host = GameFixture.engine().getJsEngine();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void scriptFunctionIsCalledByNameWithArguments() throws Exception {
        assertEquals("12 m2", host.send("area", 3, 4, "m2"));
        // The list reaches the script as a Java List, so size() is its Java method. The result is
        // read through Number so the test passes whichever boxed type the engine returns.
        assertEquals(3, ((Number) host.send("size", Arrays.asList("a", "b", "c"))).intValue());
    }

    @Test
    public void unknownFunctionsAndScriptErrorsReachTheCaller() throws Exception {
        try {
            host.send("missing");
            fail();
        } catch (NoSuchMethodException e) {
            assertEquals("missing", e.getMessage());
        }
        try {
            host.send("fails");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("no luck"));
        }
    }

    @Test
    public void restartRunsTheMainScriptAgainWithFreshGlobals() throws Exception {
        host.send("bump");
        assertEquals(2, ((Number) host.send("bump")).intValue());

        GameFixture.engine().restart();
        assertEquals("main", GameFixture.events());
        assertEquals(1, ((Number) host.send("bump")).intValue());
    }
}
