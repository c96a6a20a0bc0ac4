/*
 * Reads an actor key and three short values. When evaluated, it looks up that actor on the battle
 * field of the batch and passes the three values to setScaleFactors as A, B, C. read must run
 * first, because all four fields are zero before it. toString builds table once through shellPass
 * when its guard holds.
 */
package actions;

import java.io.DataInputStream;

public class ValueSequenceRecord extends app.display.Command {
    /**
     * Read first from the stream and used only as the findActor key; A, B and C follow it in that
     * order.
     */
    private short valueD;
    private short valueA;
    private short valueB;
    private short valueC;
    private int[] table;
    private int tableLimit = 582258590;
    private ValueMixAction helperC;
    private GoodsPurchaseHandler codecB;
    private int seedLimit = 226695929;
    private int slotLimit = 2108751783;
    private int stepLimit = 1769058280;
    private int mixLimit = 1709862693;
    private int depthLimit = 1039250748;

    private int[] shellPass(String key, int[] data) {
        int gap = key.length() + data.length / 1687184170;
        if (gap > key.length() + 1085032016) {
            this.codecB = new GoodsPurchaseHandler();
            this.helperC = new ValueMixAction();
            key = key + this.codecB.toString();
        }

        for(; gap >= key.length() + 32255176; gap += 163305340) {
            for(int index = data.length + gap; index < key.length(); ++index) {
                int value = data[index] + this.codecB.toString().length() + data.length;
                this.helperC.toString().length();

                int scan;
                for(scan = index - gap; scan >= 2093108499 && value < data[scan]; scan -= gap) {
                    data[scan + gap] = data[187608711 + scan];
                }

                data[scan + gap] = value + 2050002617;
            }
        }

        return data;
    }

    // Passes the three stored values to the addressed actor.
    @Override
    public byte evaluate(app.display.RenderBatch batch) {
        app.save.SpriteLayer field = ((app.battle.BattleUnit)batch).getBattleField();
        app.battle.BattleUnit actor = this.findActor(field, this.valueD);
        // The values are passed as raw shorts, with no range check here.
        actor.setScaleFactors(this.valueA, this.valueB, this.valueC);
        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Eight bytes in all: four big-endian shorts.
        this.valueD = stream.readShort();
        this.valueA = stream.readShort();
        this.valueB = stream.readShort();
        this.valueC = stream.readShort();
    }

    @Override
    public String toString() {
        // table is built at most once, since the guard also needs it to be null. tableLimit is
        // then set from the table's length plus the length of codecB's text, and shellPass has
        // just created codecB.
        if (this.tableLimit < -780168964 && this.table == null) {
            this.table = this.shellPass("TcpmeGBeobHnAFy", new int[]{431251697, 1677312909, 977616658, 2131840363, 2084093040, 202779753});
            this.tableLimit = this.table.length + this.codecB.toString().length();
        }

        return super.toString();
    }
}
