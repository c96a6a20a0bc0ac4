/*
 * Holds a grid of BitRow rows, filled one row at a time through a cursor that advance moves down.
 * toByteMatrix turns the grid into a byte matrix, repeating rows and columns by given factors and
 * writing the rows in reverse order, so the first row ends up at the bottom. advance must be
 * called once before the first call to currentRow, because the cursor starts before row 0.
 */
package dorvalin;

/**
 * 位矩阵，可按比例放大输出为字节矩阵（行序反转）
 */
public final class DorvaLin {

    /**
     * All rows have the same cell count, set in the constructor.
     */
    private final BitRow[] rows;
    private final int scaledWidth;
    private final int rowCount;
    /**
     * Index of the row that currentRow returns. It starts at -1, so calling currentRow before
     * advance throws ArrayIndexOutOfBoundsException.
     */
    private int current;

    BitRow currentRow() {
        return rows[this.current];
    }

    /**
     * Each output row is the array returned by expand, so its length is the source row's full cell
     * count times colScale. The inner arrays sized with scaledCols are replaced. A rowScale of 0
     * yields a matrix with no rows.
     */
    public byte[][] toByteMatrix(int colScale, int rowScale) {
        final int scaledRows = this.rowCount * rowScale;
        final int scaledCols = this.scaledWidth * colScale;

        byte[][] result = new byte[scaledRows][scaledCols];

        int totalScaledRows = this.rowCount * rowScale;

        // Source row row / rowScale is placed at the mirrored index. With rowCount 2 and rowScale
        // 2, output rows 0 and 1 come from source row 0 and land at indices 3 and 2. Rows 2 and 3
        // come from source row 1 and land at indices 1 and 0. Each call to expand creates a fresh
        // array, so repeated rows do not share storage.
        for (int row = 0; row < scaledRows; row++) {
            // 反向填充行
            int targetRow = (totalScaledRows - 1) - row;
            // 缩放并填充列
            result[targetRow] = this.rows[row / rowScale].expand(colScale);
        }

        return result;
    }

    DorvaLin(int rowCount, int width) {
        this.rows = new BitRow[rowCount];
        for (int index = 0; index < this.rows.length; index++) {
            // Each row gets (width + 4) * 17 + 1 cells. For width 2 that is 103 cells, which is
            // more than the 34 recorded in scaledWidth.
            this.rows[index] = new BitRow((width + 4) * 17 + 1);
        }

        this.scaledWidth = width * 17;
        this.rowCount = rowCount;
        this.current = -1;
    }

    /**
     * Moves the cursor to the next row without a bounds check. Moving past the last row makes
     * currentRow throw.
     */
    void advance() {
        current++;
    }
}
