package brarovik.cipher2;

/**
 * Integer helpers of the character-pair decoders: arithmetic and the cells of a square grid whose
 * side is {@code width}, numbered row by row.
 */
public class IntOps {

    protected IntOps() {
    }

    /** {@code a / b}. */
    public static int divide(int a, int b) {
        // Truncates toward zero: divide(-7, 2) is -3; b of 0 throws ArithmeticException.
        return a / b;
    }

    /** {@code a} modulo {@code b}, never negative for a positive {@code b}. */
    public static int mod(int a, int b) {
        // floorMod(-7, 3) is 2, where -7 % 3 is -1.
        return Math.floorMod(a, b);
    }

    /** {@code a / b}. */
    public static int quotient(int a, int b) {
        return a / b;
    }

    /** {@code a % b}. */
    public static int remainder(int a, int b) {
        // Keeps the sign of a: remainder(-7, 3) is -1.
        return a % b;
    }

    /** {@code a * m + b}. */
    public static int multiplyAdd(int a, int b, int m) {
        // Overflow wraps around, as int arithmetic does.
        return a * m + b;
    }

    /** {@code high * base + low}. */
    public static int combine(int high, int low, int base) {
        return high * base + low;
    }

    /** The row of cell {@code cell}. */
    public static int row(int cell, int width) {
        // With width 4, cell 9 is row 2, column 1; a negative cell gives a negative column.
        return cell / width;
    }

    /** The row of cell {@code cell}. */
    public static int rowOf(int cell, int width) {
        return cell / width;
    }

    /** The column of cell {@code cell}. */
    public static int column(int cell, int width) {
        return cell % width;
    }

    /** The column of cell {@code cell}. */
    public static int columnOf(int cell, int width) {
        return cell % width;
    }

    /** The cell at {@code row} and {@code column}. */
    public static int index(int row, int column, int width) {
        // Inverse of row and column: row 2, column 1, width 4 gives cell 9.
        return row * width + column;
    }

    /** The cell at {@code row} and {@code column}. */
    public static int indexOf(int row, int column, int width) {
        return row * width + column;
    }

    /** The cell at {@code row} and {@code column}. */
    public static int indexAt(int row, int column, int width) {
        return row * width + column;
    }

    /** The cell at {@code row} and {@code column}. */
    public static int cellIndex(int row, int column, int width) {
        return row * width + column;
    }

    /** The position after {@code position}, back to 0 after the last one. */
    public static int next(int position, int width) {
        // With width 4, position 3 goes to 0.
        return (position + 1) % width;
    }

    /** The position after {@code position}, back to 0 after the last one. */
    public static int advance(int position, int width) {
        return (position + 1) % width;
    }

    /** {@code position} moved on by one, back to 0 after the last one. */
    public static int shift(int position, int width) {
        return (position + 1) % width;
    }

    /** The position after {@code position}, wrapping to 0 after the last one. */
    public static int wrapIndex(int position, int width) {
        return (position + 1) % width;
    }
}
