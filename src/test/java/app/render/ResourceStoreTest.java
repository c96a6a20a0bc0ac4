/*
 * Checks where the game finds a file by name. A file in the app's files directory is preferred to
 * the packaged asset under "data/", while a read by folder and name goes straight to that asset
 * folder. start() sets out packaged assets and one update, removes any updated copy of the main
 * script, starts the activity and runs 100 frames. Each test then reads through ResourceStore or
 * AssetFileHandle.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import Engine.FileLocation.LocationType;
import app.common.ByteReader;
import resources.ResourceHandle;

/** The game's files: the hot-update root first, then the packaged assets (under prefix 0, "data/"). */
@RunWith(RobolectricTestRunner.class)
public class ResourceStoreTest {
    /**
     * The two contents differ, so every assertion shows which source answered the read.
     */
    private static final byte[] PACKAGED = {'p'};
    private static final byte[] UPDATED = {'u'};
    private ActivityController<MainActivity> app;

    @Before
    public void start() throws Exception {
        GameFixture.install();
        // Makes "data/" prefix 0, so a plain name such as "level" is looked up as the asset
        // "data/level".
        RenderData.tokens("data/");
        // Deletes an updated copy of the main script left in the files directory, so the packaged
        // script is the one that runs.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), GameFixture.TOKENS[10]).delete();
        RenderData.asset("data/" + GameFixture.TOKENS[10], GameFixture.MAIN_SCRIPT.getBytes("UTF-8"));
        RenderData.asset("data/level", PACKAGED);
        RenderData.asset("data/news", PACKAGED);
        RenderData.asset("shaders/blur", PACKAGED);
        // "news" is both packaged and written as an update, which lets the tests show that the
        // update hides the packaged copy.
        GameFixture.write("news", UPDATED);
        app = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the game finish starting, and run its script, before any test reads.
        GameFixture.frames(100);
    }

    @After
    public void stop() {
        GameFixture.stop(app);
    }

    @Test
    public void theGameRunsItsPackagedScriptWhenNoUpdateHoldsOne() {
        // "main" can only come from the packaged script, because start() deleted any updated copy.
        assertEquals("main", GameFixture.events());
    }

    @Test
    public void anUpdateHidesThePackagedFileAndAFileInNeitherIsMissing() {
        assertArrayEquals(PACKAGED, ResourceStore.readBytes("level"));
        assertArrayEquals(UPDATED, ByteReader.getReader().readFully(ResourceStore.openStream("news")));
        // "nothing" is neither in the files directory nor among the assets, so no stream is
        // returned.
        assertNull(ResourceStore.openStream("nothing"));
        // files read by folder and name (shaders): the folder is the package's, not prefix 0
        assertArrayEquals(PACKAGED, ResourceStore.readAssetBytes("shaders/", "blur"));
        // "level" exists only as "data/level", so asking for it in "shaders/" finds nothing; the
        // folder is not put under prefix 0.
        assertNull(ResourceStore.readAssetBytes("shaders/", "level"));
    }

    @Test
    public void anAssetHandleSeesPackagedFilesAndFoldersAndLocalOnesUnderTheRoot() {
        ResourceHandle level = new AssetFileHandle(new File("data/level"), LocationType.Internal);
        assertTrue(level.exists());
        assertArrayEquals(PACKAGED, ByteReader.getReader().readFully(level.open()));
        ResourceHandle folder = level.getParent();
        assertTrue(folder.exists());
        assertTrue(folder.child("news").exists());
        // The root above "data" gives a child "data" whose path is just the folder name.
        assertEquals("data", folder.getParent().child("data").path());
        ResourceHandle missing = folder.child("nothing");
        assertFalse(missing.exists());
        assertNull(missing.open());

        // A Local handle resolves against the files directory, so it reads the updated bytes.
        ResourceHandle news = new AssetFileHandle(new File("news"), LocationType.Local);
        assertArrayEquals(UPDATED, ByteReader.getReader().readFully(news.open()));
    }
}
