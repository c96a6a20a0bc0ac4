/*
 * Fires skill projectiles on scene 1 through SpriteManager.submit and advances them either with
 * whole game frames or with the field's step alone. The tests cover four cases: a hit on the hero
 * that sets props[5] once and deactivates the shot, and a targetless shot that moves a fixed SPEED
 * per step until it leaves the view. They also cover a dropped projectile that stops at the ground
 * and appends a follow-up actor, and a projectile draw bracketed by its layer's shader switch.
 */
package app.sprite2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.battle.BattleUnit;
import app.battle.PlayerInventory;
import app.save.Drawn;
import app.save.SceneData;
import app.save.SpriteLayer;

/** Skill projectiles (SceneData's projectile bank) fired on scene 1, and what their hits do. */
@RunWith(RobolectricTestRunner.class)
public class ProjectileTest {
    private ActivityController<MainActivity> app;
    private SpriteLayer layer;
    private SpriteManager sprites;
    private PlayerInventory hero;
    private BattleUnit object;

    @Before
    public void start() throws Exception {
        app = SceneData.startGame();
        layer = GameFixture.engine().getSceneAddin().getCurrentScene();
        sprites = GameFixture.engine().getSceneAddin().getAnimator();
        hero = SpriteLayer.getPlayer();
        // Sprite 1 of the scene casts the shots aimed at the hero and the straight ones.
        object = layer.getSprite(1);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** Fires group's projectile from the caster at the target (or straight on); the last actor is it. */
    private Actor fire(int group, BattleUnit caster, BattleUnit target) {
        // submit must report exactly one new actor. New actors are appended, so the last item of
        // the list is the shot.
        assertEquals(1, sprites.submit(0, group, 0, 0, caster, target, (byte) 0, (short) -32768, (short) 0, false, false,
                false, false, false, false, false, false, false, false, false, false, false, false, false, false, 0,
                null, (short) 0, false));
        return sprites.getItems().get(sprites.getItems().size() - 1);
    }

    /** The field's projectile step, ticks times. */
    private void tick(int ticks) {
        // Calling bindLayer runs only the projectile step, without a whole frame, so positions can
        // be checked after an exact number of steps.
        for (int i = 0; i < ticks; i++) layer.bindLayer();
    }

    @Test
    public void projectileFiredAtTheHeroHitsItOnceAndIsGone() {
        Actor shot = fire(0, object, hero);
        assertTrue(shot.isActive());

        GameFixture.frames(500);

        // props[5] equals one hit's power rather than a multiple of it, which shows that the shot
        // hit once across 500 frames.
        assertEquals(SceneData.HIT_POWER, hero.props[5]);
        assertFalse(shot.isActive());
    }

    @Test
    public void projectileThatMeetsNoOneFliesOnUntilItLeavesTheView() {
        Actor shot = fire(0, object, null);

        tick(10);
        assertTrue(shot.isActive());
        // With no target the shot flies straight on, so ten steps move it from KEPT_X by 10 times
        // SPEED.
        assertEquals(SceneData.KEPT_X + 10 * SceneData.SPEED, shot.getPosX());
        tick(100);

        assertFalse(shot.isActive());
        // Leaving the view deactivates the shot without touching the hero's props[5].
        assertEquals(0, hero.props[5]);
    }

    @Test
    public void projectileStoppedByTheGroundLeavesItsFollowUpThere() {
        Actor drop = fire(1, hero, null);

        tick(4);

        assertFalse(drop.isActive());
        // The follow-up actor is appended after the drop, so it is the last item of the list.
        Actor blast = sprites.getItems().get(sprites.getItems().size() - 1);
        assertTrue(blast != drop && blast.isActive());
        assertEquals(SceneData.HERO_X, blast.getPosX());
        // The follow-up sits at the caster's x and at the ground row's top edge in pixels, which
        // is GROUND times TILE.
        assertEquals(SceneData.GROUND * SceneData.TILE, blast.getPosY());
    }

    @Test
    public void projectilesAreDrawnOverTheFieldWithTheirLayersShader() {
        fire(0, object, null);
        tick(1);
        // Flag 0x80 on the layer gives the projectiles a shader, which the recorded frame must
        // show around their draw.
        layer.applyFlags((short) 0x80, 0);

        Drawn drawn = new Drawn();
        GameFixture.engine().getSceneModule(0).dispatch(drawn.canvas);

        List<String> lines = drawn.lines;
        int last = lines.lastIndexOf(drawn.only("draw ").get(drawn.only("draw ").size() - 1));
        // The last draw line is the projectile's, and it must sit between "shader 0" before it and
        // "shader -1" after it.
        assertEquals(Arrays.asList("shader 0", "draw 344,296 0", "shader -1"), lines.subList(last - 1, last + 2));
    }
}
