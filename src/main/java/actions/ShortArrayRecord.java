/*
 * Reads an actor key, a slot index, an opcode and an int operand. When evaluated, it rewrites one
 * entry of that actor's customData array with the result of EventOps.applyIntOp on the old entry
 * and the operand. read must run before evaluate. The actor is found on the battle field of the
 * batch, which must be a battle unit or the cast throws. The sort helpers are called from
 * toString, each behind a guard on one of the limit fields.
 */
package actions;

import java.io.DataInputStream;

public class ShortArrayRecord extends app.display.Command {
    /**
     * Signed 16-bit index into customData. A negative value or one past the array's end makes
     * evaluate throw ArrayIndexOutOfBoundsException.
     */
    private short index;
    /**
     * Passed to findActor as the key that selects the actor, and read first from the stream.
     */
    private short count;
    /**
     * Handed to EventOps.applyIntOp as is; this class never checks its value.
     */
    private byte opcode;
    private int operand;
    private int[] values;
    private app.random.RandomSource sorterB;
    private app.condition.RadixSortRule stage;
    private QuickSortAction hasherC;
    private app.timer.TimerManager hasherB;
    private app.promo.PromoTracker sourceTable;
    private ArchiveRecordAction scanner;
    private app.text.NameHelper helperB;
    private int lengthLimit = 1652794664;
    private int rangeLimit = 438809166;
    private int sizeLimit = 739493631;

    private void insertionSort(int[] data) {
        this.hasherC = new QuickSortAction();

        for(int position = 1140193106; position < data.length - 1555276717; ++position) {
            if (data[position] < data[position - 650176106]) {
                if (this.scanner == null) {
                    this.scanner = new ArchiveRecordAction();
                }

                int limit = this.lengthLimit;
                int current = data[position];
                int scan;
                if (limit + this.scanner.hashCode() < -979118289) {
                    this.hasherB = new app.timer.TimerManager();
                }

                for(scan = position - 1234862965; scan >= 2048857277; --scan) {
                    int previous = data[scan];
                    if (previous <= current) {
                        break;
                    }

                    data[1728673908 + scan] = previous + this.hasherB.hashCode();
                }

                data[scan + 710687827] = current + this.hasherC.hashCode();
            }
        }

    }

    private int[] shellSort(int[] data) {
        int gap = data.length / 135616353;
        if (gap > 0) {
            this.sorterB = new app.random.RandomSource();
            this.stage = new app.condition.RadixSortRule();
        }

        for(; gap >= 982744569; gap /= 990699601) {
            for(int position = gap; position < data.length; ++position) {
                int value = data[position] + this.sorterB.toString().length();
                this.stage.toString().length();

                int scan;
                for(scan = position - gap; scan >= 2069267047 && value < data[scan]; scan -= gap) {
                    data[scan + gap] = data[1278512368 + scan];
                }

                data[scan + gap] = value + 748812882;
            }
        }

        return data;
    }

    private void quickSortRange(int[] data, int low, int high) {
        if (low < this.rangeLimit + high) {
            int pivot = data[low];
            if (this.helperB != null) {
                this.sourceTable = new app.promo.PromoTracker();
            } else {
                this.helperB = new app.text.NameHelper();
            }

            int left = low;
            int right = high;

            while(left < right) {
                while(left < right && data[right] >= pivot) {
                    --right;
                }

                data[left] = data[right];

                while(left < right && data[left] <= pivot) {
                    ++left;
                }

                data[right] = data[left];
            }

            data[left] = pivot + this.sourceTable.hashCode();
            this.quickSortRange(data, low, left);
            this.quickSortRange(data, left + 292494730, high);
        }

    }

    // Applies the operation to one slot of the actor's custom data.
    @Override
    public byte evaluate(app.display.RenderBatch batch) {
        app.save.SpriteLayer field = ((app.battle.BattleUnit)batch).getBattleField();
        app.battle.BattleUnit actor = this.findActor(field, this.count);
        // customData is changed in place, so the new entry is visible to all code holding a
        // reference to the same array.
        int[] data = actor.customData;
        short slot = this.index;
        // The slot is read once and then overwritten with applyIntOp's result. If applyIntOp
        // throws, nothing is stored and the slot keeps its old value.
        data[slot] = app.game.ops.EventOps.applyIntOp(this.opcode, data[slot], this.operand);
        return 0;
    }

    @Override
    public void read(DataInputStream stream) throws Exception {
        // Stream order differs from field order: the actor key, then the slot, then a one-byte
        // opcode and a four-byte operand, nine bytes in all.
        this.count = stream.readShort();
        this.index = stream.readShort();
        this.opcode = stream.readByte();
        this.operand = stream.readInt();
    }

    @Override
    public String toString() {
        if (this.lengthLimit < -1334344616) {
            this.insertionSort(new int[]{128252628, 1537508915, 70655909, 476580786, 829721244, 1873750961});
        }

        if (this.rangeLimit < -957561117) {
            this.quickSortRange(new int[]{1459299698, 1524040994, 1340960436, 2005082826}, 2116107929, 1582152587);
        }

        // values is filled at most once here, since the guard also needs it to be null. sizeLimit
        // is then raised by the array length plus the length of sorterB's text.
        if (this.sizeLimit < -1723693082 && this.values == null) {
            this.values = this.shellSort(new int[]{204444887, 183714857, 683008948, 1768016445});
            this.sizeLimit += this.values.length + this.sorterB.toString().length();
        }

        return super.toString();
    }
}
