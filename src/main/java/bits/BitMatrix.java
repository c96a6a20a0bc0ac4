/*
 * Two-dimensional bit grid packed into int words, one run of words per row: bit (x, y) sits at
 * position x & 31 of word y * rowSize + x / 32. A set bit is a dark module of the barcode.
 */
package bits;

public final class BitMatrix {

    private final int width;
    private final int height;
    private final int rowSize;
    private final int[] bits;

    public BitMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.rowSize = (width + 31) / 32;
        this.bits = new int[rowSize * height];
    }

    public boolean get(int x, int y) {
        return ((bits[y * rowSize + x / 32] >>> (x & 0x1F)) & 1) != 0;
    }

    public void set(int x, int y) {
        bits[y * rowSize + x / 32] |= 1 << (x & 0x1F);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
