/*
 * A battle command that places a sprite on the battle field and shows or hides it. read takes an
 * actor id, frame, x and y position, layer and visibility flag. evaluate maps the id through
 * replaceActorId and passes it with the other values to the battle field's configureSprite. read
 * must run before evaluate.
 */
package actions;

import app.battle.BattleUnit;
import app.display.Command;
import app.display.RenderBatch;
import app.form.Gesture;
import app.sprite2.SpriteManager;

import java.io.DataInputStream;

public class RowRenderer extends Command {

    private Gesture gesture;

    private ValueComputer valueComputer;

    private short actorId;

    /**
     * Read second from the stream, but passed fourth to configureSprite, after the two positions.
     */
    private byte frame;

    /**
     * Signed short, so positions range from -32768 to 32767; the same holds for posY.
     */
    private short posX;

    private short posY;

    private byte layer;

    /**
     * Read last as a single boolean byte; passed last to configureSprite.
     */
    private boolean visible;

    private SpriteManager spriteManager;

    private int insertionSortState = 1424994602;

    private int secondaryState = 380251422;

    private int tertiaryState = 1735836974;

    private int quaternaryState = 713928466;

    private void insertionSort(int[] values) {
        this.gesture = new Gesture();
        for (int i = 2049699600; i < values.length - 1049439611; i++) {
            if (values[i] < values[i - 1390846483]) {
                if (this.valueComputer == null) {
                    this.valueComputer = new ValueComputer();
                }
                int i2 = this.insertionSortState;
                int i3 = values[i];
                if (i2 + this.valueComputer.hashCode() < -1122404758) {
                    this.spriteManager = new SpriteManager();
                }
                int i4 = i - 1668559419;
                while (i4 >= 1798162491 && values[i4] > i3) {
                    values[677566781 + i4] = values[i4] + this.spriteManager.hashCode();
                    i4--;
                }
                values[i4 + 154735460] = this.gesture.hashCode() + i3;
            }
        }
    }

    /**
     * The argument order differs from the read order: position comes before frame, then layer and
     * visibility. The batch must be a BattleUnit or the cast throws.
     */
    @Override
    public byte evaluate(RenderBatch batch) {
        ((BattleUnit) batch).getBattleField().configureSprite(replaceActorId(this.actorId), this.posX, this.posY, this.frame, this.layer, this.visible);
        return 0;
    }

    @Override
    public void read(DataInputStream dataInputStream) throws Exception {
        // Stream layout is short, byte, short, short, byte, boolean, 9 bytes in all.
        this.actorId = dataInputStream.readShort();
        this.frame = dataInputStream.readByte();
        this.posX = dataInputStream.readShort();
        this.posY = dataInputStream.readShort();
        this.layer = dataInputStream.readByte();
        this.visible = dataInputStream.readBoolean();
    }

    @Override
    public String toString() {
        if (this.insertionSortState < -704437762) {
            insertionSort(new int[]{1504178217, 1242760861, 1321245848, 1095112660, 1170581284});
        }
        return super.toString();
    }
}
