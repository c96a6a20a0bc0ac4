/*
 * Checks the rules that decide when a widget bound to a unit value is refreshed. Setup writes a
 * status dialog with a text control and a clip-progress bar, starts the game, shows the dialog and
 * gives the hero 90 in value 7. Each test binds a widget and changes the value through hit, which
 * sets it and then pushes the update. It then checks the text, or the widths the bar is drawn
 * with.
 */
package game.display;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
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
import app.form.ClipProgress;
import app.form.Form;
import app.form.GuiFiles;
import app.form.GuiManager;
import app.ui.Widget;
import game.manager.PlatformBridge;

/** The rules of value bindings: by unit id, only the bound value, removal, and a bar that slides. */
@RunWith(RobolectricTestRunner.class)
public class BindingRulesTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    private Widget text;
    private ClipProgress bar;
    private BattleUnit hero;

    @Before
    public void startAGameWithAStatusDialog() throws Exception {
        GuiFiles.install();
        // The dialog is built in memory and written under number 5, the same number show reads it
        // back by.
        GuiFiles dialog = GuiFiles.dialog((short) 0).form("dlg", 0, 0, 400, 300).end(false, 2)
                .control(6, "hp", 10, 10, 100, 20).end(false, 0)
                .control(11, "bar", 10, 40, 100, 10);
        dialog.out.writeByte(2);
        dialog.out.writeInt(0);
        dialog.out.writeInt(100);
        dialog.out.writeInt(0);
        dialog.end(true, 0).write(5);
        app = GuiFiles.start();
        engine = GameFixture.engine();
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        Form form = GuiFiles.show(5);
        // Each pushed update is also reported to the script handler named here, which is what
        // events() reads back.
        engine.setJsNotifyUpdateUIEventHandler("onValue");
        text = form.getControl("hp");
        // The %d is filled with the bound value, so 90 shows as HP 90.
        text.setText("HP %d");
        bar = (ClipProgress) form.getControl("bar");
        hero = engine.getSceneActor(0);
        hero.setBaseInfo(7, (short) 90);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /**
     * Both steps are needed: setBaseInfo alone leaves the widget as it was, and only the push
     * refreshes it.
     */
    private void hit(int hitPoints) {
        hero.setBaseInfo(7, (short) hitPoints);
        engine.pushUpdateUI(hero, (byte) 0, 7);
    }

    @Test
    public void aBindingByUnitIdFollowsThatUnit() {
        // The binding gets the number in the hero's stats slot 10 instead of the hero object, and
        // still follows the hero.
        engine.addUpdateUITextHandler(text, hero.stats[10], (byte) 0, 7);
        assertEquals("HP 90", text.getText());
        hit(30);
        assertEquals("HP 30", text.getText());
    }

    @Test
    public void onlyTheBoundValueRefreshesTheWidget() {
        engine.addUpdateUITextHandler(text, hero, (byte) 0, 7);
        hero.setBaseInfo(7, (short) 30);
        // Neither push matches the binding: one has byte 0 but index 8, the other index 7 but byte
        // 1, so the text keeps HP 90 although the hero now has 30.
        engine.pushUpdateUI(hero, (byte) 0, 8);
        engine.pushUpdateUI(hero, (byte) 1, 7);
        assertEquals("HP 90", text.getText());
    }

    @Test
    public void removedAndClearedBindingsNoLongerFollow() {
        engine.addUpdateUITextHandler(text, hero, (byte) 0, 7);
        // After removal, hit(30) leaves the text at HP 90.
        engine.removeUpdateUIHandler(hero, (byte) 0, 7);
        hit(30);
        assertEquals("HP 90", text.getText());

        // Binding again shows the current 30 at once; clearUpdateUIHandler then drops the widget's
        // binding, so hit(10) leaves HP 30.
        engine.addUpdateUITextHandler(text, hero, (byte) 0, 7);
        engine.clearUpdateUIHandler(text);
        hit(10);
        assertEquals("HP 30", text.getText());
        // Both hit calls reached the script although no widget was bound at those moments.
        assertEquals("value 0 7,value 0 7", GameFixture.events());
    }

    @Test
    public void aBarWithATimeSlidesToTheNewValueOverThatManyFrames() {
        // Fixed range 0 to 120 with a time of 4: the width moves from 90/120 of 100 = 75 to 30/120
        // of 100 = 25 in four steps of 12.5.
        engine.addUpdateProgressBarHandler(bar, hero, (byte) 0, 7, 0, 120).setTime(4);
        hit(30);
        List<String> widths = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            List<String> calls = new ArrayList<>();
            GuiManager.getInstance().renderFrame(GuiFiles.recorder(calls), false);
            // The width is the fourth field of each setClip call that starts with 0 0.
            for (String call : calls) if (call.startsWith("setClip 0 0 ")) widths.add(call.split(" ")[3]);
        }
        // Each frame's width is truncated: 62.5 gives 62, then 50, 37.5 gives 37, then 25, and the
        // fifth frame stays at 25.
        assertEquals("[62, 50, 37, 25, 25]", widths.toString());
    }
}
