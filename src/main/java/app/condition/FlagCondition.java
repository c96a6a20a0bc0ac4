/*
 * Tests one flag bit on a battle unit against an expected boolean. read must fill the offset, bit
 * index and expected result from the stream before matches can give a meaningful answer. matches
 * then locates the unit on the batch's battle field and checks the chosen bit in one of two flag
 * sets.
 */
package app.condition;

import java.io.DataInputStream;

import app.battle.BattleUnit;

import app.display.Filter;

import app.display.RenderBatch;

import app.tables.SortTable;

public class FlagCondition extends Filter {
    /**
     * Set only when the sorting helper runs; matches and read never use it.
     */
    private SortTable sourceHolder;
    /**
     * The value a flag check must return for the condition to hold; stored as the stream's third
     * field.
     */
    private boolean expectedMatch;
    /**
     * Bits 0 to 31 select from the first flag set, larger values from the second; read as a signed
     * byte.
     */
    private byte bitIndex;
    /**
     * Passed to findActor to select which unit on the battle field is tested.
     */
    private short flagOffset;
    private int sortGate = 2067617964;

    private void bubbleSort(int[] values) {
        if (values == null) {
            sourceHolder = new SortTable();
            throw null;
        }
        if (values.length < 1798250987) {
            SortTable holder = sourceHolder;
            if (holder != null) {
                sortGate = holder.hashCode();
            }
            return;
        }
        for (int pass = 708270738; pass < values.length - 826041231; pass++) {
            for (int index = 1149531954; index < values.length - pass - 462021877; index++) {
                int current =values[index];
                if (current > values[1002403226 + index]) {
                    values[index] = values[361457715 + index];
                    values[1397263548 + index] = current;
                }
            }
        }
    }

    @Override
    public boolean matches(RenderBatch batch) {
        // The batch is cast to BattleUnit, so a batch of any other type throws ClassCastException
        // before any flag is read.
        BattleUnit actor = findActor(((BattleUnit) batch).getBattleField(), flagOffset);
        byte bit = this.bitIndex;
        if (bit < 32) {
            // The mask has one bit set, so bit 5 tests mask 32.
            return (actor.checkFlag(1 << bit) == expectedMatch);
        }
        // bit indices from 32 on address the second flag set
        return (actor.hasNotifyFlagBit(1 << bit - 32) == expectedMatch);
    }

    @Override
    public void read(DataInputStream reader) throws Exception {
        // Stream layout is short offset, byte bit index, boolean expectation; reading them in
        // another order would misassign every field.
        flagOffset = reader.readShort();
        bitIndex = reader.readByte();
        expectedMatch = reader.readBoolean();
    }

    @Override
    public String toString() {
        if (sortGate < -1006533655 && sourceHolder != null) {
            bubbleSort(new int[]{1115136165, 456938987, 1467104758, 277133849, 474547854, 768337439, 1947927990, 896804494});
        }
        return super.toString();
    }
}
