/*
 * Drives a virtual key through a game rule. The game is built with one track whose single step
 * writes the byte 4, false and the short 3. Its timeline 0 is loaded and applied to the player,
 * and the key is checked before playing, 40 frames after play starts, and 200 frames after that.
 * The checks follow this order because applying the tracks does not press the key; only playTracks
 * starts the hold.
 */
package input.state;

import static app.display.RulesData.list;
import static app.display.RulesData.step;
import static app.display.RulesData.track;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.display.RulesData;
import app.effects.ViewNode;
import app.engine.Timeline;
import app.save.SpriteLayer;

import com.app.GameFixture;
import com.app.MainActivity;

/** Virtual keys: a unit's rule presses a key for some frames, the game sees it held, then released. */
@RunWith(RobolectricTestRunner.class)
public class VirtualKeyTest {
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void ruleHoldsAVirtualKeyForItsTicks() throws Exception {
        app = RulesData.startGame(list(), list(track(0, 0, 0, list(), list(step(ViewNode.class, out -> {
            out.writeByte(4); // slot 4: the confirm key
            out.writeBoolean(false);
            out.writeShort(3);
        })))));
        Timeline rules = GameFixture.engine().getSceneAddin().getGameContext().loadTimeline((short) 0);
        rules.applyTracks(SpriteLayer.getPlayer());
        assertFalse(KeyCodec.checkCondition((byte) 4, (byte) 2, true));

        rules.playTracks(SpriteLayer.getPlayer(), false);
        GameFixture.frames(40);
        assertTrue(KeyCodec.checkCondition((byte) 4, (byte) 2, true));
        // Key 0 staying released shows that only the written slot is held.
        assertFalse(KeyCodec.checkCondition((byte) 0, (byte) 2, true));

        GameFixture.frames(200);
        assertFalse(KeyCodec.checkCondition((byte) 4, (byte) 2, true));
    }
}
