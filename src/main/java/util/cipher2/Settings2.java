package util.cipher2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import brarovik.grid.GridCipher;
import brarovik.scramble.FeatureFlags;
import util.crypto.keystore.Algorithm;
import util.crypto.keystore.StreamFactory;

/**
 * Container holding a data block, an algorithm context and a set of
 * key/value pairs. Instances are created through {@link Builder}.
 */
public final class Settings2 extends StreamFactory {
    private static short[] shortKeys;
    private static byte[] byteKeys;
    private static int seed;
    private static int offset;
    private static int mask;
    private static int shift;
    private static byte[] keyBytes;

    /**
     * Sets up the tables used to decode strings
     */
    static {
        Settings2.initTables();
        offset = 445134005;
        mask = 1667098790;
        shift = 70;
        keyBytes = new byte[]{};
    }

    /**
     * The data block
     */
    private final byte[] data;

    /**
     * Defines the context
     */
    private final Algorithm context;

    /**
     * The key/value pairs
     */
    private final Map<String, Object> values;

    /**
     * Creates a new Settings2 container
     * @param builder the builder
     */
    private Settings2(Builder builder) {
        if (FeatureFlags.isEnabled()) {
            throw new IllegalArgumentException(decodeString((byte) -18, -445134005, -44, (short) 0, -1667098710).intern());
        }
        this.data = Builder.getData(builder);
        this.context = Builder.getContext(builder);
        this.values = new HashMap<String, Object>(
                Builder.getValues(builder).size());
        for (Map.Entry tmpEntry
                : (Set<Map.Entry>) Builder.getValues(builder).entrySet()) {
            ((Map) this.values).put(tmpEntry.getKey(), tmpEntry.getValue());
        }
    }

    /**
     * Decodes a string from the key tables
     */
    private static String decodeString(byte xorKey, int index, int length, short delta, int firstChar) {
        try {
            StringBuilder builder = new StringBuilder();
            int count = length + shift;
            boolean fromTable = count == -1;
            if (fromTable) {
                byte[] table = keyBytes;
                if (table == null) {
                    count = (short) (shortKeys[offset + index] + shift);
                } else {
                    count = (byte) (table[offset + index] + shift);
                }
            }
            if (count > 0) {
                int position = index + count - 2 + offset + (fromTable ? 1 : 0);
                char current = (char) (firstChar + mask);
                builder.append(current);
                for (int n = 1; n < count; n++) {
                    byte[] table = keyBytes;
                    short step;
                    if (table != null) {
                        step = (byte) (table[position] + delta);
                    } else {
                        step = (short) (shortKeys[position] + delta);
                    }
                    position--;
                    current += step ^ xorKey;
                    builder.append(current);
                }
            }
            try {
                byte first = (byte) (seed & 5);
                byte second = (byte) (first - 1);
                return (String) Object.class.getMethod(decodeName(first, second, second), (Class<?>[]) null)
                        .invoke(builder, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the value stored under the given name
     * @param name the name of the property
     * @return the value
     */
    public Object get(String name) {
        return this.values.get(name);
    }

    /**
     * @return the context
     */
    public Algorithm getContext() {
        return this.context;
    }

    /**
     * @return the data block
     */
    public byte[] getData() {
        if (FeatureFlags.isEnabled()) {
            throw new IllegalArgumentException(decodeString((byte) -18, -445134005, -44, (short) 0, -1667098710).intern());
        }
        return this.data;
    }

    private static void initTables() {
        byteKeys = new byte[]{};
        seed = 211;
    }

    /**
     * Decodes a method name from the key table
     */
    private static String decodeName(short key, byte keyByte, byte lengthIndicator) {
        int position = 10 - keyByte * 7;
        byte[] byteKeys_ = byteKeys;
        int length = 8 - lengthIndicator * 3;
        int current = key * 12 + 104;
        byte[] result = new byte[length];
        int i = 0;
        if (byteKeys_ == null) {
            current = length + -current + 3;
        }
        while (true) {
            position++;
            result[i] = (byte) current;
            if (++i == length) {
                return new String(result, 0);
            }
            current = current + -byteKeys_[position] + 3;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Defines the builder impl for a Settings container type
     */
    public static class Builder implements StreamFactory.Builder {
        private static char keyChar = '\u0005';

        private static char[] alphabet = {};

        /** Determines if we've built yet */
        private boolean built = false;

        /** The data block */
        private final byte[] data;

        /** The context */
        private Algorithm context;

        /** The properties */
        private Map<String, Object> values;

        /**
         * Creates a new Builder
         * @param data the data object
         */
        public Builder(byte[] data) {
            this.data = data;
            this.context = Algorithm.DEFAULT;
            this.values = new HashMap<String, Object>();
        }

        /**
         * Throws if the container has already been built
         */
        private void ensureOpen() {
            if (this.built) {
                throw new IllegalStateException(decode("", (byte) 17, 51).intern());
            }
        }

        /**
         * @param b the builder
         * @return the data
         */
        public static byte[] getData(Builder b) {
            return b.data;
        }

        /**
         * @param b the builder
         * @return the context
         */
        public static Algorithm getContext(Builder b) {
            return b.context;
        }

        /**
         * Decodes a string by character pairs using the alphabet grid
         */
        private static String decode(String encoded, byte delta, int length) {
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            char[] table = alphabet;
            char key = keyChar;
            char[] result = new char[length];
            if (length % 2 != 0) {
                length--;
                result[length] = (char) (chars[length] - delta);
            }
            if (length > 1) {
                for (int i = 0; i < length; i += 2) {
                    char first = chars[i];
                    char second = chars[i + 1];
                    if (first != second) {
                        int firstRow = GridCipher.row(first, key);
                        int firstColumn = GridCipher.column(first, key);
                        int secondRow = GridCipher.row(second, key);
                        int secondColumn = GridCipher.column(second, key);
                        if (firstColumn == secondColumn) {
                            int nextFirstRow = GridCipher.next(firstRow, key);
                            int nextSecondRow = GridCipher.next(secondRow, key);
                            int firstIndex = GridCipher.cell(nextFirstRow, firstColumn, key);
                            int secondIndex = GridCipher.cell(nextSecondRow, secondColumn, key);
                            result[i] = table[firstIndex];
                            result[i + 1] = table[secondIndex];
                        } else if (firstRow == secondRow) {
                            int nextFirstColumn = GridCipher.next(firstColumn, key);
                            int nextSecondColumn = GridCipher.next(secondColumn, key);
                            int firstIndex = GridCipher.cell(firstRow, nextFirstColumn, key);
                            int secondIndex = GridCipher.cell(secondRow, nextSecondColumn, key);
                            result[i] = table[firstIndex];
                            result[i + 1] = table[secondIndex];
                        } else {
                            int firstIndex = GridCipher.cell(firstRow, secondColumn, key);
                            int secondIndex = GridCipher.cell(secondRow, firstColumn, key);
                            result[i] = table[firstIndex];
                            result[i + 1] = table[secondIndex];
                        }
                    } else {
                        result[i] = (char) (first - delta);
                        result[i + 1] = (char) (second - delta);
                    }
                }
            }
            return new String(result);
        }

        /**
         * @param b the builder
         * @return the values
         */
        public static Map getValues(Builder b) {
            return b.values;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public StreamFactory.Builder with(Algorithm context) {
            return this.setContext(context);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public StreamFactory.Builder set(String name, Object value) {
            return this.set2(name, value);
        }

        /**
         * Sets a key/value pair that is specific to the Settings class
         * @param name the name of the property
         * @param value the value to set
         * @return this builder
         */
        public Builder set2(String name, Object value) {
            this.ensureOpen();
            this.values.put(name, value);
            return this;
        }

        /**
         * Sets the context to use for encryption; a null context is ignored
         * @param ctx the encryption context
         * @return this builder
         */
        public Builder setContext(Algorithm ctx) {
            this.ensureOpen();
            if (ctx != null) {
                this.context = ctx;
            }
            return this;
        }

        /**
         * Builds the container and releases the builder's references
         * @return the element that was built
         */
        public Settings2 build2() {
            this.ensureOpen();
            Settings2 settings = new Settings2(this);
            this.built = true;

            // Clear references held by the builder
            this.context = null;
            Iterator<String> iterator = this.values.keySet().iterator();
            while (iterator.hasNext()) {
                String name = iterator.next();
                this.values.put(name, null);
            }
            this.values = null;
            return settings;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public StreamFactory build() {
            return this.build2();
        }
    }
}
