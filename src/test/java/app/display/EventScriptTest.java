/*
 * Builds stage event scripts with RulesData, where each entry holds a chain kind, conditions and
 * commands. Each test starts a game on them and fires the hero's event group 0. It then checks
 * which entries ran and what their commands left in tasks, the frame rate, the save slot, dialogs
 * and unit positions. setTask and taskIs write the two most used items, and task reads a task's
 * value back from the game data. Every test stores its controller in app so stop can shut it down.
 */
package app.display;

import static app.display.RulesData.command;
import static app.display.RulesData.condition;
import static app.display.RulesData.entry;
import static app.display.RulesData.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import actions.ArchiveRecordAction;
import actions.DialogAction;
import actions.FlagSetterEffect;
import actions.FrameRateCommand;
import actions.SceneSwitchAction;
import actions.SpriteSet;
import actions.VariableSetCommand;
import app.battle.BattleUnit;
import app.condition.FlagCondition;
import app.condition.GameDataCondition;
import app.condition.HashHelper;
import app.condition.SortConfig;
import app.condition.ValueCondition;
import app.display.RulesData.Body;
import app.form.Form;
import app.form.GuiFiles;
import app.form.GuiManager;
import app.gamedata.TaskData;
import app.save.SpriteLayer;

import com.app.GameFixture;
import com.app.MainActivity;

/** A stage's event scripts: loaded with the scene, run on a unit when their conditions hold. */
@RunWith(RobolectricTestRunner.class)
public class EventScriptTest {
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** Command: task = value. */
    private static Body setTask(int task, int value) {
        // The written fields are the task index, byte 1, then the value. This layout differs from
        // taskIs only in that byte, which is 2 there.
        return command(VariableSetCommand.class, out -> {
            out.writeShort(task);
            out.writeByte(1);
            out.writeByte(value);
        });
    }

    /** Condition: task == value. */
    private static Body taskIs(int task, int value) {
        return condition(SortConfig.class, out -> {
            out.writeShort(task);
            out.writeByte(2);
            out.writeByte(value);
        });
    }

    private static int task(int task) {
        // RulesData's game data starts all three tasks at 0, so any other value came from a
        // command.
        return ((TaskData) GameFixture.engine().getGameDataAddin().getTaskDatas()[task]).getValue();
    }

    /** What a unit does when its event fires (PlayerInventory on a level event): group 0 on the hero. */
    private static void trigger() {
        SpriteLayer.getPlayer().triggerEvent((short) 0);
        // The 100 frames give commands that wait a frame time to finish before anything is
        // checked.
        GameFixture.frames(100);
    }

    @Test
    public void stageScriptRunsTheEntryWhoseConditionsHold() throws Exception {
        // Task 0 starts at 0, so the first entry fails and task 1 stays 0. The second entry fires,
        // setting task 2 to 7 and the frame rate to 25.
        app = RulesData.startGame(list(list(
                entry(0, list(taskIs(0, 1)), list(setTask(1, 5))),
                entry(0, list(taskIs(0, 0)), list(setTask(2, 7),
                        command(FrameRateCommand.class, out -> out.writeByte(25)))))));

        trigger();
        assertEquals(0, task(1));
        assertEquals(7, task(2));
        assertEquals(25, app.get().getFrameRate());
    }

    @Test
    public void onePassGoesOnPastAFiredEntryUntilItsChainEnds() throws Exception {
        // Trace: entry 1 sets task 0 to 1. The else-if is skipped, and entry 3 sees task 0 == 1
        // and sets task 1 to 5. The exclusive entry sets task 2 to 7 and ends the pass, so task 0
        // never becomes 3.
        app = RulesData.startGame(list(list(
                entry(0, list(taskIs(0, 0)), list(setTask(0, 1))),
                entry(1, list(), list(setTask(1, 9))), // else-if: skipped, the entry before fired
                entry(0, list(taskIs(0, 1)), list(setTask(1, 5))), // sees the first entry's command
                entry(2, list(), list(setTask(2, 7))), // exclusive: ends the pass
                entry(0, list(), list(setTask(0, 3))))));
        SpriteLayer.getPlayer().setFlag(4); // updated each frame wherever it is

        trigger();
        assertEquals(1, task(0));
        assertEquals(5, task(1));
        assertEquals(7, task(2));
    }

    // Conditions

    @Test
    public void entryFiresOnlyWhenEveryConditionHolds() throws Exception {
        Body heroIsHero = condition(HashHelper.class, out -> { // the hero's stats[0] (category) == 2
            out.writeShort(0);
            out.writeByte(0);
            out.writeByte(2);
            out.writeShort(2);
        });
        Body variableIsZero = condition(GameDataCondition.class, out -> {
            out.writeShort(0);
            out.writeByte(2);
            out.writeInt(0);
        });
        Body noKeyPressed = condition(ValueCondition.class, out -> {
            out.writeByte(3);
            out.writeByte(0);
            out.writeBoolean(true);
        });
        // Both entries share heroIsHero and variableIsZero. Task 0 staying 0 while task 1 becomes
        // 1 shows that flag 3 is set: the first entry fails on that one condition, and the second
        // passes all four.
        app = RulesData.startGame(list(list(
                entry(0, list(heroIsHero, variableIsZero, heroFlag(3, false)), list(setTask(0, 1))),
                entry(0, list(heroIsHero, variableIsZero, noKeyPressed, heroFlag(3, true)), list(setTask(1, 1))))));

        trigger();
        assertEquals(0, task(0));
        assertEquals(1, task(1));
    }

    /** Condition: the hero's flag bit is set (or not). */
    private static Body heroFlag(int bit, boolean set) {
        // The fields are unit index 0 (the hero), the bit, and whether that bit must be set.
        return condition(FlagCondition.class, out -> {
            out.writeShort(0);
            out.writeByte(bit);
            out.writeBoolean(set);
        });
    }

    // Loading

    @Test
    public void sceneWhoseScriptNamesAnUnknownCommandFailsToLoad() throws Exception {
        // Command index 999 is not in the engine's table, so newGameLoad reports "failed" instead
        // of loading.
        app = RulesData.start(list(list(entry(0, list(), list(out -> out.writeShort(999))))));

        GameFixture.engine().newGameLoad(0);
        assertEquals("failed", GameFixture.awaitEvent("failed"));
    }

    // Command results

    @Test
    public void zeroGoesOnOneWaitsAFrameTwoEndsTheScript() throws Exception {
        // The dialog file written as id 5 matches the 5 in the scene switch's last field.
        GuiFiles.dialog().form("loading", 0, 0, 100, 100).end(false, 0).write(5);
        app = RulesData.startGame(list(list(entry(0, list(), list(
                setTask(0, 1),
                command(ArchiveRecordAction.class, out -> out.writeByte(1)),
                setTask(1, 1),
                command(SceneSwitchAction.class, out -> {
                    out.writeShort(GameFixture.SCENE);
                    out.writeShort(120);
                    out.writeShort(64);
                    out.writeByte(0);
                    out.writeShort(5);
                }),
                setTask(2, 1))))));

        // After 16 frames task 0 is 1 but task 1 is still 0, so the archive command held the
        // script. After the scene loads, task 1 is 1. The switch to x 120 then ends the script, so
        // task 2 stays 0.
        SpriteLayer.getPlayer().triggerEvent((short) 0);
        GameFixture.frames(16);
        assertEquals(1, task(0));
        assertEquals(0, task(1));
        assertEquals("loaded 2", GameFixture.awaitEvent("loaded 2"));
        assertEquals(1, task(1));
        assertEquals(0, task(2));
        assertEquals(120, SpriteLayer.getPlayer().getPosX());
    }

    // Commands that hand over to a screen and wait for it

    @Test
    public void dialogCommandWaitsUntilTheDialogCloses() throws Exception {
        // The form file "dlg" is written as id 5, the id DialogAction names.
        GuiFiles.dialog().form("dlg", 0, 0, 100, 100).end(false, 0).write(5);
        app = RulesData.startGame(list(list(entry(0, list(), list(
                command(DialogAction.class, out -> {
                    out.writeByte(0);
                    out.writeShort(5);
                }),
                setTask(0, 1),
                command(ArchiveRecordAction.class, out -> out.writeByte(0))))))); // and save the game

        trigger();
        Form dialog = GuiManager.getInstance().getActiveForm();
        assertEquals("dlg", dialog.toString());
        // While the dialog is open, the script waits: task 0 stays 0. Closing it lets task 0
        // become 1 and the save to slot 0 run.
        assertEquals(0, task(0));

        dialog.close();
        GameFixture.frames(100);
        assertEquals(1, task(0));
        assertTrue(GameFixture.engine().gameArchiveExist(0));
    }

    /** Command: set a flag bit of the object (32 and up: its second flag word). */
    private static Body setObjectFlag(int bit) {
        // Writes object index 1, the bit, and true to set it.
        return command(FlagSetterEffect.class, out -> {
            out.writeShort(1);
            out.writeByte(bit);
            out.writeBoolean(true);
        });
    }

    @Test
    public void moveCommandWaitsUntilTheUnitArrives() throws Exception {
        // The object starts at OBJECT_X, and the move is relative, 20 to the right. Once trigger's
        // 100 frames pass, it stands at OBJECT_X + 20 and task 0 is 1.
        app = RulesData.startGame(list(list(entry(0, list(), list(
                setObjectFlag(2), // the object counts as in view and runs while a script runs
                setObjectFlag(32 + 3),
                command(SpriteSet.class, out -> {
                    out.writeShort(1); // one move: the object (list index 1) 20 to the right
                    out.writeShort(1);
                    out.writeByte(0);
                    out.writeShort(20);
                    out.writeShort(0);
                    out.writeByte(0); // return state, end mode, next and target action, speed, delay
                    out.writeByte(0);
                    out.writeShort(0);
                    out.writeShort(0);
                    out.writeShort(4);
                    out.writeShort(0);
                    out.writeShort(4); // relative
                }),
                setTask(0, 1))))));

        trigger();
        BattleUnit object = SpriteLayer.getPlayer().getBattleField().getSprite(1);
        assertEquals(RulesData.OBJECT_X + 20, object.getPosX());
        assertEquals(1, task(0));
    }
}
