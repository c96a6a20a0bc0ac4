/*
 * Tests DecoderHelper's per-frame key tracking without Robolectric. Codes are pressed and
 * released, and advance moves to the next frame. The queries report held bits, one-frame press
 * edges and a second press within the threshold. setLookup and setThreshold are static, so setUp
 * sets them again before each test.
 */
package input.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class DecoderHelperTest {
    private final DecoderHelper tracker = new DecoderHelper();

    @Before
    public void setUp() {
        // Code n maps to bit 1 << n, so press(1) is bit 2 and press(2) is bit 4.
        DecoderHelper.setLookup(key -> 1 << key);
        DecoderHelper.setThreshold(10);
    }

    @Test
    public void pressSetsRisingEdgeOnceAndReleaseClearsOnlyOwnCode() {
        tracker.press(1);
        tracker.advance();
        assertTrue(tracker.matchesPressed(2));
        assertTrue(tracker.isHeldBit(2));
        tracker.advance();
        // The press edge lasts one advance, while the held bit stays.
        assertFalse(tracker.hasPressed());
        assertTrue(tracker.isHeldBit(2));

        // Releasing code 3, which was never pressed, leaves code 1 held.
        tracker.release(3);
        assertTrue(tracker.hasCode());
        tracker.release(1);
        assertFalse(tracker.hasCode());
        tracker.advance();
        // The held bit clears only at the advance after the release.
        assertFalse(tracker.isHeldBit(2));
    }

    @Test
    public void samePressTwiceWithinThresholdTriggers() {
        tracker.press(2);
        tracker.advance();
        tracker.release(2);
        tracker.advance();
        tracker.press(2);
        tracker.advance();
        // Two advances separate the presses, within the threshold of 10; the trigger then lasts
        // just that frame.
        assertTrue(tracker.isTriggered(4));
        tracker.advance();
        assertFalse(tracker.isTriggered(4));
        assertEquals(0, DecoderHelper.lookupValue(0) & 4);
    }

    @Test
    public void secondPressAfterThresholdOnlyRestartsPending() {
        tracker.press(2);
        tracker.advance();
        tracker.release(2);
        // With these ten advances, eleven separate the two presses, beyond the threshold.
        for (int i = 0; i < 10; i++) {
            tracker.advance();
        }
        tracker.press(2);
        tracker.advance();
        assertFalse(tracker.isTriggered(4));
    }
}
