/*
 * Checks under Robolectric that the player record survives a restart and is kept per archive slot.
 * It also checks that a resource update served by a local HTTP server fetches only entries whose
 * hash differs, keeps paths inside the base, and reports failures. Each test starts the app
 * through GameFixture and the @After stops whatever `app` holds. The update tests chain /update to
 * /index to /files/, then read the outcome from events the script's onUpdate callback logs.
 * Downloaded files land in the app's files directory, which read() inspects afterwards.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.gamedata.TestData;
import event.listen.Md5Util;
import game.manager.PlatformBridge;

/** The hot-update record (the player's name and id, kept across starts) and the update itself. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
    private ActivityController<MainActivity> app;

    @After
    public void stop() {
        // Destroys the activity and clears Constants.key, so the next start installs its data from
        // scratch.
        GameFixture.stop(app);
    }

    @Test
    public void playerRecordIsKeptAcrossStarts() throws Exception {
        app = GameFixture.start();
        PlatformBridge engine = GameFixture.engine();
        // Slot 0's id is the package name with suffix "_0"; the other test shows slot 1 gives
        // "_1".
        String id = app.get().getPackageName() + "_0";
        assertEquals(id, engine.getPlayerUUID());
        assertEquals("", engine.getPlayerName());
        engine.setPlayerName("Ann");
        // The second start re-runs GameFixture.install(), which rewrites the fixture's data files,
        // so the name read afterwards must come from what the first run stored.
        GameFixture.stop(app);

        app = GameFixture.start();
        engine = GameFixture.engine();
        assertEquals("Ann", engine.getPlayerName());
        assertEquals(id, engine.getPlayerUUID());
        // equalUUID accepts the id followed by "#device" and rejects another id; the test fixes
        // just these two cases.
        assertTrue(engine.equalUUID(id + "#device"));
        assertFalse(engine.equalUUID("other_0"));
    }

    @Test
    public void eachArchiveSlotHasItsOwnPlayerRecord() throws Exception {
        app = GameFixture.start();
        PlatformBridge engine = GameFixture.engine();
        engine.setPlayerName("Ann");

        // Slot 1 shows an empty name and the "_1" id, and going back to slot 0 gives "Ann" again,
        // so switching slots does not overwrite the other slot's record.
        engine.setGameArchiveRecordID((short) 1);
        assertEquals("", engine.getPlayerName());
        assertEquals(app.get().getPackageName() + "_1", engine.getPlayerUUID());
        engine.setGameArchiveRecordID((short) 0);
        assertEquals("Ann", engine.getPlayerName());
    }

    @Test
    public void updateFetchesOnlyChangedFilesInsideTheBaseAndReportsFailures() throws Exception {
        // Port 0 lets the system pick a free port; the base address is then built from the port
        // actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The entries use single quotes. Only same.txt carries the real hash of its local
            // content "same"; the other three carry '0', which matches no file.
            String index = "[{'md5':'" + Md5Util.hashBytes("same".getBytes("UTF-8")) + "','file':'same.txt'},"
                    + "{'md5':'0','file':'../out.txt'},{'md5':'0','file':'new.txt'},{'md5':'0','file':'gone.txt'}]";
            serve(server, "/update", base + "/index");
            // The index body holds the download base, a '#', then the file list, and the files are
            // served under /files/.
            serve(server, "/index", base + "/files/#{'Array':" + index + "}");
            // HttpServer matches contexts by longest prefix, so every file under /files/ answers
            // "changed" except gone.txt, whose own context below answers 404.
            serve(server, "/files/", "changed");
            server.createContext("/files/gone.txt", exchange -> {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            });
            // The updates table's third string (upload, download, update per GameFixture) points
            // at /update. onUpdate logs "index/count file" when given a file, otherwise "error"
            // when done is set and "done" when not.
            app = new TestData()
                    .file(GameFixture.TOKENS[1], out -> {
                        out.writeUTF("");
                        out.writeUTF("");
                        out.writeUTF(base + "/update");
                    })
                    .file("same.txt", "same")
                    .script("function onUpdate(md5, version, done, total, index, count, file) {"
                            + " events.push(file ? index + '/' + count + ' ' + file : done ? 'error' : 'done'); }\n")
                    .start();

            GameFixture.engine().updateResource("md5", "v2", "onUpdate");
            assertEquals("0/2 new.txt,error,done", GameFixture.awaitEvent("done"));
            // same.txt keeps its local content because its hash matched, while new.txt now holds
            // the served body.
            assertEquals("same", read("same.txt"));
            assertEquals("changed", read("new.txt"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void updateWhoseIndexCannotBeReadReportsAnErrorAndEnds() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            serve(server, "/update", base + "/index");
            serve(server, "/index", "no file list");
            app = new TestData()
                    .file(GameFixture.TOKENS[1], out -> {
                        out.writeUTF("");
                        out.writeUTF("");
                        out.writeUTF(base + "/update");
                    })
                    .script("function onUpdate(md5, version, done, total, index, count, file) {"
                            + " events.push(file ? index + '/' + count + ' ' + file : done ? 'error' : 'done'); }\n")
                    .start();

            GameFixture.engine().updateResource("md5", "v2", "onUpdate");
            assertEquals("error,done", GameFixture.awaitEvent("done"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Answers every request on path with a fixed UTF-8 body, a 200 and its exact length; closing
     * the body stream ends the exchange.
     */
    private static void serve(HttpServer server, String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * Reads a file back from the app's files directory, where the update writes, as UTF-8.
     */
    private static String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath()), "UTF-8");
    }
}
