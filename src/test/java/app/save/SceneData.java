/*
 * Test data for the scene jobs, written in the readers' formats over GameFixture's files: a token
 * table with labels for tilesets, image banks and animation groups; game data with tasks,
 * variables and a hero whose property 5 may grow; an image bank with two images; animation groups
 * 0..2; one tileset; two scenes on one map (100x60 tiles with a ground row, a solid tile and one
 * scene item; scene 2 draws tileset 0 with its second image) whose layouts hold the hero and two
 * objects; a projectile bank.
 */
package app.save;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

public final class SceneData {
    /** The map: 16x16 tiles, 100x60 of them. */
    public static final int TILE = 16;
    public static final int COLS = 100;
    public static final int ROWS = 60;
    /** Tile values: row GROUND is blocked (1), tile (SOLID_COL, SOLID_ROW) is 127. */
    public static final int GROUND = 50;
    public static final int SOLID_COL = 10;
    public static final int SOLID_ROW = 40;
    /** The scene item, drawn from tile layer 0 (frame 1 of the tileset). */
    public static final int ITEM_X = 100;
    public static final int ITEM_Y = 700;
    /**
     * Units of both layouts, at tile centres (where a scene with animations puts them): the hero
     * (list index 0), an object with save key KEPT and one without.
     */
    public static final int HERO_X = 296;
    public static final int HERO_Y = 776;
    public static final int KEPT_X = 344;
    public static final int LOOSE_X = 376;
    public static final int OBJECT_Y = 792;
    public static final short KEPT = 5;
    /** How far a projectile flies in a tick. */
    public static final int SPEED = 8;
    /** What a projectile's hit adds to the target's property 5. */
    public static final int HIT_POWER = 7;

    private interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private SceneData() {
    }

    /** Starts the app on this data and enters scene 1 as a new game, its window shown. */
    public static ActivityController<MainActivity> startGame() throws Exception {
        install();
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(100);
        GameFixture.events();
        GameFixture.engine().newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        GameFixture.engine().showGameEngineForm();
        GameFixture.frames(50);
        return app;
    }

    /** GameFixture's data with this data over it; build the activity after this. */
    public static void install() throws IOException {
        GameFixture.install();
        write(GameFixture.KEY.substring(8, 24), out -> {
            for (int i = 0; i < 16; i++) out.writeUTF("");
            for (int i = 0; i < 16; i++) {
                String label = i == 0 ? "tileset" : i == 1 ? "bank" : i == 11 ? "anim" : GameFixture.LABELS[i];
                out.writeUTF(label);
                out.writeUTF("");
            }
            for (String token : GameFixture.TOKENS) out.writeUTF(token);
        });
        write(GameFixture.TOKENS[6], SceneData::gameData);
        write(GameFixture.TOKENS[2], out -> {
            out.writeShort(1); // image banks
            out.writeInt(2); // remap tables: bank 0 / image 1
            out.writeShort(1);
            out.writeShort(0);
            out.writeShort(1);
            out.writeShort(1);
            out.writeShort(0); // sounds
            out.writeShort(4); // animation groups (group 3 has no file)
        });
        write("bank0", SceneData::imageBank);
        write("tileset0", SceneData::imageBank);
        try (InputStream white = RuntimeEnvironment.getApplication().getAssets().open(GameFixture.TOKENS[16])) {
            GameFixture.write("skin", readAll(white));
        }
        write("anim0", out -> group(out, 0, 1, 0)); // the hero: one frame
        write("anim1", out -> group(out, 0, 3, 0)); // objects and projectiles: three frames
        write("anim2", out -> group(out, 2, 2, 1)); // no unit's: two frames of two ticks
        write(GameFixture.TOKENS[5], out -> {
            out.writeShort(2); // tilesets (tileset 1 has no file: a map loads only those it uses)
            out.writeShort(0);
        });
        for (int scene = 1; scene <= 2; scene++) {
            boolean skinned = scene == 2;
            write("map" + scene, out -> map(out, skinned));
            write("groups" + scene, out -> out.writeShort(0));
            write("layout" + scene, SceneData::layout);
        }
        write(GameFixture.TOKENS[9], SceneData::projectiles);
    }

    /** Tasks 0 and 1, variables 0 (global), 1 (saved) and 2 (global list of 3), the hero. */
    private static void gameData(DataOutputStream out) throws IOException {
        out.write(new byte[5]);
        out.writeInt(0);
        out.writeShort(-1);
        out.writeShort(-1);
        out.writeByte(0);
        out.writeShort(0);
        for (int table = 0; table < 16; table++) {
            if (table == 0) {
                out.writeShort(2);
                for (int i = 0; i < 2; i++) {
                    out.writeInt(0);
                    out.writeByte(0);
                    out.writeInt(0);
                }
            } else if (table == 1) {
                out.writeShort(3);
                out.writeByte(0);
                out.writeByte(1);
                out.writeByte(3);
                out.writeShort(3);
            } else if (table == 9) {
                out.writeShort(1);
                out.writeByte(0);
                out.writeShort(1);
                out.writeShort(1);
                out.writeShort(0);
                for (int property = 0; property < 39; property++) {
                    for (int i = 0; i < 6; i++) out.writeFloat(property == 5 && i == 5 ? 1000f : 0f);
                }
            } else {
                out.writeShort(0);
            }
        }
    }

    /** Bank id 0 with the images "white" and "skin" (a copy: its skin 1), four 16x16 frames. */
    private static void imageBank(DataOutputStream out) throws IOException {
        out.writeShort(0);
        out.writeShort(2);
        out.writeUTF(GameFixture.TOKENS[16]);
        out.writeUTF("skin");
        out.writeShort(4);
        for (int frame = 0; frame < 4; frame++) {
            out.writeShort(frame * TILE);
            out.writeShort(0);
            out.writeShort(TILE);
            out.writeShort(TILE);
        }
    }

    /**
     * One sequence of frames, each shown 1 + extra ticks; frame i draws bank 0's frame first + i at
     * (-8, -16), every box of it is that square.
     */
    private static void group(DataOutputStream out, int first, int frames, int extra) throws IOException {
        out.writeByte(0);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(1);
        out.writeShort(frames);
        for (int frame = 0; frame < frames; frame++) {
            for (int box = 0; box < 6; box++) {
                out.writeBoolean(false);
                out.writeShort(-8);
                out.writeShort(-16);
                out.writeShort(16);
                out.writeShort(16);
                if (box == 2) out.writeByte(0);
            }
            out.writeShort(0); // start flags, extra ticks
            out.writeShort(extra);
            out.writeShort(100);
            out.writeShort(100);
            out.writeByte(0);
            for (int i = 0; i < 4; i++) out.writeShort(0);
            out.writeShort(1);
            layer(out, first + frame, -8, -16);
        }
    }

    private static void layer(DataOutputStream out, int frame, int x, int y) throws IOException {
        out.writeShort(0);
        out.writeShort(frame);
        out.writeShort(x);
        out.writeShort(y);
        out.writeByte(0);
    }

    /** The ground row and the scene item are drawn from tileset 0, skinned: with its image 1. */
    private static void map(DataOutputStream out, boolean skinned) throws IOException {
        out.writeInt(0);
        out.writeShort(TILE);
        out.writeShort(TILE);
        out.writeShort(COLS);
        out.writeShort(ROWS);
        out.writeShort(1);
        out.writeShort(1);
        for (int i = 0; i < 4; i++) out.writeShort(0);
        out.writeInt(skinned ? 1 : 0);
        if (skinned) {
            out.writeShort(0);
            out.writeShort(1);
        }
        out.writeInt(6); // tile data: none, and tileset 0's frame 0
        out.writeShort(-1);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) out.writeShort(row == GROUND ? 1 : 0);
        }
        out.writeShort(1); // tile layers: one frame, tileset 0's frame 1
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(TILE);
        out.writeShort(TILE);
        out.writeShort(1);
        out.writeShort(0);
        out.writeShort(100);
        out.writeShort(100);
        out.writeShort(1);
        layer(out, 1, 0, 0);
        out.writeByte(0);
        out.writeShort(1); // scene items
        out.writeShort(0);
        out.writeShort(ITEM_X);
        out.writeShort(ITEM_Y);
        out.writeShort(0);
        out.writeShort(100);
        out.writeShort(100);
        out.writeShort(100);
        out.writeShort(100);
        out.writeShort(0);
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                out.writeShort(row == GROUND ? 1 : row == SOLID_ROW && col == SOLID_COL ? 127 : 0);
            }
        }
    }

    /** The hero (actor 0) and two objects (actor 1), the first with save key KEPT. */
    private static void layout(DataOutputStream out) throws IOException {
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeShort(0);
        out.writeShort(3);
        unit(out, 0, 2, 0, HERO_X, HERO_Y, (short) 0);
        unit(out, 1, 0, 1, KEPT_X, OBJECT_Y, KEPT);
        unit(out, 2, 0, 1, LOOSE_X, OBJECT_Y, (short) -1);
        out.writeShort(0);
    }

    private static void unit(DataOutputStream out, int index, int category, int actor, int x, int y, short key)
            throws IOException {
        short[] stats = new short[30];
        stats[0] = (short) category;
        stats[1] = (short) index;
        stats[7] = (short) x;
        stats[8] = (short) y;
        stats[10] = (short) actor;
        stats[14] = 2;
        stats[24] = key;
        stats[27] = -1;
        out.writeShort(stats.length);
        for (short value : stats) out.writeShort(value);
        out.writeShort(0);
        out.writeShort(0);
        out.writeBoolean(true);
    }

    /**
     * Projectile bank 0, each group one part drawn from animation group 1, looping it (mask 2):
     * group 0 flies at SPEED towards its target (or right) and hits units (mask 4) for HIT_POWER on
     * property 5; group 1 falls at SPEED and stops on blocked terrain (mask 1), where it leaves
     * group 2, a part that stays where it is put until its animation has played.
     */
    private static void projectiles(DataOutputStream out) throws IOException {
        out.writeInt(1);
        out.writeShort(3);
        part(out, SPEED, 0, 2 | 4, -1);
        part(out, SPEED, 90, 2 | 1, 2);
        part(out, 0, 0, 0, -1);
    }

    private static void part(DataOutputStream out, int speed, int angle, int mask, int then) throws IOException {
        out.writeShort(1);
        out.writeShort(1); // source group, its sequence, no second sequence
        out.writeShort(0);
        out.writeShort(0);
        out.writeByte(0); // format, mode
        out.writeByte(0);
        out.writeInt(0); // timeline
        out.writeShort(0); // pivot, offset
        out.writeShort(0);
        out.writeShort(speed); // start speed and angle, no acceleration
        out.writeShort(angle);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0); // base index
        out.writeShort(mask);
        out.writeShort(0);
        out.writeShort(0); // no third sequence
        out.writeByte(5); // hit property and power, no end time
        out.writeInt(HIT_POWER);
        out.writeInt(-1);
        out.writeByte(0);
        out.writeBoolean(then != -1); // on a hit: the part of group then
        if (then != -1) {
            out.writeShort(0);
            out.writeShort(0);
            out.writeShort(then);
            out.writeShort(0);
        }
        out.writeBoolean(false);
        out.writeBoolean(false);
        for (int i = 0; i < 3; i++) out.writeInt(0); // no elements
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    private static void write(String name, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        body.write(out);
        out.flush();
        GameFixture.write(name, bytes.toByteArray());
    }
}
