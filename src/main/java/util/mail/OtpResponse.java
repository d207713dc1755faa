/*
 * Holds a one-time-password response made of an acceptance value, an optional Entry and a string
 * metadata map, exposed through the Response accessors and persisted under the mapped names. The
 * constructor checks how acceptance and otp pair up before storing meta. The message, tag and type
 * strings are rebuilt on demand by decodeString from int arrays using the static keyTable, which
 * the static initializer fills. Each accessor also advances the static counters stateIndex and
 * stateCounter by adding a constant mod 128, and several accessors branch on whether the result is
 * even or odd.
 */
package util.mail;

import java.util.HashMap;
import java.util.Map;

import brarovik.cipher2.Blowfish;
import brarovik.response.Response;
import brarovik.mapping.Mapped;
import brarovik.mapping.Persisted;
import brarovik.mail.Entry;
import brarovik.errors.WrappedException;

public class OtpResponse extends BaseArchiveLoader implements Response {
    @Mapped(name = "accepted")
    @Persisted
    private Acceptance acceptance;
    @Mapped(name = "otp")
    @Persisted
    private Entry otp;
    /**
     * Counters shared by all instances without synchronization; they start at 1 and 0 in the
     * static initializer.
     */
    private static int stateIndex, stateCounter;
    private static int[] keyTable;
    private static byte[] keyBytes5;
    /**
     * Public and nullable; getMeta replaces a null value with an empty HashMap on first call.
     */
    @Mapped(name = "meta")
    @Persisted
    public Map<String, String> meta;
    private static int seed2;

    public OtpResponse(Acceptance acceptance, Entry otp, Map<String, String> meta2) throws WrappedException {
        this.acceptance = acceptance;
        this.otp = otp;
        // Throws a WrappedException when otp is null with ABSENT or non-null with PRESENT; any
        // other pairing passes.
        boolean a = otp == null && acceptance == Acceptance.ABSENT;
        boolean b = otp != null && acceptance == Acceptance.PRESENT;
        if (a | b) {
            throw new WrappedException(decodeString(new int[]{710221881, -1982953263, 1918279275, 920533018, 185198161, -1168073585, -1026679499, 1192380146, 756334028, 94873808, -1758629072, 136616104, -204516597, -1321600599, -1578452975, -423348790, 1566593727, -613461858, 202645002, 1302960470, 2131581628, -901890831, -1148410293, -507215800, 1281099361, -1037067678, 302992246, 1867146579, 1457611000, -1519889333, 1121706071, 158594169}, 64).intern());
        }
        // Stored as given, even when null.
        this.meta = meta2;
    }

    // Decrypts pairs of ints as 64-bit blocks with a copy of the key table and keeps the first 'length' chars.
    private static String decodeString(int[] data, int length) {
        char[] block = new char[4];
        // Two chars per int, so 32 ints give 64 chars. data must have an even length or data[next]
        // overruns, and length may not exceed twice data.length.
        char[] chars = new char[data.length << 1];
        // Works on a clone, so process gets a private copy instead of the shared static table.
        int[] keys = (int[]) keyTable.clone();
        int index = 0;
        while (index < data.length) {
            stateIndex = (stateCounter + 125) % 128;
            // Each int is split into its high 16 bits and then its low 16 bits, giving the four
            // chars of one 64-bit block.
            block[0] = (char) (data[index] >> 16);
            block[1] = (char) data[index];
            int next = index + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            Blowfish.process(block, keys, false);
            int offset = index << 1;
            chars[offset] = block[0];
            chars[offset + 1] = block[1];
            chars[offset + 2] = block[2];
            chars[offset + 3] = block[3];
            index += 2;
            stateIndex = (stateCounter + 33) % 128;
        }
        return new String(chars, 0, length);
    }

    @Override
    public Map<String, String> getMeta() {
        int state = stateIndex;
        // Equal to (stateIndex + 91) % 128, because xor plus doubled and is addition.
        stateCounter = ((state ^ 0x5b) + ((state & 0x5b) << 1)) % 128;
        if (this.meta == null) {
            this.meta = new HashMap<>();
            int current = stateIndex;
            int mixed = current ^ 0x5f;
            // Reduces to (stateIndex + 95) % 128.
            stateCounter = (((current & 0x5f | mixed) << 1) - ~-mixed - 1) % 128;
        }
        Map<String, String> meta2 = this.meta;
        // From the initial stateIndex of 1, check is 88, which is even, so the map is returned.
        int check = stateIndex + 88 - 1;
        stateCounter = check % 128;
        if (check % 2 == 0) {
            return meta2;
        }
        throw new NullPointerException();
    }

    @Override
    public void reset() {
        try {
            int state = stateIndex;
            int low = state & 0x59;
            // (s & k) + (s ^ k | s & k) is s + k, so this is (stateIndex + 89) % 128. Whether that
            // sum is even picks the branch.
            int mixed = low + (state ^ 0x59 | low);
            stateCounter = mixed % 128;
            boolean hasOtp;
            if (mixed % 2 == 0) {
                hasOtp = this.otp != null;
            } else {
                Entry otp = this.otp;
                try {
                    ((Integer) Object.class.getMethod(decodeName(0, (short) 0, (short) 0), (Class<?>[]) null).invoke(null, (Object[]) null)).intValue();
                    hasOtp = otp != null;
                } catch (Throwable e) {
                    // Reflection wraps a thrown exception in InvocationTargetException, so its
                    // cause is rethrown when present.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            if (hasOtp) {
                // Reached only when otp is non-null.
                this.otp.reset();
                int counter = stateCounter;
                // (stateCounter + 85) % 128.
                stateIndex = (((counter | 0x56) << 1) - (counter ^ 0x56) - 1) % 128;
            }
            int current = stateIndex;
            stateCounter = ((current ^ 0xf) + ((current & 0xf) << 1)) % 128;
        } catch (Throwable e) {
            // Lets checked throwables from the reflective call pass out although reset declares
            // none.
            throw sneakyThrow(e);
        }
    }

    @Override
    public String getTag() {
        int state = stateIndex;
        int low = state & 0x37;
        // (stateIndex + 55) % 128.
        stateCounter = (low + (state ^ 0x37 | low)) % 128;
        // 18 ints decode to 36 chars, cut to 33. intern makes repeated calls return one pooled
        // String.
        String decodeString = decodeString(new int[]{1816940372, 1840975615, -1714127715, 1405627887, 321454385, 126436505, 960374265, -192849945, -2001800412, -1845710256, 1411718932, 138302487, 527585688, 1362605032, 1672953249, -2085252387, 336605491, -1639184753}, 33).intern();
        stateCounter = (stateIndex + 77) % 128;
        return decodeString;
    }

    @Override
    public Acceptance getAcceptance() {
        int counter = stateCounter;
        int mixed = counter ^ 0x1d;
        int doubled = (counter & 0x1d | mixed) << 1;
        int negated = -mixed;
        // Equals (stateCounter + 29) % 128, because (x & y) + (x | y) is x + y.
        int check = (doubled & negated) + (doubled | negated);
        stateIndex = check % 128;
        Acceptance acceptance2;
        if (check % 2 == 0) {
            acceptance2 = this.acceptance;
            int i = 25 / 0;
        } else {
            acceptance2 = this.acceptance;
        }
        return acceptance2;
    }

    @Override
    public String getType() {
        int counter = stateCounter;
        // (stateCounter + 31) % 128. From a counter of 0, stateIndex becomes 31 and check becomes
        // 48, which is even.
        stateIndex = (((counter | 0x1f) << 1) - (counter ^ 0x1f)) % 128;
        // 32 ints decode to 64 chars, of which 61 are kept.
        String decodeString = decodeString(new int[]{47748786, 1003193022, -914588549, -1897748146, 861310419, 1950800480, 1063093443, 1672209640, -1734662887, -1040120824, -1245187196, -894567155, -1792730259, -1541568207, -135210031, 193478276, 408703647, 1069615103, -1578452975, -423348790, 1566593727, -613461858, -456042114, 1228134555, 217473468, 1821137890, -1045309557, -1158160245, 130290413, -2147028521, 671821872, 929785681}, 61).intern();
        int state = stateIndex;
        int low = state & 0x11;
        int check = ((state | 0x11) & ~low) + (low << 1);
        stateCounter = check % 128;
        if (check % 2 == 0) {
            return decodeString;
        }
        throw new NullPointerException();
    }

    // Builds a name from running sums over keyBytes5.
    private static String decodeName(int lengthSeed, short valueSeed, short offsetSeed) {
        byte[] table = keyBytes5;
        // With the arguments (0, 0, 0) used here, this starts at table index 4 and builds 8 bytes,
        // so it reads entries 4 through 10, the last of the 11.
        int tableIndex = 4 - offsetSeed * 2;
        int nameLength = lengthSeed * 4 + 8;
        int value = valueSeed * 3 + 104;
        byte[] nameBytes = new byte[nameLength];
        int lastIndex = nameLength - 1;
        int nameIndex;
        if (table == null) {
            value = tableIndex + lastIndex + 3;
            nameIndex = 0;
            tableIndex++;
        } else {
            nameIndex = 0;
        }
        while (true) {
            nameBytes[nameIndex] = (byte) value;
            if (nameIndex == lastIndex) {
                // This constructor takes each byte as the low 8 bits of a char whose high byte is
                // 0.
                return new String(nameBytes, 0);
            }
            nameIndex++;
            // Each byte is the previous one plus the next table entry plus 3, wrapping on byte
            // overflow.
            value = value + table[tableIndex] + 3;
            tableIndex++;
        }
    }

    private static void initTable() {
        keyBytes5 = new byte[]{55, -38, 11, -26, -10, 15, -14, -40, 41, -14, -2};
        seed2 = 244;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts this cast.
        // The RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    static {
        // keyBytes5 and keyTable are set during class initialization, before any decodeName or
        // decodeString call can run.
        initTable();
        stateIndex = 1;
        stateCounter = 0;
        keyTable = new int[]{-1427182174, -324844137, 184046987, -752655128, -743552213, 287670469, 352618034, 1000971837, -1195961083, -963683922, 1323743998, -357775553, -1216031443, -906243176, -1344670040, -2096978604, 2039442922, -265390730};
    }
}
