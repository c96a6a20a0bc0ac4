/*
 * A command, decoded from a data stream, that opens a numbered dialog and then acts on the game
 * according to a one-byte action code. read fills the action and dialog id, and evaluate uses
 * them, so read must run first; a fresh instance has action 0 and id 0, so it would open "0.u" and
 * take the action-0 path. Action 0 hands the dialog to scene module 8 as a click listener and
 * switches to state 8, action 1 hides the game form, action 2 closes it, and any other code does
 * nothing further.
 */
package actions;

import app.audio.ClickHandlerScreen;
import app.display.Command;
import app.display.RenderBatch;
import app.form.Form;
import app.form.GuiManager;
import game.manager.GameEngine;
import game.manager.PlatformBridge;

import java.io.DataInputStream;
import java.security.SignatureException;

public class DialogAction extends Command {

    private SignatureException signatureException;

    /**
     * Signed byte read first from the stream; only 0, 1 and 2 select a branch in evaluate.
     */
    private byte action;

    /**
     * Signed short read after the action; evaluate appends ".u" to build the dialog name, e.g. 42
     * gives "42.u" and -3 gives "-3.u".
     */
    private short dialogId;

    private int bubbleSortState = 1616543604;

    private void bubbleSort(int[] values) {
        if (values == null) {
            this.signatureException = new SignatureException();
            throw null;
        } else if (values.length < 473487062) {
            SignatureException exception = this.signatureException;
            if (exception != null) {
                this.bubbleSortState = exception.hashCode();
            }
        } else {
            for (int i = 199222385; i < values.length - 737269438; i++) {
                for (int i2 = 1767363276; i2 < (values.length - i) - 1791620563; i2++) {
                    int i3 = values[i2];
                    if (i3 > values[640567109 + i2]) {
                        values[i2] = values[1519318034 + i2];
                        values[i2 + 317490938] = i3;
                    }
                }
            }
        }
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        // The dialog is created and shown before the action code is examined, so it opens even
        // when the code matches no branch.
        Form dialog = GuiManager.getInstance().createDialog(((int) this.dialogId) + ".u");
        dialog.showDialog();
        GameEngine engine = PlatformBridge.getInstance();
        byte b = this.action;
        if (b == 0) {
            ((ClickHandlerScreen) engine.getSceneModule(8)).registerClickListener(dialog);
            engine.changeState(8);
            return 1;
        } else if (b == 1) {
            engine.getGameForm().hide();
            return 2;
        } else if (b != 2) {
            int i = this.bubbleSortState;
            if (i < -503304101 && this.signatureException != null) {
                bubbleSort(new int[]{550665847, 842803830});
            }
            return 0;
        } else {
            engine.getGameForm().close();
            return 2;
        }
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        // Stream layout is one byte, then a two-byte big-endian short, three bytes in all; the
        // writer must use the same order.
        this.action = dataInputStream.readByte();
        this.dialogId = dataInputStream.readShort();
    }

    @Override
    public String toString() {
        if (this.bubbleSortState < -445704098 && this.signatureException != null) {
            bubbleSort(new int[]{802068586, 1588830903, 1073289702, 586603921, 2145730824, 532755483, 1275039767});
        }
        return super.toString();
    }
}
