package brarovik.buildinfo;

import java.util.NoSuchElementException;

import brarovik.validation.Preconditions;

/**
 * A container that may or may not hold a non-null value.
 *
 * @param <T> The type of object stored in this optional.
 */
public final class Optional2<T> {

    private final T value;

    private Optional2() {
        value = null;
    }

    private Optional2( T value ) {
        Preconditions.checkNotNull(value);
        this.value = value;
    }

    private static int offsetA;
    private static int multiplierA;
    private static byte[] tableBytes;
    private static short[] tableShorts;
    private static int xorB;
    private static int counter;
    private static int index;

    /**
     * Empty Optional of type T. Denoted with singleton EMPTY instance.
     */
    private static final Optional2<?> EMPTY;

    static {
        index = 1;
        initTables();
        EMPTY = new Optional2<>();
        int next = counter + 73;
        index = next % 128;
        if( next % 2 == 0 ) {
            throw null;
        }
    }

    /**
     * Returns the singleton instance of an empty optional.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional2<T> empty() {
        int state = counter;
        index = (state + 27) % 128;
        Optional2<T> y = (Optional2<T>) EMPTY;
        int next = state + 85;
        index = next % 128;
        if( next % 2 != 0 ) {
            return y;
        }
        throw null;
    }

    /**
     * Returns an optional with an internal value field set.
     *
     * @param value The value of the optional
     * @return an optional contain a non-null value at creation.
     */
    public static <T> Optional2<T> of(T value) {
        final Optional2<T> y = new Optional2<T>(value);

        counter = (index + 3) % 128;

        return y;
    }

    /**
     * Returns an optional with an internal value field set.
     * @param value The value to place within the optional.
     * @return An optional possible contains a value which maybe null.
     */
    public static <T> Optional2<T> ofNullable(T value) {
        int state = counter;
        int next = state + 109;
        index = next % 128;
        if( next % 2 == 0 ) {
            throw null;
        }
        if( value != null ) return of(value);

        state += 47;
        index = state % 128;
        Optional2<T> y = empty();
        if( state % 2 == 0 ) {
            int fault = 61 / 0;
        }
        return y;
    }

    /**
     * Decodes a string from the encoded tables.
     *
     * @param base  The key xored with each table entry.
     * @param offset Added to the length seed to form the length.
     * @param divisor Added to each table entry.
     * @param multiplier The start position in the tables.
     * @param addend Added to the first character.
     * @return The decoded string.
     */
    private static String decode(final byte base, final int offset, final short divisor, final int multiplier, final int addend) {
        final StringBuilder sb = new StringBuilder();
        int seed = multiplierA;
        int length = offset + seed;
        int carry = 0;
        int position = 1;
        // 1 when the length has to be read from the tables
        int lengthFromTable = (length == -1 ? 0 : 1) ^ 1;
        if( lengthFromTable != 0 ) {
            counter = (index + 85) % 128;
            byte[] bytes = tableBytes;
            if (bytes != null) {
                length = (byte) (bytes[offsetA + multiplier] + seed);
            } else {
                length = (short) (tableShorts[offsetA + multiplier] + seed);
            }
        }

        if( length > 0 ) {
            int state = index;
            int next = state + 79;
            counter = next % 128;
            int cursor;
            if( next % 2 == 0 ) {
                cursor = multiplier + length - 2 + offsetA;
            } else {
                cursor = multiplier * length % 3 << offsetA;
            }
            if( lengthFromTable != 0 ) {
                state += 71;
                counter = state % 128;
                if( state % 2 == 0 ) {
                    carry = 1;
                }
            }
            cursor += carry;
            char xored = (char) (addend + xorB);

            sb.append( xored );

            for (; position < length; position++) {
                byte[] bytes = tableBytes;
                short entry;
                if( bytes != null ) {
                    counter = (index + 73) % 128;
                    entry = (byte) (bytes[cursor--] + divisor);
                } else {
                    entry = (short) (tableShorts[cursor--] + divisor);
                }
                xored += entry ^ base;

                sb.append(xored);
            }
        }

        return sb.toString();
    }

    /**
     * Returns the value, throwing if it is absent.
     * @return The non-null value.
     */
    public T get() {
        int state = index;
        int next = state + 119;
        counter = next % 128;
        if( next % 2 != 0 ) {
            int fault = 73 / 0;
        }
        if( value == null ) {
            throw new NoSuchElementException(decode((byte) 89, -92, (short) 0, 637612646, 812215837).intern());
        }
        T y = value;
        counter = (state + 3) % 128;
        return y;
    }

    /**
     * Is the <code>Optional2</code> value non-null.
     * @return True if the value is present.
     */
    public boolean isPresent() {
        int state = counter;
        int next = state + 71;
        index = next % 128;
        boolean y = false;
        if( next % 2 != 0 ) {
            if( value == null ) {
                state += 71;
                index = state % 128;
            } else {
                y = true;
            }
            return y;
        }
        throw null;
    }

    /**
     * Get the value or the supplied object.
     * @param other The other object to supply.
     * @return The optional or supplied value.
     */
    public T orElse( T other ) {
        int state = (counter + 25) % 128;
        index = state;
        T y = value;
        if( y != null ) {
            state += 41;
            counter = state % 128;
            if( state % 2 != 0 ) {
                throw null;
            }
            other = y;
        } else {
            state += 71;
            counter = state % 128;
        }
        return other;
    }

    public static void initTables()
    {
        tableBytes = new byte[]{};
        xorB = -812215759;
        multiplierA = 108;
        offsetA = -637612646;
    }

}
