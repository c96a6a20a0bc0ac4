/*
 * Starts the app with Chinese keys, an index file, an English translation file and one task. The
 * tests check text lookup by index, translation of a key, the choice of language by device locale,
 * and player-name substitution in task text. Each test calls start(), which builds the data
 * through TestData and returns the engine, and stop() shuts the app down afterwards.
 */
package app.localization;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.app.GameFixture;
import com.app.MainActivity;

import app.gamedata.TestData;
import game.manager.PlatformBridge;

/** Text in the device's language: keys in the text's own language, translations by key index. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationTableTest {
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    /** Keys in Chinese (the text's own language), with an English translation of every key. */
    private PlatformBridge start() throws Exception {
        // The task's name id 2 points at the third key, so its name goes through the English
        // "Quest of playerName".
        app = new TestData()
                .add(0, TestData.task(2, 0))
                .file(GameFixture.TOKENS[3], "你好\n再见\n任务 playerName\n一\\n二")
                .file(GameFixture.TOKENS[4], out -> out.writeUTF("zh_CN"))
                .file("zh_CN", out -> {
                    // A count of 4, followed by the indices 0 to 3, maps each key to the
                    // translation at the same position.
                    out.writeInt(4);
                    for (int i = 0; i < 4; i++) out.writeInt(i);
                })
                .file("en", out -> {
                    // The translations are written in key order, so index i of the English file
                    // answers key i.
                    for (String text : new String[]{"Hello", "Goodbye", "Quest of playerName", "one\ntwo"}) {
                        out.writeUTF(text);
                    }
                })
                .start();
        // Returns the engine once start() has already run frames and drained events, so lookups
        // work right away.
        return GameFixture.engine();
    }

    @Test
    public void textIsShownInTheDevicesLanguage() throws Exception {
        PlatformBridge engine = start();

        // Under the default test locale the device is not Chinese, so index 0 gives the English
        // text.
        assertEquals("Hello", engine.getText(0));
        assertEquals("Goodbye", engine.translateText("再见"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void deviceInTheTextsOwnLanguageGetsTheKeys() throws Exception {
        PlatformBridge engine = start();

        // The zh-rCN qualifier makes the device match the keys' own language, so the key itself
        // comes back untranslated.
        assertEquals("你好", engine.getText(0));
    }

    @Test
    public void noTextAndLineBreaks() throws Exception {
        PlatformBridge engine = start();

        // Index -1 means no text and gives an empty string.
        assertEquals("", engine.getText(-1));
        // The key file writes the line break as a backslash followed by n, so a key containing a
        // real newline still finds its translation.
        assertEquals("one\ntwo", engine.translateText("一\n二"));
        // Text that is not a key comes back unchanged.
        assertEquals("not a key", engine.translateText("not a key"));
    }

    @Test
    public void taskTextNamesThePlayer() throws Exception {
        PlatformBridge engine = start();
        // The player name replaces the placeholder "playerName" inside the translated task name.
        engine.setPlayerName("Ann");

        assertEquals("Quest of Ann", engine.getGameDataAddin().getTask(0).getName());
    }
}
