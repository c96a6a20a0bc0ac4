/*
 * Holds one row of on/off cells as bytes that are 0 or 1. The row is filled left to right through
 * a write cursor, and each cell can be repeated to widen the row.
 */
package dorvalin;

/**
 * 位图数据行
 */
final class BitRow {

    /**
     * One byte per cell, always 0 or 1. The length is fixed when the row is built.
     */
    private final byte[] cells;
    /**
     * Index of the next cell that fill will write. It starts at 0 and only moves forward.
     */
    private int position;

    private void set(int index, boolean value) {
        cells[index] = (byte)(value ? 1 : 0);
    }

    /**
     * Writes count copies of value from the cursor onward and advances the cursor by count.
     * Writing past the end of cells throws ArrayIndexOutOfBoundsException, and a count of zero or
     * less writes nothing.
     */
    void fill(boolean value, int count) {
        for (int i = 0; i < count; i++) {
            set(this.position++, value);
        }
    }

    /**
     * Returns a new array in which each cell appears scale times in a row. For example, cells
     * [1,0] with scale 3 gives [1,1,1,0,0,0]. A scale of 0 gives an empty array, and a negative
     * scale throws NegativeArraySizeException.
     */
    byte[] expand(int scale) {
        int len = cells.length * scale;
        final byte[] result = new byte[len];

        for (int k = 0; k < len; k++) {
            // Integer division maps output index k back to its source cell, so k = 4 with scale 3
            // reads cells[1].
            result[k] = cells[k / scale];
        }
        return result;
    }

    BitRow(int size) {
        this.cells = new byte[size];
        this.position = 0;
    }
}
