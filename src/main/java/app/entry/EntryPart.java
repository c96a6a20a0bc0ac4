package app.entry;

import app.battle.BattleUnit;
import app.display.Command;

import game.manager.PlatformBridge;

import java.io.DataInputStream;

/*
 * A command carried by a message (EntityTemplate): load reads its index in the script source and
 * then its own data, update runs it for the given unit (none when the message form shows), and
 * release drops it.
 */
public class EntryPart {
    private Command command;

    public void load(DataInputStream in) throws Exception {
        command = PlatformBridge.getInstance().getScriptAddin().getSource().getTrack(in.readShort());
        command.read(in);
    }

    public void update(BattleUnit unit) {
        command.evaluate(unit);
    }

    public void release() {
        command.dispose();
        command = null;
    }
}
