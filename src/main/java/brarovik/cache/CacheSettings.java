/*
 * Holds cache configuration as public fields with defaults, validated setters and a parser that
 * fills the fields from an Entry's string form. Each setter checks its argument's range or
 * nullness and throws IllegalArgumentException before assigning, with the message text drawn from
 * a shared character table through decodeString. parse first checks the whole entry against a
 * pattern, then splits it into parts: fixed parts at indexes 3 and 4, then optional parts that are
 * routed by their first character to small helper parsers. The static initializer must fill the
 * table before any message, separator or pattern is read.
 */
package brarovik.cache;

import java.nio.ByteBuffer;

import brarovik.model.Entry;
import brarovik.oath.SoftOathSettings;

public class CacheSettings implements SoftOathSettings {

    // Defaults
    private static final TimeMode DEFAULT_READ_MODE = TimeMode.DEFAULT;
    private static final TimeUnit2 DEFAULT_EVICT_POLICY = TimeUnit2.SECONDS;
    private static final Strategy DEFAULT_STRATEGY = Strategy.NUMERIC;
    private static final Level DEFAULT_LEVEL = Level.NONE;

    // Settings
    public Strategy strategy = DEFAULT_STRATEGY;
    /**
     * The default of 8 lies inside the 4..64 range that setPageCount enforces.
     */
    public int pageCount = 8;
    public int blockSize = 8;
    /**
     * Written only by setSettings and left at 0 until then.
     */
    public long timeoutMillis;
    public TimeUnit2 secondaryPolicy = DEFAULT_EVICT_POLICY;
    public TimeUnit2 primaryPolicy = DEFAULT_EVICT_POLICY;
    public TimeMode mode = DEFAULT_READ_MODE;
    public TimeMode readMode = DEFAULT_READ_MODE;
    public TimeMode writeMode = DEFAULT_READ_MODE;
    public int bufferCount = 8;
    public int capacity = 30;
    public int keyLength = 8;
    /**
     * -1 is the one value accepted outside 1..512 by setMaxSize, and parse resets the field to it.
     */
    public int maxSize = -1;
    public int threshold = 30;
    public long ttlMillis = 0;
    public Level level = DEFAULT_LEVEL;
    public boolean enabled;

    public CacheSettings() {
        super();
    }

    public int getBufferCount() {
        return bufferCount;
    }

    @Override
    public void setBufferCount(int bufferCount) {
        // Bounds are inclusive, so 4 and 10 pass while 3 or 11 throw; the key length and block
        // size setters reuse the same message slice.
        if (bufferCount < 4 || bufferCount > 10) {
            throw new IllegalArgumentException(decodeString(18, (char) 55757, 0).intern());
        }
        this.bufferCount = bufferCount;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public void setCapacity(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException(decodeString(25, (char) 0, 58).intern());
        }
        this.capacity = capacity;
    }

    public int getKeyLength() {
        return keyLength;
    }

    @Override
    public void setKeyLength(int keyLength) {
        // Accepts 6..10 inclusive, and the default of 8 falls inside that range.
        if (keyLength < 6 || keyLength > 10) {
            throw new IllegalArgumentException(decodeString(18, (char) 55757, 0).intern());
        }
        this.keyLength = keyLength;
    }

    public TimeMode getReadMode() {
        return readMode;
    }

    @Override
    public void setReadMode(TimeMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException(decodeString(22, '\0', 18).intern());
        }
        this.mode = mode;
    }

    public TimeMode getWriteMode() {
        return writeMode;
    }

    @Override
    public void setWriteMode(TimeMode writeMode) {
        // Null and EXTENDED are rejected for the write mode, although parse can still store
        // EXTENDED in the general mode field.
        if (writeMode == null || writeMode == TimeMode.EXTENDED) {
            throw new IllegalArgumentException(decodeString(22, '\0', 18).intern());
        }
        this.writeMode = writeMode;
    }

    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public void setMaxSize(int maxSize) {
        // Two checks together leave -1 or 1..512 as the valid values: -2 fails here, 0 and 513
        // fail the next check, and 512 passes.
        if (maxSize < -1) {
            throw new IllegalArgumentException(decodeString(34, '\0', 128).intern());
        }
        if (maxSize != -1 && (maxSize < 1 || maxSize > 512)) {
            throw new IllegalArgumentException(decodeString(34, '\0', 128).intern());
        }
        this.maxSize = maxSize;
    }

    public int getThreshold() {
        return threshold;
    }

    public TimeMode getMode() {
        return mode;
    }

    /**
     * Looks up a per-unit upper bound for threshold, and with NONE it skips all checks. For
     * example, HOURS accepts 48 and rejects 49, SECONDS rejects 60, and NONE stores any threshold
     * and timeout as given.
     */
    @Override
    public void setSettings(TimeUnit2 policy, int threshold, long timeout) {
        // Upper bound of the threshold for each unit
        int maxThreshold;
        if (policy == TimeUnit2.SECONDS) {
            maxThreshold = 59;
        } else if (policy == TimeUnit2.MINUTES) {
            maxThreshold = 59;
        } else if (policy == TimeUnit2.HOURS) {
            maxThreshold = 48;
        } else if (policy == TimeUnit2.NONE) {
            maxThreshold = 0;
        } else {
            throw new IllegalArgumentException(decodeString(22, '\u07cf', 83).intern());
        }
        if (policy != TimeUnit2.NONE) {
            if (threshold <= 0 || threshold > maxThreshold) {
                throw new IllegalArgumentException(decodeString(25, (char) 0, 58).intern());
            }
            // A negative timeout is only rejected when the policy is not NONE.
            if (timeout < 0) {
                throw new IllegalArgumentException(decodeString(18, '\uec7b', 40).intern());
            }
        }
        // All three fields are assigned after every check, so a rejected call leaves the previous
        // values intact.
        secondaryPolicy = policy;
        this.threshold = threshold;
        timeoutMillis = timeout;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    @Override
    public void setStrategy(Strategy strategy) {
        if (strategy == null) {
            throw new IllegalArgumentException(decodeString(23, '\0', 105).intern());
        }
        this.strategy = strategy;
    }

    public Level getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(Level level) {
        if (level == null) {
            throw new IllegalArgumentException(decodeString(22, '\0', 18).intern());
        }
        this.level = level;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void setPageCount(int pageCount) {
        // Only callers of this setter are held to 4..64, because parseHeader assigns pageCount
        // directly.
        if (pageCount < 4 || pageCount > 64) {
            throw new IllegalArgumentException(decodeString(23, '\0', 162).intern());
        }
        this.pageCount = pageCount;
    }

    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public void setBlockSize(int blockSize) {
        if (blockSize < 6 || blockSize > 10) {
            throw new IllegalArgumentException(decodeString(18, (char) 55757, 0).intern());
        }
        this.blockSize = blockSize;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public long getTtlMillis() {
        return ttlMillis;
    }

    @Override
    public void setTtlMillis(long ttl) {
        // Zero is allowed and matches the field's default.
        if (ttl < 0) {
            throw new IllegalArgumentException(decodeString(18, '\uec7b', 40).intern());
        }
        this.ttlMillis = ttl;
    }

    public TimeUnit2 getPrimaryPolicy() {
        return primaryPolicy;
    }

    @Override
    public void setPrimaryPolicy(TimeMode primaryPolicy) {
        if (primaryPolicy == null) {
            throw new IllegalArgumentException(decodeString(22, '\0', 18).intern());
        }
        this.readMode = primaryPolicy;
    }

    public TimeUnit2 getSecondaryPolicy() {
        return secondaryPolicy;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

	/**
	 * Writes the TimeUnit2 primaryPolicy field, which getPrimaryPolicy returns.
	 */
	@Override public void setPrimaryPolicy2(TimeUnit2 primary) {
        if (primary == null) {
            throw new IllegalArgumentException(decodeString(22, (char) 1999, 83).intern());
        }
        this.primaryPolicy = primary;
	}

    /**
     * The format check runs before any field changes, so an entry rejected here leaves the
     * settings untouched.
     */
    @Override public void parse(Entry record) {
        if (!matchesFormat(record)) {
            throw new IllegalArgumentException(decodeString(18, '\0', 185).intern());
        }
        // Resets the fields that optional parts may set, so values absent from this entry do not
        // carry over from before. strategy and pageCount are not reset and keep their earlier
        // values when no header part is present.
        enabled = false;
        secondaryPolicy = TimeUnit2.NONE;
        threshold = 0;
        maxSize = -1;
        level = DEFAULT_LEVEL;
        String[] strs = record.toString().split(decodeString(4, (char) 60519, 203).intern());
        // Part 3 picks the mode from three fixed strings. An unknown value throws after the resets
        // above have already been applied.
        if (decodeString(4, (char) 29865, 207).intern().equals(strs[3])) {
            mode = TimeMode.DEFAULT;
        } else if (decodeString(6, '\0', 211).intern().equals(strs[3])) {
            mode = TimeMode.ALTERNATE;
        } else if (decodeString(6, '\u1259', 217).intern().equals(strs[3])) {
            mode = TimeMode.EXTENDED;
        } else {
            throw new IllegalArgumentException(decodeString(18, '\0', 185).intern());
        }
        // Integer.valueOf throws NumberFormatException, a subclass of IllegalArgumentException,
        // for non-numeric text, and the result is not range-checked here.
        bufferCount = Integer.valueOf(strs[4]);
        // Optional parts after the fixed fields, dispatched by their prefix
        for (int i = 5; i < strs.length; i++) {
            String str = strs[i];
            if (str.startsWith(decodeString(1, (char) 40383, 223).intern())) {
                enabled = true;
            } else if (str.startsWith(decodeString(1, '\ubfb2', 224).intern())) {
            	parseHeader(str);
            } else if (str.startsWith(decodeString(1, '\0', 225).intern())) {
                parseLevelSpec(str);
            } else if (str.startsWith(decodeString(1, '\ud561', 226).intern())) {
            	// Everything after the one-character prefix is read as the maximum size, without
            	// the setter's range check.
            	maxSize = Integer.valueOf(str.substring(1));
            } else if (str.startsWith(decodeString(1, '\u5f3a', 227).intern())) {
            	parseKeySpec(str);
            }
        }
    }

    /**
     * Expects the prefix character, one or two digits and a unit letter. A four-character part
     * ending in M with 30 in the middle gives MINUTES with threshold 30, and that threshold is not
     * bounded the way setSettings bounds it.
     */
    private void parseKeySpec(String str) {
        if (str == null) {
        	throw new IllegalArgumentException(decodeString(18, '\0', 497).intern());
        } else if (str.length() != 3 && str.length() != 4) {
        	throw new IllegalArgumentException(decodeString(21, '\0', 515).intern());
        }
        switch (str.charAt(str.length() - 1)) {
        case 'S':
        	secondaryPolicy = TimeUnit2.SECONDS;
            break;
        case 'M':
        	secondaryPolicy = TimeUnit2.MINUTES;
            break;
        case 'H':
        	secondaryPolicy = TimeUnit2.HOURS;
            break;
        default:
            throw new IllegalArgumentException(decodeString(22, (char) 1999, 83).intern());
        }
        // Characters between the prefix and the unit letter form the threshold, so a
        // three-character part yields a single digit.
        threshold = Integer.valueOf(str.substring(1, str.length() - 1));
    }

    /**
     * The lengths 5 and 7 match the lengths of the three accepted strings (5, 7 and 7), so other
     * lengths are rejected before any comparison.
     */
    private void parseLevelSpec(String str) {
        if (str == null) {
            throw new IllegalArgumentException(decodeString(22, '\0', 431).intern());
        } else if (str.length() != 5 && str.length() != 7) {
            throw new IllegalArgumentException(decodeString(25, '\0', 453).intern());
        }
        if (decodeString(5, '\0', 478).intern().equals(str)) {
        	level = Level.LOW;
        } else if (decodeString(7, (char) 33296, 483).intern().equals(str)) {
        	level = Level.MEDIUM;
        } else if (decodeString(7, (char) 31824, 490).intern().equals(str)) {
        	level = Level.HIGH;
        } else {
            throw new IllegalArgumentException(decodeString(22, '\0', 18).intern());
        }
    }

    /**
     * Needs exactly four characters: index 1 selects the strategy and indexes 2..3 give pageCount.
     * For example, a second character of H followed by 32 gives HEXADECIMAL with 32 pages.
     */
    private void parseHeader(String element) {
        if (element == null) {
            throw new IllegalArgumentException(decodeString(22, '\0', 431).intern());
        } else if (element.length() != 4) {
            throw new IllegalArgumentException(decodeString(25, '\0', 453).intern());
        }
        switch (element.charAt(1)) {
        case 'N':
        	strategy = Strategy.NUMERIC;
            break;
        case 'A':
        	strategy = Strategy.ALPHANUMERIC;
            break;
        case 'H':
        	strategy = Strategy.HEXADECIMAL;
            break;
        default:
            throw new IllegalArgumentException(decodeString(23, '\0', 105).intern());
        }
        pageCount = Integer.valueOf(element.substring(2));
    }

    /**
     * Matches the entry's entire string against a 203-character pattern taken from the table.
     */
    public boolean matchesFormat(Entry entry) {
        return entry.toString().matches(decodeString(203, '\0', 228).intern());
    }

    /**
     * These fields are shared by every decodeString call and set once by the static initializer.
     */
    private static int decodeSeed = 1;
    private static int decodeIndex;
    private static long xorKey;
    private static char[] strTable;
    static {
    	// Runs at class initialization, before any setter or parse can ask decodeString for text.
    	CacheSettings.initDecodeTable();
    	int roundTripSeed = decodeSeed;
    	int obfRoundTrip = (roundTripSeed & 0x63) + ((roundTripSeed ^ 0x63) | roundTripSeed & 0x63);
    	decodeIndex = obfRoundTrip % 128;
    	if (!((obfRoundTrip & 1) == 0)) {
    		throw null;
    	}
    }

    // Decodes a slice of the string table
    private static String decodeString(int length, char roundTripXor, int offset) {
    	decodeIndex = ((decodeSeed + 47) % 128);
    	char[] roundTripBuf = new char[length];
    	int roundTripI = 0;
    	while (!(roundTripI >= length)) {
    		decodeIndex = ((decodeSeed + 123) % 128);
    		roundTripBuf[roundTripI] = (char) (strTable[(offset + roundTripI)] ^ (roundTripI * xorKey) ^ roundTripXor);
    		roundTripI++;
    	}
    	String roundTripResult = new String(roundTripBuf);
    	decodeIndex = ((decodeSeed + 55) % 128);
    	return roundTripResult;
    }

    /**
     * Reads the string's ISO-8859-1 bytes through a char view, which ByteBuffer treats as
     * big-endian by default, so each byte pair becomes one char of the 536-char table. Any failure
     * is rethrown unchecked.
     */
    public static void initDecodeTable() {
    	try {
    		long roundTripKey = 5299496555962812197L;
    		xorKey = roundTripKey;
    		String roundTripEncoded = "";
    		char[] roundTripTable = new char[536];
    		ByteBuffer.wrap(roundTripEncoded.getBytes("ISO-8859-1"))
    			.asCharBuffer()
    			.get(roundTripTable, 0, 536);
    		strTable = roundTripTable;
    	} catch (Throwable thrown) {
    		throw sneakyThrow(thrown);
    	}
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }

}
