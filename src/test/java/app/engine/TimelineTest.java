/*
 * Runs a unit's timelines on a started game and checks what their tracks do to the hero and the
 * battle field. Each test builds timelines from RulesData's track, node and step builders and
 * starts the game on them. It then calls run, which loads a timeline by id from the scene add-in's
 * game context, binds it to the hero with applyTracks and calls playTracks once per tick. Results
 * are read from the hero's customData, its position and the field's sprites. The cases cover how a
 * track's three leading numbers steer which tracks run in a tick, and how steps reach their
 * targets.
 */
package app.engine;

import static app.display.RulesData.list;
import static app.display.RulesData.node;
import static app.display.RulesData.step;
import static app.display.RulesData.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.battle.BattleUnit;
import app.display.RulesData;
import app.display.RulesData.Body;
import app.effects.AddValueEffect;
import app.effects.SceneLoader;
import app.effects.SortTaskB;
import app.effects.SortTaskC;
import app.effects.SortTaskD;
import app.effects.TargetSelectEffect;
import app.form.GuiFiles;
import app.form.GuiManager;
import app.rules.QuickSortTask;
import app.save.SceneData;
import app.save.SpriteLayer;
import app.tilemap.TileMap;

import com.app.GameFixture;
import com.app.MainActivity;

/**
 * A unit's behaviour timeline: loaded by the timeline add-in (slot 7) and run on the unit tick by
 * tick, bound and played as AnimationLoader does with a nested one (the game plays the scene file's
 * timelines so; UnitJobsTest runs one from the start).
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {
    /**
     * Set by each test when it starts the game, so stop can close that activity after the test.
     */
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        // Runs after every test, including failed ones, so no game is left running into the next
        // test.
        GameFixture.stop(app);
    }

    /** Node: system variable 0 == value. */
    private static Body variableIs(int value) {
        // The node payload is a short variable index, a byte and the int compared against; the
        // tests only use value 0, which matches at start, and value 1, which never matches.
        return node(QuickSortTask.class, out -> {
            out.writeShort(0);
            out.writeByte(2);
            out.writeInt(value);
        });
    }

    /** Step: the unit's script variable 0 += value. */
    private static Body add(int value) {
        // Actor -1 makes the step act on the unit the timeline is bound to, which run binds to the
        // hero.
        return add(-1, value);
    }

    /** Step: the script variable 0 of unit actor (-1: the unit itself) += value. */
    private static Body add(int actor, int value) {
        return step(AddValueEffect.class, out -> {
            out.writeShort(actor);
            out.writeBoolean(false);
            out.writeInt(value);
            // The boolean before the value and the byte after it are left as these tests need them
            // for a plain add.
            out.writeByte(1);
        });
    }

    /** The hero's timeline id from the add-in, bound to the hero and run for ticks ticks. */
    private static void run(int id, int ticks) {
        BattleUnit hero = SpriteLayer.getPlayer();
        // The timeline is loaded fresh on every call, so calling run twice starts two separate
        // bindings.
        Timeline rules = GameFixture.engine().getSceneAddin().getGameContext().loadTimeline((short) id);
        // Binding must come before any playTracks call, because each tick plays the tracks on this
        // unit.
        rules.applyTracks(hero);
        for (int i = 0; i < ticks; i++) rules.playTracks(hero, false);
    }

    private static int heroValue() {
        // Slot 0 of customData is the variable that add steps change.
        return SpriteLayer.getPlayer().customData[0];
    }

    @Test
    public void unitRulesRunEachTick() throws Exception {
        // Track 0 matches on every tick, so 3 ticks give 3 × 2 = 6. Track 1 never matches, so its
        // +100 never shows.
        app = RulesData.startGame(list(), list(
                track(0, 0, 0, list(variableIs(0)), list(add(2), step(SortTaskB.class, out -> {
                    // The SortTaskB step puts unit -1 (the hero) at (40, 30) from the map's scroll
                    // origin, as the two position asserts check.
                    out.writeShort(-1);
                    out.writeShort(40);
                    out.writeShort(30);
                }))),
                track(0, 0, 0, list(variableIs(1)), list(add(100)))));

        run(0, 3);
        BattleUnit hero = SpriteLayer.getPlayer();
        assertEquals(6, hero.customData[0]);
        assertEquals(TileMap.getScrollX() + 40, hero.getPosX());
        assertEquals(TileMap.getScrollY() + 30, hero.getPosY());
    }

    // Flow types

    @Test
    public void elseIfSkipsAfterAMatchJumpAndReturnEndTheTick() throws Exception {
        // These two node lists are reused: yes always matches and no never does, so the flow
        // numbers alone decide which adds run.
        Body yes = list(variableIs(0));
        Body no = list(variableIs(1));
        app = RulesData.startGame(list(), list(
                track(0, 0, 0, yes, list(add(1))),
                track(1, 0, 0, yes, list(add(10))), // else-if after a match: skipped
                track(4, 4, 0, yes, list(add(100))), // if, then on at track 4
                track(0, 0, 0, yes, list(add(1000))),
                track(2, 0, 0, yes, list(add(10000))), // if, then the tick ends
                track(0, 0, 0, yes, list(add(100000)))), list(
                track(0, 0, 0, no, list(add(1))),
                track(5, 3, 0, yes, list(add(10))), // else-if after no match, then on at track 3
                track(0, 0, 0, yes, list(add(100))),
                track(3, 0, 0, yes, list(add(1000))), // else-if, then the tick ends
                track(0, 0, 0, yes, list(add(10000)))));

        // Timeline 0 trace: track 0 adds 1, track 1 is skipped, track 2 adds 100 and jumps to
        // track 4, passing over track 3, and track 4 adds 10000 and ends the tick, so track 5
        // never runs. Total 10101.
        run(0, 1);
        assertEquals(10101, heroValue());
        // Timeline 1 trace: track 0 does not match, track 1 adds 10 and jumps to track 3, passing
        // over track 2, and track 3 adds 1000 and ends the tick. That adds 1010 to the value left
        // by timeline 0.
        run(1, 1);
        assertEquals(10101 + 1010, heroValue());
    }

    @Test
    public void elseIfAfterATrackWithNoNodesIsSkipped() throws Exception {
        app = RulesData.startGame(list(), list(
                track(0, 0, 0, list(), list(add(1))),
                track(1, 0, 0, list(variableIs(0)), list(add(10)))));

        // A track with no nodes counts as a match, so the else-if after it is skipped and only the
        // +1 runs.
        run(0, 1);
        assertEquals(1, heroValue());
    }

    @Test
    public void allNodesOrAnyNodeMustMatch() throws Exception {
        app = RulesData.startGame(list(), list(
                track(0, 0, 0, list(variableIs(0), variableIs(1)), list(add(1))),
                track(0, 0, 1, list(variableIs(1), variableIs(0)), list(add(10))),
                track(0, 0, 1, list(variableIs(1)), list(add(100))),
                track(0, 0, 0, list(), list(add(1000)))));

        // The third number picks all (0) or any (1). Track 0 needs both nodes and fails. Track 1
        // needs either and adds 10. Track 2's only node fails. Track 3 has no nodes and matches,
        // adding 1000. Total 1010.
        run(0, 1);
        assertEquals(1010, heroValue());
    }

    // Steps and their targets

    @Test
    public void stepOnTheTargetMarkerActsOnTheSelectedTargets() throws Exception {
        app = RulesData.startGame(list(), list(track(0, 0, 0, list(), list(
                step(SortTaskC.class, out -> out.writeShort(RulesData.OBJECT)),
                add(RulesData.TARGETS, 5),
                add(RulesData.OBJECT, 1)))));

        // Each tick selects the object as target, adds 5 through the TARGETS marker and 1
        // directly, so two ticks give (5 + 1) × 2 = 12, while the hero is never touched.
        run(0, 2);
        assertEquals(12, SpriteLayer.getPlayer().getBattleField().findByTag(RulesData.OBJECT).customData[0]);
        assertEquals(0, heroValue());
    }

    @Test
    public void selectStepWithAnAreaPicksTheUnitsInsideIt() throws Exception {
        app = SceneData.startGame();
        // The track list is serialized by hand and written as file "0", because this game comes
        // from SceneData.startGame rather than RulesData's list.
        ByteArrayOutputStream rules = new ByteArrayOutputStream();
        list(track(0, 0, 0, list(), list(step(TargetSelectEffect.class, out -> {
            out.write(new byte[8]); // no radius, keys 0 to 0, no power
            out.writeInt(5); // up to 5 targets, unsorted, by key
            out.writeByte(0);
            out.writeShort(-1);
            out.writeShort(0); // a 200x200 area at the unit
            out.writeShort(0);
            out.writeShort(200);
            out.writeShort(200);
            out.writeByte(0);
        })))).write(new DataOutputStream(rules));
        GameFixture.write("0", rules.toByteArray());

        run(0, 1);
        // Two units are expected to fall inside the area, and both end up bound to the hero.
        assertEquals(2, SpriteLayer.getPlayer().getBindingObjectCount());
    }

    @Test
    public void spawnedCopyTakesItsPlaceFromItsVariables() throws Exception {
        app = RulesData.startGame(list(), list(track(0, 0, 0, list(), list(step(SceneLoader.class, out -> {
            out.writeShort(RulesData.OBJECT);
            out.writeShort(1); // variable 1 = 42
            out.writeByte(1);
            out.writeInt(42);
            out.writeInt(0);
            out.writeBoolean(true); // on the field, not bound
            out.writeBoolean(false);
            out.writeBoolean(false);
            out.writeBoolean(true);
            out.writeShort(2); // place from variables 2 and 3
            out.writeShort(3);
        })))));
        SpriteLayer field = SpriteLayer.getPlayer().getBattleField();
        // The sprite count is taken before the run, so the spawned copy is found at that index
        // once it is appended.
        int units = field.getSprites().size();

        run(0, 1);
        assertEquals(units + 1, field.getSprites().size());
        BattleUnit copy = field.getSprites().get(units);
        // stats[10] of the copy holds the tag of the object it was spawned from.
        assertEquals(RulesData.OBJECT, copy.stats[10]);
        // The copy is expected 50 right of the object's x and 20 below RulesData.Y, a place taken
        // from variables 2 and 3 rather than from the source's own position.
        assertEquals(RulesData.OBJECT_X + 50, copy.getPosX());
        assertEquals(RulesData.Y + 20, copy.getPosY());
        assertEquals(42, copy.customData[1]);
    }

    @Test
    public void stepResultOneEndsTheTracksSteps() throws Exception {
        // The dialog file is written before the game starts, so dialog 5 exists when the step
        // opens it.
        GuiFiles.dialog().form("dlg", 0, 0, 100, 100).end(false, 0).write(5);
        app = RulesData.startGame(list(), list(track(0, 0, 0, list(), list(
                add(1),
                step(SortTaskD.class, out -> { // show dialog 5 and close the game window
                    out.writeByte(2);
                    out.writeShort(5);
                }),
                add(10)))));

        run(0, 1);
        // The frames let the dialog come up. The value stays 1 because the SortTaskD step returns
        // 1, which ends this track's steps before the +10.
        GameFixture.frames(50);
        assertEquals(1, heroValue());
        assertEquals("dlg", GuiManager.getInstance().getActiveForm().toString());
    }

    @Test
    public void missingOrUnreadableTimelineGivesNone() throws Exception {
        // Timeline 0 has a step that is only a short, not a built step class, so it cannot be
        // read. Timeline 1 is never written.
        app = RulesData.startGame(list(), list(track(0, 0, 0, list(), list(out -> out.writeShort(999)))));
        AnimationCache timelines = GameFixture.engine().getSceneAddin().getGameContext();

        assertNull(timelines.loadTimeline((short) 0));
        assertNull(timelines.loadTimeline((short) 1));
    }
}
