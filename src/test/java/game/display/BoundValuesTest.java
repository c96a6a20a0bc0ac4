/*
 * Binds a text control and a clip-progress bar in a status dialog to the hero's values and checks
 * that they follow pushed updates. Setup writes and shows the dialog, names the script handler for
 * updates and gives the hero 90 in value 7 and 120 in value 8. Each test binds a widget, changes
 * value 7 and pushes it. It then reads the text, or records the calls of one rendered frame.
 */
package game.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/** Widgets bound to the hero's values: a text and an HP bar follow the value the game pushes. */
@RunWith(RobolectricTestRunner.class)
public class BoundValuesTest {
    private ActivityController<MainActivity> app;
    private PlatformBridge engine;
    private Form form;
    private BattleUnit hero;

    @Before
    public void startAGameWithAStatusDialog() throws Exception {
        GuiFiles.install();
        GuiFiles dialog = GuiFiles.dialog((short) 0).form("dlg", 0, 0, 400, 300).end(false, 2)
                .control(6, "hp", 10, 10, 100, 20).end(false, 0)
                .control(11, "bar", 10, 40, 100, 10);
        dialog.out.writeByte(2); // the width follows the value, 0..100, empty
        dialog.out.writeInt(0);
        dialog.out.writeInt(100);
        dialog.out.writeInt(0);
        dialog.end(true, 0).write(5);
        app = GuiFiles.start();
        engine = GameFixture.engine();
        engine.newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        form = GuiFiles.show(5);
        engine.setJsNotifyUpdateUIEventHandler("onValue");
        hero = engine.getSceneActor(0);
        hero.setBaseInfo(7, (short) 90); // hit points, of 120
        hero.setBaseInfo(8, (short) 120);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void textShowsTheHerosHitPointsInItsFormatAsTheyChange() {
        Widget text = form.getControl("hp");
        text.setText("HP %d");
        // Adding the binding fills the text at once from the current value, before any push.
        engine.addUpdateUITextHandler(text, hero, (byte) 0, 7);
        assertEquals("HP 90", text.getText());

        hero.setBaseInfo(7, (short) 30);
        engine.pushUpdateUI(hero, (byte) 0, 7);
        assertEquals("HP 30", text.getText());
        // The one push is reported to the script with the byte and index it carried.
        assertEquals("value 0 7", GameFixture.events());
    }

    @Test
    public void hpBarDrawsTheShareOfTheHerosMaximum() {
        // The bar takes value 7 as its current amount and value 8 of the same hero as its maximum.
        engine.addUpdateProgressBarHandler((ClipProgress) form.getControl("bar"), hero, (byte) 0, 7, hero, (byte) 0, 8);
        hero.setBaseInfo(7, (short) 30);
        engine.pushUpdateUI(hero, (byte) 0, 7);

        List<String> calls = new ArrayList<>();
        GuiManager.getInstance().renderFrame(GuiFiles.recorder(calls), false);
        // 30 of 120 is a quarter, and a quarter of 100 gives 25, the third number of the expected
        // setClip call.
        assertTrue(calls.toString(), calls.contains("setClip 0 0 25 480"));
    }
}
