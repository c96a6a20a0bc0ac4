/*
 * Tests countdown timers from the timer add-in of a game started with a script whose onTimer
 * pushes events of the form "timer <id> <seconds>". Timers are created with an id, seconds, a
 * repeat flag and a callback name. The tests bind timers to widgets with a format, wait for
 * callback events, restart the app to see timers restored, and switch archive slots to see that
 * each slot saves and reloads its own set.
 */
package app.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.gamedata.TestData;
import app.ui.Widget;

/** Countdown timers: shown on widgets, calling their script channel, kept with the archive slot. */
@RunWith(RobolectricTestRunner.class)
public class TimerManagerTest {
    /**
     * Each event names the timer id and the seconds left, so a test can wait for the exact event
     * of one timer ending.
     */
    private static final String ON_TIMER =
            "function onTimer(timer, seconds) { events.push('timer ' + timer.getId() + ' ' + seconds); }\n";

    /**
     * The same data is reused when a test restarts the app, so the second start reads what the
     * first one saved.
     */
    private final TestData data = new TestData().script(ON_TIMER);
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        app = data.start();
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    private static TimerManager timers() {
        return GameFixture.engine().getTimerAddin();
    }

    @Test
    public void countdownIsShownOnItsWidgetAndTellsTheScriptWhenItEnds() throws Exception {
        Widget clock = new Widget();
        timers().create(1, 90, false, "onTimer").bindingControl(clock, "mm:ss");
        // A zero-second timer ends at once, which gives an event to wait on while the 90-second
        // timer runs.
        timers().create(2, 0, false, "onTimer");

        assertEquals("timer 2 0", GameFixture.awaitEvent("timer 2 0"));
        // By then the 90-second timer shows 01:30 or 01:29, depending on whether a second has
        // passed.
        assertTrue(clock.getText(), clock.getText().matches("01:(30|29)"));
        // A timer that does not repeat is stopped once it has called its channel.
        assertTrue(timers().getTimer(2).isStopped());
    }

    @Test
    public void timersAreSavedWhenTheAppClosesAndRunOnAfterItStarts() throws Exception {
        timers().create(1, 90, false, "onTimer").setValue(4);
        // Stopping the app saves the timer, including its value of 4.
        GameFixture.stop(app);

        app = data.start();
        Timer timer = timers().getTimer(1);
        assertEquals(4, timer.getValue());
        // After the restart, the remaining time is above 80 and at most 90 seconds.
        assertTrue(timer.getSeconds() > 80 && timer.getSeconds() <= 90);
        timer.setSeconds(0);
        assertEquals("timer 1 0", GameFixture.awaitEvent("timer 1 0"));
    }

    @Test
    public void eachFormatShowsTheTimeLeft() throws Exception {
        // Each case holds seconds, a format and the expected pattern. The last digit accepts 5 or
        // 4 in case a second passes. For example, 3725 s is 1 h 2 min 5 s, shown as 01:02:05 with
        // hh:mm:ss.
        Object[][] cases = {{5, "ss", "0[45]"}, {5, "sss", "00[45]"}, {65, "m:s", "1:[45]"},
                {3725, "h:m:s", "1:2:[45]"}, {3725, "hh:mm:ss", "01:02:0[45]"}};
        Widget[] clocks = new Widget[cases.length];
        for (int i = 0; i < cases.length; i++) {
            clocks[i] = new Widget();
            timers().create(10 + i, (Integer) cases[i][0], false, "onTimer").bindingControl(clocks[i], (String) cases[i][1]);
        }

        // All widgets are checked once the last one created has text.
        GameFixture.await(() -> clocks[cases.length - 1].getText() != null);
        for (int i = 0; i < cases.length; i++) {
            assertTrue(clocks[i].getText(), clocks[i].getText().matches((String) cases[i][2]));
        }
    }

    @Test
    public void repeatingTimerStartsOverEachTimeItEnds() throws Exception {
        timers().create(3, 0, true, "onTimer");

        assertTrue(GameFixture.awaitEvent("timer 3 0").endsWith("timer 3 0"));
        assertTrue(GameFixture.awaitEvent("timer 3 0").endsWith("timer 3 0"));
        // Two end events from the same timer show that it started over, and it is not stopped
        // after them.
        assertFalse(timers().getTimer(3).isStopped());
    }

    @Test
    public void eachArchiveSlotKeepsItsOwnTimers() throws Exception {
        timers().create(1, 90, false, "onTimer");
        timers().save();

        GameFixture.engine().setGameArchiveRecordID((short) 1);
        // Slot 1 starts without the timer saved under slot 0.
        assertNull(timers().getTimer(1));
        timers().create(5, 90, false, "onTimer");
        timers().save();

        GameFixture.engine().setGameArchiveRecordID((short) 0);
        // Back on slot 0 only its own timer returns, not slot 1's timer 5.
        assertEquals(1, timers().getTimers().size());
        assertEquals(1, timers().getTimer(1).getId());
    }
}
