package brarovik.bits;

/**
 * Integer arithmetic functions.
 */
public class IntMath {

    /**
     * @param i The numerator
     * @param j The denominator
     * @return int i/j
     */
    public static int divide(int i, int j) {
        return (int) (i / j);
    }

    /**
     * @param i numerator
     * @param j denominator
     * @return int (i + j - 1) % j
     */
    public static int modCeil(int i, int j) {
        return ((i + j - 1) % j);
    }

    /**
     * @param i The numerator
     * @param j The denominator
     * @return int i % j
     */
    public static int remainder(int i, int j) {
        return i % j;
    }

    /**
     * @param i the base
     * @param j the additional component
     * @param k the multiplier
     * @return int i*k + j
     */
    public static int multiplyAdd(int i, int j, int k) {
        return i * k + j;
    }
}
