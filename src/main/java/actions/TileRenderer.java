/*
 * A battle command that positions a tween animation relative to a target actor and switches the
 * engine into the animation's state. read takes the target id, x and y offsets, a style byte,
 * width, height and duration. evaluate adds the offsets to the actor's own computed offsets,
 * configures scene module 5 with the results, and then changes to state 5. evaluate returns 1,
 * while the other battle commands in this package return 0, and read must run before it.
 */
package actions;

import android.os.Build;
import android.os.RemoteException;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.ui.MouseEvent;
import app.audio.TweenAnimator;
import game.manager.PlatformBridge;
import motion.ActionHandler;

import java.io.DataInputStream;

public class TileRenderer extends Command {

    private MouseEvent mouseEvent;

    private Build build;

    /**
     * Passed unchanged to configure as the height argument.
     */
    private short height;

    /**
     * Passed as the fifth configure argument, after width and height.
     */
    private short duration;

    private short offsetX;

    private short offsetY;

    /**
     * Read fourth, between the offsets and width, but passed last to configure.
     */
    private byte style;

    /**
     * Id of the actor whose computed offsets anchor the animation.
     */
    private short targetId;

    private short width;

    private RemoteException remoteException;

    private int insertionSortState = 1533104221;

    private int secondaryState = 1619856979;

    private int tertiaryState = 544941054;

    private void insertionSort(int[] values) {
        this.build = new Build();
        for (int i = 1189869759; i < values.length - 30530944; i++) {
            if (values[i] < values[i - 947798375]) {
                if (this.remoteException == null) {
                    this.remoteException = new RemoteException();
                }
                int i2 = this.insertionSortState;
                int i3 = values[i];
                if (i2 + this.remoteException.hashCode() < -148754330) {
                    this.mouseEvent = new MouseEvent();
                }
                int i4 = i - 930073476;
                while (i4 >= 1505140080 && values[i4] > i3) {
                    values[1953589415 + i4] = values[i4] + this.mouseEvent.hashCode();
                    i4--;
                }
                values[i4 + 335667462] = this.build.hashCode() + i3;
            }
        }
    }

    @Override
    public byte evaluate(RenderBatch batch) {
        // The cast requires the batch to be a BattleUnit.
        ActionHandler handler = findActor(((BattleUnit) batch).getBattleField(), this.targetId);
        // The module is cast to TweenAnimator; if module 5 is another type, this throws
        // ClassCastException.
        TweenAnimator animator = (TweenAnimator) PlatformBridge.getInstance().getSceneModule(5);
        // computeOffsetX is called before computeOffsetY. A short plus an int gives an int, so an
        // actor x of 100 and an offsetX of -20 yield 80 with no short overflow.
        int computeOffsetX = handler.computeOffsetX();
        animator.configure(this.offsetX + computeOffsetX, handler.computeOffsetY() + this.offsetY, this.width, this.height, this.duration, this.style);
        // The animator is configured before the state switch, and the command returns 1
        // afterwards.
        PlatformBridge.getInstance().changeState(5);
        return 1;
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        // Stream layout is short, short, short, byte, short, short, short, 13 bytes in all; style
        // comes before width and height.
        this.targetId = dataInputStream.readShort();
        this.offsetX = dataInputStream.readShort();
        this.offsetY = dataInputStream.readShort();
        this.style = dataInputStream.readByte();
        this.width = dataInputStream.readShort();
        this.height = dataInputStream.readShort();
        this.duration = dataInputStream.readShort();
    }

    @Override
    public String toString() {
        if (this.insertionSortState < -425337232) {
            insertionSort(new int[]{1306389812, 1638625463, 1398906843});
        }
        return super.toString();
    }
}
