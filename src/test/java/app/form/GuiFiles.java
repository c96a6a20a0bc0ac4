/*
 * Test data for the GUI jobs, written into the hot-update root after GameFixture.install():
 * dialog files "<id>.u" in GuiManager's reader format (animation ids, then each control as its
 * type byte, ThemedControl's header, the subclass's header fields, the 7 theme slots and its
 * children), a GUI animation group of one 16x16 frame for the themes, the guide table and a main
 * script that also logs the GUI's callbacks; and the means the tests drive the GUI with: touches as
 * the view hands them to the engine, and a canvas that records what GuiManager.renderFrame draws.
 */
package app.form;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.app.GameFixture;
import com.app.MainActivity;

import app.render.Canvas2;
import game.manager.PlatformBridge;

public final class GuiFiles {
    /** The main script plus the callbacks the GUI tests name; each logs to GameFixture.events(). */
    public static final String SCRIPT = GameFixture.MAIN_SCRIPT
            + "function dlg_onLoad(sender, e) { events.push('onLoad ' + sender); }\n"
            + "function onClosing(sender, e) { events.push('closing ' + sender); }\n"
            + "function onClick(sender, e) { events.push('click ' + sender); }\n"
            + "function onEnd(sender, e) { events.push('end ' + sender); }\n"
            + "function onStreamEnd(owner, stream) { events.push('stream end ' + owner); }\n"
            + "function onSelect(sender, e) { events.push('select ' + sender.getSelectedIndex()); }\n"
            + "function onDirection(sender, g) { events.push('direction ' + g.getDirection()); }\n"
            + "function onValue(unit, source, index) { events.push('value ' + source + ' ' + index); }\n"
            + "function canGuide(control) { return control != null; }\n"
            + "function refuse(control) { return false; }\n"
            + "function onOutside(sender, e) { events.push('outside ' + sender + ' ' + e.getMouseType()); }\n"
            + "function guideDone(index) { events.push('guide ' + index); }\n";

    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final DataOutputStream out = new DataOutputStream(bytes);

    private GuiFiles() {
    }

    /** Writes the main script and a sprite table with one GUI animation group (id 0). */
    public static void install() throws IOException {
        GameFixture.install();
        GameFixture.write(GameFixture.TOKENS[10], SCRIPT.getBytes("UTF-8"));
        GuiFiles table = new GuiFiles();
        table.out.writeShort(0); // image banks
        table.out.writeInt(0); // remap tables
        table.out.writeShort(0); // sounds
        table.out.writeShort(1); // animation groups
        GameFixture.write(GameFixture.TOKENS[2], table.bytes.toByteArray());
        GuiFiles group = new GuiFiles();
        group.out.writeByte(0); // version, streams (frames with no sound stay soundless), narrow indices
        group.out.writeBoolean(true);
        group.out.writeBoolean(false);
        group.out.writeShort(1); // one animation of one frame: no boxes, 16x16, no layers
        group.out.writeShort(1);
        for (int i = 0; i < 6; i++) group.out.writeBoolean(true);
        group.out.writeShort(0);
        group.out.writeShort(0);
        group.out.writeShort(100);
        group.out.writeShort(100);
        group.out.writeByte(0);
        group.out.writeShort(-8);
        group.out.writeShort(-8);
        group.out.writeShort(16);
        group.out.writeShort(16);
        group.out.writeShort(0);
        GameFixture.write("0", group.bytes.toByteArray());
    }

    /** Builds the activity on the files written (GameFixture.start without its install). */
    public static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        GameFixture.frames(100);
        return app;
    }

    /** Opens dialog "<id>.u" as a game's script does and lets it come up; clears the script's log. */
    public static Form show(int id) {
        Form form = GuiManager.getInstance().createDialog(id + ".u");
        form.showDialog();
        GameFixture.frames(50);
        GameFixture.events();
        return form;
    }

    /** A touch of pointer 0 at a virtual-screen point, as the view hands it to the engine (0 press, 1 release, 2 move). */
    public static void touch(int type, int x, int y) {
        PlatformBridge engine = GameFixture.engine();
        int deviceX = (int) Math.ceil(x * (double) engine.getDeviceWidth() / GameFixture.WIDTH);
        int deviceY = (int) Math.ceil(y * (double) engine.getDeviceHeight() / GameFixture.HEIGHT);
        if (type == 0) engine.onTouchDown(deviceX, deviceY, 0);
        else if (type == 1) engine.onTouchUp(deviceX, deviceY, 0);
        else engine.onTouchMove(deviceX, deviceY, 0);
    }

    public static void click(int x, int y) {
        touch(0, x, y);
        touch(1, x, y);
    }

    /** A canvas that logs each call but the queries as "name arg arg ..." and has the virtual screen as clip. */
    public static Canvas2 recorder(final List<String> calls) {
        return (Canvas2) Proxy.newProxyInstance(Canvas2.class.getClassLoader(), new Class<?>[] {Canvas2.class},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (!name.startsWith("get")) {
                        StringBuilder call = new StringBuilder(name);
                        if (args != null) for (Object arg : args) call.append(' ').append(arg);
                        calls.add(call.toString());
                    }
                    if (method.getReturnType() != int.class) return null;
                    return name.contains("Width") ? GameFixture.WIDTH : name.contains("Height") ? GameFixture.HEIGHT : 0;
                });
    }

    /** A dialog file: the animation group ids it uses, then its controls. */
    public static GuiFiles dialog(short... animationIds) throws IOException {
        GuiFiles file = new GuiFiles();
        file.out.writeShort(animationIds.length);
        for (short id : animationIds) file.out.writeShort(id);
        return file;
    }

    /** Starts a control: its type byte and ThemedControl's header (visible, enabled, no text). */
    public GuiFiles control(int type, String name, int x, int y, int w, int h) throws IOException {
        out.writeByte(type);
        out.writeUTF(name);
        out.writeInt(0); // anchor
        out.writeBoolean(false); // movable
        out.writeShort(x);
        out.writeShort(y);
        out.writeShort(w);
        out.writeShort(h);
        for (int i = 0; i < 4; i++) out.writeShort(0); // padding
        out.writeBoolean(true); // visible
        out.writeBoolean(false); // clip children
        out.writeBoolean(true); // enabled
        out.writeBoolean(false); // checked
        out.writeBoolean(true); // transparent
        out.writeBoolean(false); // presses in the client rectangle only
        out.writeByte(0); // depth, docks
        out.writeByte(0);
        out.writeByte(0);
        for (int i = 0; i < 5; i++) out.writeInt(0); // colours
        out.writeByte(16); // font size, type
        out.writeByte(0);
        out.writeInt(-1); // text id: none
        out.writeShort(0); // text align
        out.writeBoolean(false); // draw over children
        out.writeShort(0); // round radius
        out.writeFloat(1f); // zoom
        out.writeShort(0); // margin
        return this;
    }

    /** A form's own header fields: its name and mouse penetration. */
    public GuiFiles form(String name, int x, int y, int w, int h) throws IOException {
        control(4, name, x, y, w, h);
        out.writeUTF(name);
        out.writeBoolean(false);
        out.writeBoolean(false);
        return this;
    }

    /** Ends a control's header: no themes, or group 0's animation 0 in every slot; its child count. */
    public GuiFiles end(boolean themed, int children) throws IOException {
        for (int slot = 0; slot < 7; slot++) {
            out.writeByte(themed ? 1 : 0);
            if (themed) {
                out.writeShort(0);
                out.writeShort(0);
            }
        }
        for (int slot = 0; slot < 7; slot++) out.writeBoolean(false);
        out.writeInt(children);
        return this;
    }

    /** Any other data file, written with out. */
    public static GuiFiles data() {
        return new GuiFiles();
    }

    public void write(int id) throws IOException {
        write(id + ".u");
    }

    public void write(String name) throws IOException {
        out.flush();
        GameFixture.write(name, bytes.toByteArray());
    }
}
