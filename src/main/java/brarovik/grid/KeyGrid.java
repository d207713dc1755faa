package brarovik.grid;

import brarovik.cipher2.IntOps;

/**
 * The grid helpers of {@link IntOps} under the name its callers use.
 */
public final class KeyGrid extends IntOps {

    private KeyGrid() {
    }

    /** The cell at {@code row} and {@code column}. */
    public static int cellAt(int row, int column, int width) {
        // Same computation as GridCipher.cell; both delegate to IntOps.cellIndex.
        return cellIndex(row, column, width);
    }
}
