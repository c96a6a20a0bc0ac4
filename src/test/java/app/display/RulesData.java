/*
 * Test data for the event-script and unit-rule jobs, written in the readers' formats over
 * GameFixture's files: game data with three tasks and one system variable beside the hero, a
 * layout of the hero (list index 0, actor 0), an object (list index 1, actor OBJECT; its script
 * variables 2 and 3 hold a place) and a marker that stands for a unit's selected targets (list
 * index 2, actor TARGETS), each with four script variables (customData), the stage's script groups ("groups1": ScriptRunner.loadGroups / ScriptGroup / ResourceReader) and
 * unit timelines ("rule<id>": AnimationCache.loadTimeline / Timeline / Track). Conditions, commands,
 * rule nodes and steps are named by class and written under their index in the engine's tables
 * (ServiceLocator, LabelSource).
 */
package app.display;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.crypt.LabelSource;
import app.crypt.ServiceLocator;

import com.app.GameFixture;
import com.app.MainActivity;

public final class RulesData {
    /** Actor ids of the layout's object and target marker; the hero's is 0. */
    public static final int OBJECT = 7;
    public static final int TARGETS = 9;
    public static final int HERO_X = 100;
    public static final int OBJECT_X = 200;
    public static final int Y = 100;

    public interface Body {
        void write(DataOutputStream out) throws IOException;
    }

    private RulesData() {
    }

    /** Writes this data over GameFixture's, starts the app, enters a new game and shows its window. */
    public static ActivityController<MainActivity> startGame(Body groups, Body... timelines) throws Exception {
        ActivityController<MainActivity> app = start(groups, timelines);
        GameFixture.engine().newGameLoad(0);
        GameFixture.awaitEvent("loaded 0");
        GameFixture.engine().showGameEngineForm();
        GameFixture.frames(50);
        return app;
    }

    /** Writes this data over GameFixture's and starts the app. */
    public static ActivityController<MainActivity> start(Body groups, Body... timelines) throws Exception {
        GameFixture.install();
        write(GameFixture.KEY.substring(8, 24), out -> {
            for (int i = 0; i < 16; i++) out.writeUTF("");
            for (int i = 0; i < 16; i++) {
                out.writeUTF(i == 10 ? "rule" : GameFixture.LABELS[i]);
                out.writeUTF("");
            }
            for (String token : GameFixture.TOKENS) out.writeUTF(token);
        });
        write(GameFixture.TOKENS[6], RulesData::gameData);
        write(GameFixture.LABELS[4] + GameFixture.SCENE, groups);
        write(GameFixture.LABELS[8] + GameFixture.SCENE, out -> {
            out.writeBoolean(true);
            out.writeBoolean(true);
            out.writeShort(0);
            out.writeShort(3);
            unit(out, 0, 2, 0, HERO_X, 0, 0);
            unit(out, 1, 0, OBJECT, OBJECT_X, OBJECT_X + 50, Y + 20);
            unit(out, 2, 3, TARGETS, 0, 0, 0);
            out.writeShort(0);
        });
        for (int i = 0; i < timelines.length; i++) write("rule" + i, timelines[i]);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(100);
        GameFixture.events();
        return app;
    }

    /** Tasks 0 to 2, system variable 0 (a single value) and the hero. */
    private static void gameData(DataOutputStream out) throws IOException {
        out.write(new byte[5]);
        out.writeInt(0);
        out.writeShort(-1);
        out.writeShort(-1);
        out.writeByte(0);
        out.writeShort(0);
        for (int table = 0; table < 16; table++) {
            if (table == 0) {
                out.writeShort(3);
                for (int i = 0; i < 3; i++) {
                    out.writeInt(0);
                    out.writeByte(0);
                    out.writeInt(0);
                }
            } else if (table == 1) {
                out.writeShort(1);
                out.writeByte(0);
            } else if (table == 9) {
                out.writeShort(1);
                out.writeByte(0);
                out.writeShort(1);
                out.writeShort(1);
                out.writeShort(0);
                for (int i = 0; i < 39 * 6; i++) out.writeFloat(0f);
            } else {
                out.writeShort(0);
            }
        }
    }

    private static void unit(DataOutputStream out, int index, int category, int actor, int x, int placeX, int placeY)
            throws IOException {
        short[] stats = new short[30];
        stats[0] = (short) category;
        stats[1] = (short) index;
        stats[7] = (short) x;
        stats[8] = Y;
        stats[10] = (short) actor;
        stats[24] = -1;
        stats[27] = -1;
        out.writeShort(stats.length);
        for (short value : stats) out.writeShort(value);
        out.writeShort(4);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(placeX);
        out.writeInt(placeY);
        out.writeShort(0);
        out.writeBoolean(true);
    }

    /** A short count, then the items. */
    public static Body list(Body... items) {
        return out -> {
            out.writeShort(items.length);
            for (Body item : items) item.write(out);
        };
    }

    /** A script entry: its chain (0 plain, 1 else-if, 2 exclusive, 3 exclusive else-if), conditions, commands. */
    public static Body entry(int chain, Body conditions, Body commands) {
        return out -> {
            out.writeByte(chain);
            conditions.write(out);
            commands.write(out);
        };
    }

    /** A timeline track: its flow type (4 and 5 jump to track jump), 0 all or 1 any node, nodes, steps. */
    public static Body track(int type, int jump, int mode, Body nodes, Body steps) {
        return out -> {
            out.writeByte(type);
            if (type == 4 || type == 5) out.writeShort(jump);
            out.writeByte(mode);
            nodes.write(out);
            steps.write(out);
        };
    }

    /** An event-script condition (app.condition.*) and its data. */
    public static Body condition(Class<?> type, Body data) {
        return item(ReflectionHelpers.getField(new ServiceLocator(), "conditions"), type, data);
    }

    /** An event-script command (actions.*) and its data. */
    public static Body command(Class<?> type, Body data) {
        return item(ReflectionHelpers.getField(new ServiceLocator(), "commands"), type, data);
    }

    /** A rule node (app.rules.*) and its data. */
    public static Body node(Class<?> type, Body data) {
        return item(ReflectionHelpers.getField(new LabelSource(), "primaryComponents"), type, data);
    }

    /** A rule step (app.effects.*) and its data. */
    public static Body step(Class<?> type, Body data) {
        return item(ReflectionHelpers.getField(new LabelSource(), "secondaryComponents"), type, data);
    }

    private static Body item(Object[] table, Class<?> type, Body data) {
        int index = Arrays.asList(table).indexOf(type);
        return out -> {
            out.writeShort(index);
            data.write(out);
        };
    }

    private static void write(String name, Body body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        body.write(out);
        out.flush();
        GameFixture.write(name, bytes.toByteArray());
    }
}
