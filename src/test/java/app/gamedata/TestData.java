/*
 * Test data for the data and script jobs, in their readers' formats: the game data file (header and
 * 16 record tables, GameDataManager.readAll), the text tables (LocalizationTable), extra main
 * script functions and any other file, written with GameFixture before the app is built.
 */
package app.gamedata;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

public final class TestData {
    public interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private final List<List<Body>> tables = new ArrayList<List<Body>>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private String script = "";

    public TestData() {
        for (int i = 0; i < 16; i++) tables.add(new ArrayList<Body>());
    }

    /** Adds a record to table (the record type: 0 tasks, 1 variables, 5 equipment, 6 goods, 9 heroes). */
    public TestData add(int table, Body record) {
        tables.get(table).add(record);
        return this;
    }

    /** Script functions added to the fixture's main script. */
    public TestData script(String functions) {
        script += functions;
        return this;
    }

    public TestData file(String name, Body body) throws IOException {
        files.put(name, bytes(body));
        return this;
    }

    public TestData file(String name, String text) throws IOException {
        files.put(name, text.getBytes("UTF-8"));
        return this;
    }

    /** Writes the fixture's data with these tables, files and functions, and starts the app. */
    public ActivityController<MainActivity> start() throws IOException {
        GameFixture.install();
        if (tables.get(9).isEmpty()) add(9, hero(1, 1, new float[39][6]));
        GameFixture.write(GameFixture.TOKENS[6], bytes(out -> {
            out.write(new byte[5]); // stage size, mode, rank
            out.writeInt(0); // version
            out.writeShort(-1); // header sprite: none
            out.writeShort(-1);
            out.writeByte(0); // no equipment slots
            out.writeShort(0); // combo ticks
            for (List<Body> table : tables) {
                out.writeShort(table.size());
                for (Body record : table) record.write(out);
            }
        }));
        GameFixture.write(GameFixture.TOKENS[10], (GameFixture.MAIN_SCRIPT + script).getBytes("UTF-8"));
        for (Map.Entry<String, byte[]> file : files.entrySet()) GameFixture.write(file.getKey(), file.getValue());
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(100);
        GameFixture.events();
        return app;
    }

    public static byte[] bytes(Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        body.write(out);
        out.flush();
        return bytes.toByteArray();
    }

    /** A curve table with rows {property, c, d, min, max}: value = c * level + d, kept within min..max. */
    public static float[][] curves(float[]... rows) {
        float[][] curves = new float[39][6];
        for (float[] row : rows) curves[(int) row[0]] = new float[]{0, 0, row[1], row[2], row[3], row[4]};
        return curves;
    }

    public static Body task(int nameId, int type) {
        return out -> {
            out.writeInt(nameId);
            out.writeByte(type);
            out.writeInt(nameId + 1); // description
        };
    }

    /** A system variable: modes 0/3 global, 1/4 saved with the game; 3 and 4 hold length values. */
    public static Body variable(int mode, int length) {
        return out -> {
            out.writeByte(mode);
            if (mode >= 3) out.writeShort(length);
        };
    }

    public static Body hero(int startLevel, int maxLevel, float[][] curves) {
        return out -> {
            out.writeByte(0); // job
            out.writeShort(startLevel);
            out.writeShort(maxLevel);
            out.writeShort(0); // no job sprite
            writeCurves(out, curves);
        };
    }

    public static Body equipment(int id, int type, int limitLevel, float[][] curves) {
        return out -> {
            writeItem(out, id, id, 0);
            out.writeByte(type);
            out.writeShort(limitLevel);
            out.writeInt(0); // score
            writeCurves(out, curves);
            out.writeShort(0); // template: level, no custom data
            out.writeShort(0);
        };
    }

    public static Body goods(int id, int nameId, int price) {
        return out -> {
            writeItem(out, id, nameId, price);
            for (int i = 0; i < 39; i++) out.writeInt(0);
            out.writeShort(7); // flags: use, sell, drop
            out.writeShort(-1); // animations
            out.writeShort(-1);
            out.writeByte(0); // affected actor, effect time
            out.writeShort(0);
        };
    }

    private static void writeItem(DataOutputStream out, int id, int nameId, int price) throws IOException {
        out.writeShort(-1); // no sprite
        out.writeShort(-1);
        out.writeShort(id);
        out.writeInt(nameId);
        out.writeInt(0); // order, brief and detailed text
        out.writeInt(-1);
        out.writeInt(-1);
        out.writeInt(price);
        out.writeShort(0); // composition, decomposition, composed items
        out.writeShort(0);
        out.writeShort(0);
    }

    private static void writeCurves(DataOutputStream out, float[][] curves) throws IOException {
        for (float[] row : curves) {
            for (float value : row) out.writeFloat(value);
        }
    }
}
