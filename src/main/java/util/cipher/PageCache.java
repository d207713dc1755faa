/*
 * Holds one record's data: a title, several strings, a current and a pending Entry, four Entry
 * arrays and a list of (String, Entry) pairs, read and written through get/set methods and
 * released together by close. Every accessor first moves the two static counters stateA and stateB
 * by fixed amounts modulo 128, then branches on the parity. Depending on that parity, a call
 * proceeds, raises ArithmeticException or NullPointerException, or makes a reflective call on
 * Object whose method name comes from decodeKey. Because the counters are static and shared,
 * whether a call completes depends on every earlier call from any instance. Text constants come
 * from decodeText, which runs Xtea over char pairs with four char keys set in the static block.
 */
package util.cipher;

import android.util.Pair;

import java.util.List;

import brarovik.crypto.Xtea;
import brarovik.model.BaseEntry;
import brarovik.model.Entry;
import brarovik.text.EncodedTextEntry;

class PageCache extends ConfigStore implements Session {
    /**
     * Byte table that decodeKey reads; static initializers run in textual order, so this null is
     * replaced when the static block calls initTables.
     */
    private static byte[] keyBytes = null;
    private static int seed;
    // Rolling counters updated by every accessor; their parity picks the branch taken.
    private static int stateA;
    /**
     * Starts at 1 while stateA starts at 0. Each update adds a positive constant to a counter
     * already in 0 to 127 and reduces mod 128, so both stay in that range and the parity of a sum
     * survives the reduction.
     */
    private static int stateB;
    /**
     * The four 16-bit key words for decodeText, handed to Xtea.decryptBlock in the order C, B, D,
     * A rather than A to D.
     */
    private static char charKeyA;
    private static char charKeyB;
    private static char charKeyC;
    private static char charKeyD;
    /**
     * Headers, footers and spareEntries each start as a one-element array wrapping decoded text.
     * Instance initializers run in declaration order before the constructor body, so these
     * decodeText calls move stateA and stateB during construction and can throw there.
     */
    private Entry[] headers = {new EncodedTextEntry(decodeText("")
            .intern())};
    private Entry[] footers = {new EncodedTextEntry(decodeText("")
            .intern())};
    /**
     * close releases every element of this array from the end, so a null slot makes close throw
     * NullPointerException.
     */
    private Entry[] pageEntries = KeyProvider.createKeys();
    private Entry[] tailPages = EntryFactory.createEntries();
    private Entry[] spareEntries = {new EncodedTextEntry(decodeText("")
            .intern())};
    /**
     * Stays null until setPendingEntry; close calls release on it only when it is non-null.
     */
    private Entry pendingEntry = null;
    private String title = decodeText("").intern();
    /**
     * Written by setKey and read by getKey.
     */
    private String key2 = null;
    /**
     * Current entry; close releases it only when it is non-null.
     */
    private Entry entry = null;
    private String tag2 = null;
    private String label2 = null;
    private String url = null;
    private String mime = null;
    private String name2 = null;
    private String description = null;
    /**
     * Public and null until setPairs or a direct write. close calls size() on it with no null
     * check, so close throws NullPointerException unless a list was stored first.
     */
    public List<Pair<String, Entry>> pairs = null;

    static {
        // Must run first so keyBytes is in place before decodeKey can read it. The whole static
        // block finishes before the first instance exists, so the field initializers' decodeText
        // calls already see the four char keys.
        initTables();
        // With stateA 0, the first decodeText computes 43, which is odd, so the first decode takes
        // the branch that converts the text.
        stateA = 0;
        stateB = 1;
        charKeyA = '\ua7d3';
        charKeyB = '\u1dc9';
        charKeyC = '\u96e6';
        charKeyD = '\u86d7';
    }

    /**
     * The field initializers run before this empty body, so constructing an instance runs
     * decodeText several times and also calls KeyProvider.createKeys and
     * EntryFactory.createEntries.
     */
    public PageCache() {}

    // Decrypts the text two chars at a time; the first decoded char holds the length.
    private static String decodeText(String text) {
        // source is an Object so one variable can hold the String and then its char array. A null
        // text leaves it null, and the cast below gives a null array whose length read throws
        // NullPointerException.
        Object source = text;
        // counter is stateA + 43, and stateB takes it mod 128. When stateA is odd, counter is even
        // and the division below raises ArithmeticException, which the catch rethrows unchanged.
        // Example: stateA 0 gives counter 43 and stateB 43, so text is converted in the else
        // branch.
        int counter = stateA + 43;
        stateB = counter % 128;
        if ((counter % 2 == 0 ? 1 : 0) != 0) {
            try {
                int trap = 80 / 0;
            } catch (Throwable e) {
                throw e;
            }
            if (text != null) {
                source = text.toCharArray();
            }
        } else if ((text != null ? 1 : 0) == 1) {
            source = text.toCharArray();
        }
        char[] encoded = (char[]) source;
        // decoded matches encoded in size. The input must have even length, because each pass also
        // reads index + 1 and an odd length would overrun on the last char.
        char[] decoded = new char[encoded.length];
        char[] block = new char[2];
        for (int index = 0; index < encoded.length; index += 2) {
            // stateB does not change inside the loop, so every pass writes the same stateA.
            // Example: stateB 43 gives step 154 and stateA 26.
            int step = stateB + 111;
            stateA = step % 128;
            int parity = step % 2;
            block[0] = encoded[index];
            int nextIndex = index + 1;
            block[1] = encoded[nextIndex];
            // Decrypts the two-char block in place, so block[0] and block[1] hold the plain pair
            // afterward and are copied to the same positions.
            Xtea.decryptBlock(block, charKeyC, charKeyB, charKeyD, charKeyA);
            decoded[index] = block[0];
            decoded[nextIndex] = block[1];
        }
        // The first plain char is a count, not text. The result is the next length chars, so the
        // count must not exceed decoded.length - 1 or the String constructor throws
        // IndexOutOfBoundsException.
        char length = decoded[0];
        return new String(decoded, 1, length);
    }

    public void setUrl(String url) {
        int counter = stateB;
        // The bit mix equals stateB + 39: (a & b) plus (a | b) is a + b, and xor plus the doubled
        // and also adds. Example: stateB 1 gives 40, so stateA is 40 and the branch value is 13.
        int common = counter & 0x27;
        int merged = -(-(counter ^ 0x27 | common));
        int sum = (common ^ merged) + ((common & merged) << 1);
        stateA = sum % 128;
        int branch = sum % 2 != 0 ? 76 : 13;
        // The url is stored before the parity check, so a call that then throws has still replaced
        // it.
        this.url = url;
        // Branch 76 comes from an odd sum, that is, an even stateB, and raises
        // ArithmeticException.
        if (branch != 13) {
            try {
                int trap = 69 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        // This block works out stateB + 63. That has the same parity as stateB + 39, so after the
        // first check passes this one passes too and the method returns. Example: stateB 1 gives
        // 64 and stateA 64.
        int masked = counter & 0x3f;
        int doubled = (counter ^ 0x3f | masked) << 1;
        int negated = -((counter | 0x3f) & ~masked);
        int total = (doubled ^ negated) + ((doubled & negated) << 1);
        stateA = total % 128;
        if ((total % 2 != 0 ? 75 : 0) != 0) {
            try {
                int trap = 59 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Never throws. It sets stateA to stateB + 71 and then to stateB + 65 (both mod 128) and
     * returns the field. Example: stateB 1 leaves stateA 66.
     */
    public Entry getEntry() {
        int counter = stateB;
        int sum = counter + 71;
        stateA = sum % 128;
        int parity = sum % 2;
        Entry entry = this.entry;
        int total = (counter ^ 0x41) + ((counter & 0x41) << 1);
        stateA = total % 128;
        int totalParity = total % 2;
        return entry;
    }

    /**
     * Always completes. The masked sums reduce to stateB + 105 and stateB + 109 (a - ~b - 1 is a +
     * b), and the second result is what stays in stateA.
     */
    public void setTitle(String title) {
        int counter = stateB;
        int common = counter & 0x69;
        int sum = (~common & (counter | 0x69)) - ~(common << 1) - 1;
        stateA = sum % 128;
        int parity = sum % 2;
        this.title = title;
        int total = (counter ^ 0x6e) + ((counter & 0x6e) << 1) - 1;
        stateA = total % 128;
        int totalParity = total % 2;
    }

    /**
     * The list is stored before branching. When stateB is even, sum is odd, and throw null raises
     * NullPointerException after the store.
     */
    public void setPairs(List<Pair<String, Entry>> pairs) {
        int sum = stateB + 57;
        int state = sum % 128;
        stateA = state;
        int branch = sum % 2 != 0 ? 98 : 7;
        this.pairs = pairs;
        // Even-sum path. The and-plus-or sum is state + 91, which goes into stateB. Example:
        // stateB 1 gives state 58 and then stateB 21.
        if (branch != 98) {
            int common = state & 0x5b;
            int merged = state | 0x5b;
            int total = (common & merged) + (common | merged);
            stateB = total % 128;
            int parity = total % 2;
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The outer catch sends any Throwable, checked or not, through sneakyThrow, so the method
     * needs no throws clause.
     */
    public void setEntry(Entry entry) {
        try {
            int counter = stateB;
            // doubled plus negated is 2(stateB | 73) - (stateB ^ 73), which equals stateB + 73 and
            // goes into stateA. The next step adds 43 into stateB. The total has the old stateB's
            // parity, so the reflective block runs only when stateB was even. Example: stateB 1
            // gives 74 and then 117, which is odd, so the method returns.
            int doubled = (counter ^ 0x49 | counter & 0x49) << 1;
            int negated = -(~counter & 0x49 | counter & ~0x49);
            int sum = (doubled & negated) + (negated | doubled);
            int state = sum % 128;
            stateA = state;
            int parity = sum % 2;
            this.entry = entry;
            int total = ((state ^ 0x2b | state & 0x2b) << 1) - (0x2b & ~state | state & ~0x2b);
            stateB = total % 128;
            if ((total % 2 == 0 ? 7 : 82) != 82) {
                try {
                    // Looks up a public method on Object with no parameters, whose name decodeKey
                    // builds. It invokes the method with a null receiver and unboxes the result as
                    // Integer. Any failure in the lookup, the invocation or the cast leaves
                    // through the catch below.
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return;
                } catch (Throwable error) {
                    try {
                        // An InvocationTargetException carries the invoked method's own exception
                        // as its cause. That cause is thrown instead, so callers see the
                        // underlying error; any other Throwable is thrown as is.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stateA becomes stateB + 85 and then stateB + 73 (mod 128). The array is stored first. An odd
     * total, meaning an even stateB, raises ArithmeticException. Example: stateB 1 gives 74, so
     * the method returns.
     */
    public void setTailPages(Entry[] tailPages) {
        int counter = stateB;
        int sum = counter + 86 + 0 - 1;
        stateA = sum % 128;
        int parity = sum % 2;
        this.tailPages = tailPages;
        int flipped = counter ^ 0x49;
        int carry = -(-((counter & 0x49) << 1));
        int total = ((flipped | carry) << 1) - (flipped ^ carry);
        stateA = total % 128;
        if ((total % 2 != 0 ? 82 : 20) != 82) {
            return;
        }
        try {
            int trap = 36 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Never throws. stateA becomes stateB + 125, then stateB becomes that value + 13 (both mod
     * 128). Example: stateB 1 gives 126 and then 11. The array itself is returned, so a caller
     * that edits it changes what close releases.
     */
    public Entry[] getHeaders() {
        int counter = stateB;
        int common = counter & 0x7d;
        int merged = -(-(counter | 0x7d));
        int sum = (common ^ merged) + ((merged & common) << 1);
        int state = sum % 128;
        stateA = state;
        int parity = sum % 2;
        Entry[] headers = this.headers;
        int masked = state & 0xd;
        int combined = state ^ 0xd | masked;
        int total = (masked & combined) + (combined | masked);
        stateB = total % 128;
        int totalParity = total % 2;
        return headers;
    }

    /**
     * Reads stateA rather than stateB. sum is stateA + 117, and an even sum, meaning an odd
     * stateA, raises ArithmeticException. Example: stateA 0 gives 117, so the title is returned.
     */
    public String getTitle() {
        int counter = stateA;
        int common = counter & 0x75;
        int doubled = (counter ^ 0x75 | common) << 1;
        int negated = -((counter | 0x75) & ~common);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        stateB = sum % 128;
        String title;
        if ((sum % 2 == 0 ? 64 : 2) != 2) {
            title = this.title;
            try {
                int trap = 26 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            title = this.title;
        }
        return title;
    }

    /**
     * Always completes. stateA becomes stateB + 107, then stateB becomes stateA + 35 (mod 128). In
     * the second step ~-x is x - 1, which cancels the trailing - 1.
     */
    public void setMime(String mime) {
        int counter = stateB;
        int common = counter & 0x6b;
        int sum = common + (counter ^ 0x6b | common);
        int state = sum % 128;
        stateA = state;
        int parity = sum % 2;
        this.mime = mime;
        int masked = state & 0x23;
        int total = ((state ^ 0x23 | masked) << 1) - ~-((state | 0x23) & ~masked) - 1;
        stateB = total % 128;
        int totalParity = total % 2;
    }

    /**
     * ((sum | -1) << 1) - ~sum reduces to sum - 1, so the first write is stateA + 79. The second
     * write, stateA + 103, replaces it. Example: stateA 0 leaves stateB 103. Never throws.
     */
    public void setSpareEntries(Entry[] spareEntries) {
        int counter = stateA;
        int sum = counter + 81 - 1;
        int adjusted = ((sum | 0xffffffff) << 1) - ~sum;
        stateB = adjusted % 128;
        int parity = adjusted % 2;
        this.spareEntries = spareEntries;
        int total = counter + 104 - 1;
        stateB = total % 128;
        int totalParity = total % 2;
    }

    /**
     * stateA becomes stateB + 7 and then stateB + 47. An odd total, meaning an even stateB, runs
     * the reflective call before footers is returned. Example: stateB 1 gives 48, so footers is
     * returned directly.
     */
    public Entry[] getFooters() {
        try {
            int counter = stateB;
            int sum = ((counter | 7) << 1) - (counter ^ 7);
            stateA = sum % 128;
            int parity = sum % 2;
            Entry[] footers = this.footers;
            int total = counter + 47;
            stateA = total % 128;
            if ((total % 2 != 0 ? 0 : 1) != 0) {
                return footers;
            }
            try {
                Class<Object> objectClass = Object.class;
                byte zero = (byte) 0;
                byte zeroCopy = (byte) zero;
                ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                return footers;
            } catch (Throwable error) {
                try {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable rethrown) {
                    throw rethrown;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * sum reduces to stateB + 19. An odd sum, meaning an even stateB, reaches throw null.
     * Otherwise stateB becomes state + 109. Example: stateB 1 gives 20 and then 1.
     */
    public String getTag2() {
        int counter = stateB;
        int common = counter & 0x13;
        int doubled = (counter ^ 0x13 | common) << 1;
        int negated = -((counter | 0x13) & ~common);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        int state = sum % 128;
        stateA = state;
        if ((sum % 2 != 0 ? 10 : 52) != 10) {
            String tag2 = this.tag2;
            int flipped = state & ~0x6d | ~state & 0x6d;
            int carry = (state & 0x6d) << 1;
            int total = (flipped ^ carry) + ((carry & flipped) << 1);
            stateB = total % 128;
            int parity = total % 2;
            return tag2;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * sum reduces to stateB + 95. The value is stored first, and an odd sum, meaning an even
     * stateB, raises ArithmeticException. Example: stateB 1 gives 96, so the method returns.
     */
    public void setTag2(String tag2) {
        int counter = stateB;
        int sum = (counter & 0x60) + (counter | 0x60) + 0 - 1;
        stateA = sum % 128;
        int branch = sum % 2 == 0 ? 64 : 1;
        this.tag2 = tag2;
        if (branch != 64) {
            try {
                int trap = 68 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * Reads stateA. The first step adds 84, and ~sum + 2·sum is sum - 1, so stateB becomes stateA
     * + 83. Then stateA becomes stateB + 35. The reflective call runs when the original stateA was
     * odd. Example: stateA 0 gives 83 and then 118, which is even.
     */
    public void setPendingEntry(Entry pendingEntry) {
        try {
            int counter = stateA;
            int sum = ((counter | 0x54) << 1) - (counter ^ 0x54);
            int adjusted = ~sum + ((sum & ~0) << 1);
            int state = adjusted % 128;
            stateB = state;
            int parity = adjusted % 2;
            this.pendingEntry = pendingEntry;
            int masked = state & 0x23;
            int total = masked - ~(state ^ 0x23 | masked) - 1;
            stateA = total % 128;
            if ((total % 2 == 0 ? 0 : 1) != 0) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stateB becomes stateA + 37, and the headers are stored before any branch. An odd sum,
     * meaning an even stateA, enters the block below. An odd stateA falls through to throw null,
     * whose NullPointerException leaves through sneakyThrow.
     */
    public void setHeaders(Entry[] headers) {
        try {
            int counter = stateA;
            int one = 1;
            int sum = counter + 38 - 1;
            stateB = sum % 128;
            int branch = sum % 2 == 0 ? 0 : 72;
            this.headers = headers;
            if (branch != 0) {
                // total is stateA + 67. It has the same parity as stateA + 37, which is odd here,
                // so the check returns. Example: stateA 0 gives 37 and then 67, leaving stateB 67.
                int common = counter & 0x43;
                int combined = counter ^ 0x43 | common;
                int total = (common & combined) + (common | combined);
                stateB = total % 128;
                if ((total % 2 == 0 ? 0 : one) != 0) {
                    return;
                }
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            // Reached when stateA is odd; headers has already been replaced when this throws.
            try {
                throw null;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stateB becomes stateA + 47. The array is returned when stateA is even. When stateA is odd,
     * sum is even and ArithmeticException is raised.
     */
    public Entry[] getPageEntries() {
        int counter = stateA;
        int sum = (counter & ~0x2f | ~counter & 0x2f) + ((counter & 0x2f) << 1);
        stateB = sum % 128;
        Entry[] pageEntries;
        if ((sum % 2 == 0 ? 1 : 0) != 1) {
            pageEntries = this.pageEntries;
        } else {
            pageEntries = this.pageEntries;
            try {
                int trap = 47 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return pageEntries;
    }

    /**
     * stateA becomes stateB + 37, and the name is stored first. An odd sum, meaning an even
     * stateB, runs the reflective call.
     */
    public void setName2(String name2) {
        try {
            int sum = stateB + 37;
            stateA = sum % 128;
            int branch = sum % 2 != 0 ? 0 : 1;
            this.name2 = name2;
            if (branch == 0) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * sum - 1 gives stateB + 7 in stateA. An odd value, meaning an even stateB, reaches throw
     * null. Otherwise stateB is odd, so counter + 25 is even and the method returns. Example:
     * stateB 1 gives 8, then 26, and the method returns.
     */
    public void setPageEntries(Entry[] pageEntries) {
        int counter = stateB;
        int sum = counter + 8;
        int adjusted = ((sum | 0xffffffff) << 1) - ~sum;
        stateA = adjusted % 128;
        int branch = adjusted % 2 != 0 ? 1 : 0;
        this.pageEntries = pageEntries;
        if (branch != 1) {
            counter += 25;
            stateA = counter % 128;
            if ((counter % 2 != 0 ? 41 : 13) != 41) {
                return;
            }
            try {
                int trap = 64 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Always returns false. Along the way, stateA becomes stateB + 37 and then stateB becomes
     * stateA + 67 (mod 128).
     */
    public boolean isValid() {
        int counter = stateB;
        int sum = (counter & 0x26) + (counter | 0x26) - 0 - 1;
        int state = sum % 128;
        stateA = state;
        boolean valid = false;
        int total = ((state ^ 0x43 | state & 0x43) << 1) - ~-(~state & 0x43 | state & ~0x43) - 1;
        stateB = total % 128;
        int parity = total % 2;
        return valid;
    }

    /**
     * low | high is stateB | 1, and high ^ low is stateB ^ 1, so sum is stateB + 1. Then stateB
     * becomes stateA + 73. The total has the old stateB's parity, so the reflective call runs when
     * it was even. Example: stateB 1 gives 2 and then 75, so the method returns.
     */
    public void setKey(String key) {
        try {
            int counter = stateB;
            int low = counter & 1;
            int high = counter | 1;
            int sum = ((low | high) << 1) - (high ^ low);
            int state = sum % 128;
            stateA = state;
            int parity = sum % 2;
            this.key2 = key;
            int flipped = state ^ 0x49;
            int total = ((state & 0x49 | flipped) << 1) - flipped;
            stateB = total % 128;
            if ((total % 2 == 0 ? 41 : 52) != 52) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stateA becomes stateB + 73, and the footers are stored first. An odd sum, meaning an even
     * stateB, raises ArithmeticException. Otherwise state is even, so state + 49 is odd and the
     * reflective test fails. Example: stateB 1 gives 74 and then 123.
     */
    public void setFooters(Entry[] footers) {
        try {
            int counter = stateB;
            int common = counter & 0x49;
            int combined = counter ^ 0x49 | common;
            int sum = ((common | combined) << 1) - (combined ^ common);
            int state = sum % 128;
            stateA = state;
            int branch = sum % 2 != 0 ? 0 : 71;
            this.footers = footers;
            if (branch != 71) {
                try {
                    int trap = 23 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
            int total = (state & 0x31) + (state | 0x31);
            stateB = total % 128;
            if ((total % 2 == 0 ? 85 : 19) != 19) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stateB becomes stateA + 17. The array is returned when stateA is even. An odd stateA reaches
     * throw null.
     */
    public Entry[] getTailPages() {
        int counter = stateA;
        int common = counter & 0x11;
        int sum = ((counter | 0x11) & ~common) + (common << 1);
        stateB = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) == 1) {
            return tailPages;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * stateA becomes stateB + 1, then stateB becomes stateA + 55, whose parity matches the old
     * stateB. An even old stateB raises ArithmeticException. Example: stateB 1 gives 2 and then
     * 57, so name2 is returned.
     */
    public String getName2() {
        int counter = stateB;
        int sum = (counter ^ 1) + ((counter & 1) << 1);
        int state = sum % 128;
        stateA = state;
        int parity = sum % 2;
        String name2 = this.name2;
        int masked = state & 0x37;
        int total = ((state | 0x37) & ~masked) + (masked << 1);
        stateB = total % 128;
        if ((total % 2 != 0 ? 0 : 1) != 0) {
            try {
                int trap = 83 / 0;
                return name2;
            } catch (Throwable e) {
                throw e;
            }
        }
        return name2;
    }

    /**
     * stateA becomes stateB + 91, then stateB becomes stateA + 81. The total has the old stateB's
     * parity, so the reflective call runs before returning when it was even.
     */
    public String getMime() {
        try {
            int counter = stateB;
            int sum = (counter & 0x5b) - ~(counter | 0x5b) - 1;
            int state = sum % 128;
            stateA = state;
            int parity = sum % 2;
            String mime = this.mime;
            int total = ((state ^ 0x51 | state & 0x51) << 1) - (~state & 0x51 | state & ~0x51);
            stateB = total % 128;
            if ((total % 2 != 0 ? 0 : 1) != 0) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return mime;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            return mime;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Returns false on every path that returns. stateA ends as stateB + 87, and the reflective
     * call runs when that is odd, meaning stateB is even.
     */
    public boolean isLoaded() {
        try {
            int counter = stateB;
            int sum = counter + 8 - 1;
            stateA = sum % 128;
            int parity = sum % 2;
            int common = counter & 0x57;
            int total = ((counter | 0x57) & ~common) + (common << 1);
            stateA = total % 128;
            if ((total % 2 == 0 ? 18 : 2) != 18) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return false;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            return false;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads stateA. stateB becomes stateA + 53 and then stateA + 73, and the reflective call runs
     * when the original stateA was odd.
     */
    public String getDescription() {
        try {
            int counter = stateA;
            int common = counter & 0x35;
            int exclusive = ~common & (counter | 0x35);
            int carry = -(-(common << 1));
            int sum = ((exclusive | carry) << 1) - (carry ^ exclusive);
            stateB = sum % 128;
            int parity = sum % 2;
            String description = this.description;
            int masked = counter & 0x49;
            int combined = -(-(counter ^ 0x49 | masked));
            int total = ((masked | combined) << 1) - (combined ^ masked);
            stateB = total % 128;
            if ((total % 2 != 0 ? 0 : 1) != 0) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return description;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            return description;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Releases the entry, the pending entry, every entry array and every pair, last to first.
    @Override
    public void close() {
        // sum is stateA + 125. An odd stateA makes it even and raises ArithmeticException before
        // anything is released. Example: stateA 0 gives 125 and stateB 125.
        int counter = stateA;
        int sum = ((counter | 0x7d) << 1) - (counter ^ 0x7d);
        int state = sum % 128;
        stateB = state;
        releaseEntry: {
            if ((sum % 2 == 0 ? 47 : 82) != 47) {
                if ((this.entry != null ? 32 : 73) == 73) {
                    break releaseEntry;
                }
            } else {
                Entry entry = this.entry;
                int presence;
                try {
                    int trap = 19 / 0;
                    presence = entry != null ? 19 : 21;
                } catch (Throwable e) {
                    throw e;
                }
                if (presence == 21) {
                    break releaseEntry;
                }
            }
            // next is state + 19. state is odd on this path, so next is even and the entry is
            // released without the second division. Example: 125 gives 144 and stateA 16.
            int next = (state ^ 0x14) + ((state & 0x14) << 1) - 1;
            stateA = next % 128;
            if ((next % 2 != 0 ? 33 : 86) != 33) {
                this.entry.release();
            } else {
                this.entry.release();
                try {
                    int trap = 62 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        }
        // stateB becomes stateA + 7. When that is even, the pending entry is released and
        // ArithmeticException follows. Otherwise it is only released.
        BaseEntry pending = this.pendingEntry;
        if ((pending != null ? 1 : 0) != 0) {
            int current = stateA;
            int flipped = current ^ 7;
            int total = ((current & 7 | flipped) << 1) - flipped;
            stateB = total % 128;
            if ((total % 2 == 0 ? 40 : 25) != 25) {
                pending.release();
                try {
                    int trap = 33 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            } else {
                pending.release();
            }
        }
        // pageAdjusted reduces to stateA + 27, because ((x | -1) << 1) - ~x is x - 1. The loop
        // releases by index and counts down. Example: length 3 releases indices 2, 1 and 0.
        int pageCount = this.pageEntries.length;
        int pageCounter = stateA;
        int pageSum = (pageCounter ^ 0x1c) + ((pageCounter & 0x1c) << 1);
        int pageAdjusted = ((pageSum | 0xffffffff) << 1) - ~pageSum;
        stateB = pageAdjusted % 128;
        int pageParity = pageAdjusted % 2;
        while ((pageCount > 0 ? 32 : 94) == 32) {
            int current = stateA;
            int step = ((current | 0x59) << 1) - (current ^ 0x59);
            stateB = step % 128;
            int parity = step % 2;
            Entry[] pageEntries = this.pageEntries;
            int position = pageCount + 0;
            // ((p | -1) << 1) - ~p is -2 + p + 1, so the index is pageCount - 1.
            pageEntries[((position | 0xffffffff) << 1) - ~position].release();
            // shifted is pageCount - 86, because xor with ~0x55 plus twice the and adds ~0x55.
            // Adding 0x55 back leaves pageCount - 1.
            int shifted = (pageCount ^ 0xffffffaa) - ~((pageCount & ~0x55) << 1) - 1;
            int masked = shifted & 0x55;
            pageCount = masked - ~-(-(shifted ^ 0x55 | masked)) - 1;
            int after = stateB;
            int common = after & 0x6b;
            int merged = -(-(after ^ 0x6b | common));
            int total = ((common | merged) << 1) - (merged ^ common);
            stateA = total % 128;
            int totalParity = total % 2;
        }
        // stateA becomes stateB + 101. Inside the loop, ~n + 2n gives index n - 1, and doubled
        // (-2) plus negated (n + 1) gives n - 1 as the next count.
        int spareCount = this.spareEntries.length;
        int spareStep = stateB + 101;
        stateA = spareStep % 128;
        int spareParity = spareStep % 2;
        while ((spareCount > 0 ? 99 : 63) == 99) {
            int step = stateA + 103 - 1;
            int adjusted = ~step + ((step & ~0) << 1);
            stateB = adjusted % 128;
            int parity = adjusted % 2;
            Entry[] spareEntries = this.spareEntries;
            int inverted = ~spareCount;
            spareEntries[(spareCount & 0 | ~0 & inverted) + ((spareCount & ~0) << 1)].release();
            int doubled = (spareCount & ~0 | inverted) << 1;
            int negated = -(spareCount & 0 | inverted & ~0);
            spareCount = ((negated & doubled) << 1) + (doubled ^ negated);
            int after = stateB + 51;
            stateA = after % 128;
            int afterParity = after % 2;
        }
        // Both branches release tailPages[tailCount - 1] and reduce the count by one. stateB is
        // not written inside this loop, so step and its parity are the same on every pass.
        int tailCount = this.tailPages.length;
        int tailStep = stateA + 51;
        stateB = tailStep % 128;
        int tailParity = tailStep % 2;
        while ((tailCount > 0 ? 0 : 1) == 0) {
            int current = stateB;
            int step = (current & 0x2b) + (current | 0x2b);
            stateA = step % 128;
            if ((step % 2 != 0 ? 20 : 94) != 20) {
                Entry[] tailPages = this.tailPages;
                // exclusive is ~tailCount and carry is 2·tailCount, so the index is tailCount - 1,
                // and the count update adds -1.
                int kept = tailCount & ~0;
                int exclusive = ~kept & (tailCount | 0xffffffff);
                int carry = kept << 1;
                tailPages[((exclusive | carry) << 1) - (carry ^ exclusive)].release();
                int masked = tailCount & ~0;
                int merged = -(-(~tailCount | masked));
                tailCount = (masked & merged) + (merged | masked);
                continue;
            }
            this.tailPages[tailCount + 0 - 1].release();
            int flipped = tailCount & ~0xffffffff | ~tailCount & 0xffffffff;
            int carry = (tailCount & 0xffffffff) << 1;
            tailCount = ((flipped | carry) << 1) - (carry ^ flipped);
        }
        // stateA becomes stateB + 113. Both branches below release headers[headerCount - 1].
        int headerCount = this.headers.length;
        int headerCounter = stateB;
        int headerFlipped = headerCounter & ~0x71 | ~headerCounter & 0x71;
        int headerCarry = (headerCounter & 0x71) << 1;
        int headerSum = (headerFlipped ^ headerCarry) + ((headerCarry & headerFlipped) << 1);
        stateA = headerSum % 128;
        int headerParity = headerSum % 2;
        while ((headerCount > 0 ? 1 : 0) != 0) {
            int current = stateB;
            int step = (current ^ 0x1d) - ~((current & 0x1d) << 1) - 1;
            stateA = step % 128;
            if ((step % 2 != 0 ? 78 : 49) != 49) {
                this.headers[headerCount - 1].release();
                // combined is headerCount + 0xaf. The next expression adds ~0xaf (that is, -176),
                // a net change of -1.
                int masked = headerCount & 0xaf;
                int combined = ((headerCount | 0xaf) & ~masked) - ~(masked << 1) - 1;
                headerCount = ((combined ^ 0xffffff50 | combined & ~0xaf) << 1) - ~-(~combined & ~0xaf | combined & 0xaf) - 1;
            } else {
                Entry[] headers = this.headers;
                int kept = headerCount & ~0;
                // kept + (~n | n) is n + (-1), so the index is headerCount - 1. The following
                // update also subtracts one.
                headers[kept - ~(~headerCount | kept) - 1].release();
                int masked = headerCount & ~0;
                int merged = ~headerCount | masked;
                headerCount = ((masked | merged) << 1) - (merged ^ masked);
            }
            int after = stateA;
            int common = after & 0x51;
            int merged = after ^ 0x51 | common;
            int total = ((common | merged) << 1) - (merged ^ common);
            stateB = total % 128;
            int totalParity = total % 2;
        }
        // Requires pairs to be non-null. Each pass releases the second element of pair n - 1, and
        // the pair objects stay in the list. stateA becomes stateB + 49.
        int pairCount = this.pairs.size();
        int pairCounter = stateB;
        int pairSum = (pairCounter & ~0x31 | ~pairCounter & 0x31) + ((pairCounter & 0x31) << 1);
        stateA = pairSum % 128;
        int pairParity = pairSum % 2;
        while ((pairCount > 0 ? 0 : 1) != 1) {
            int current = stateA;
            int merged = current | 0xb;
            int step = (merged << 1) - (~(current & 0xb) & merged);
            stateB = step % 128;
            int parity = step % 2;
            List<Pair<String, Entry>> pairs = this.pairs;
            int inverted = ~pairCount;
            // 2·(~n | n) - ~n is -2 + n + 1, giving index pairCount - 1.
            pairs.get(((~pairCount | pairCount & ~0) << 1) - (pairCount & 0 | ~0 & inverted)).second.release();
            int kept = pairCount & ~0;
            pairCount = kept - ~-(-(inverted | kept)) - 1;
            int after = stateB + 121;
            stateA = after % 128;
            int afterParity = after % 2;
        }
        // Leaves stateA at stateB + 95 (mod 128).
        int finalCounter = stateB;
        int finalCommon = finalCounter & 0x5f;
        int finalExclusive = (finalCounter | 0x5f) & ~finalCommon;
        int finalCarry = finalCommon << 1;
        int finalSum = (finalExclusive ^ finalCarry) + ((finalExclusive & finalCarry) << 1);
        stateA = finalSum % 128;
        int finalParity = finalSum % 2;
    }

    /**
     * stateA ends as stateB + 19. An odd value, meaning an even stateB, runs the reflective call
     * before returning. The list itself is returned, not a copy.
     */
    public List<Pair<String, Entry>> getPairs() {
        try {
            int counter = stateB;
            int sum = counter + 91;
            stateA = sum % 128;
            int parity = sum % 2;
            List<Pair<String, Entry>> pairs = this.pairs;
            int total = counter + 19;
            stateA = total % 128;
            if ((total % 2 != 0 ? 89 : 41) != 41) {
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                    return pairs;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            return pairs;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stateA becomes stateB + 19, and the text is stored first. An odd sum, meaning an even
     * stateB, reaches throw null. Example: stateB 1 gives 20, so the method returns.
     */
    public void setDescription(String description) {
        int counter = stateB;
        int common = counter & 0x13;
        int sum = common + (counter ^ 0x13 | common);
        stateA = sum % 128;
        int branch = sum % 2 != 0 ? 1 : 0;
        this.description = description;
        if (branch != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * stateA becomes stateB + 103 and then stateB + 49. The array is returned when stateB is odd;
     * otherwise throw null is reached.
     */
    public Entry[] getSpareEntries() {
        int counter = stateB;
        int flipped = counter & ~0x67 | ~counter & 0x67;
        int carry = (counter & 0x67) << 1;
        int sum = (flipped & carry) + (flipped | carry);
        stateA = sum % 128;
        int parity = sum % 2;
        Entry[] spareEntries = this.spareEntries;
        int total = (counter & ~0x31 | ~counter & 0x31) + ((counter & 0x31) << 1);
        stateA = total % 128;
        if ((total % 2 == 0 ? 0 : 1) == 0) {
            return spareEntries;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Never throws. stateA becomes stateB + 37, then stateB becomes stateA + 39 (mod 128).
     */
    public String getLabel2() {
        int counter = stateB;
        int sum = (counter & 0x25) + (counter | 0x25);
        int state = sum % 128;
        stateA = state;
        int parity = sum % 2;
        String label2 = this.label2;
        int total = ((state | 0x27) << 1) - (state ^ 0x27);
        stateB = total % 128;
        int totalParity = total % 2;
        return label2;
    }

    /**
     * The mix reduces to stateB + 105, stored in stateA. The field is returned when stateB is odd;
     * an even stateB reaches throw null.
     */
    public Entry getPendingEntry() {
        int counter = stateB;
        int doubled = (counter ^ 0x69 | counter & 0x69) << 1;
        int negated = -(~counter & 0x69 | counter & ~0x69);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        stateA = sum % 128;
        if ((sum % 2 != 0 ? 16 : 55) != 16) {
            return pendingEntry;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The first mix is stateB + 77 and the second is stateB + 91. Both have the same parity, so
     * the call completes when stateB is odd and raises ArithmeticException at the first check when
     * it is even. The label is stored either way.
     */
    public void setLabel2(String label2) {
        int counter = stateB;
        int common = counter & 0x4d;
        int one = 1;
        int doubled = (counter ^ 0x4d | common) << 1;
        int negated = -(~common & (counter | 0x4d));
        int sum = (doubled ^ negated) + ((doubled & negated) << 1);
        stateA = sum % 128;
        int branch = sum % 2 != 0 ? 1 : 0;
        this.label2 = label2;
        if (branch != 0) {
            try {
                int trap = 56 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int masked = counter & 0x5b;
        int combined = counter ^ 0x5b | masked;
        int total = (masked ^ combined) + ((masked & combined) << 1);
        stateA = total % 128;
        if ((total % 2 == 0 ? 0 : one) != 0) {
            try {
                int trap = 32 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * stateA becomes stateB + 61 and then stateB + 21. The url is returned when stateB is odd;
     * otherwise throw null is reached.
     */
    public String getUrl() {
        int counter = stateB;
        int sum = (counter ^ 0x3e) + ((counter & 0x3e) << 1);
        int adjusted = ((sum | 0xffffffff) << 1) - ~sum;
        stateA = adjusted % 128;
        int parity = adjusted % 2;
        String url = this.url;
        int masked = counter & 0x15;
        int total = masked - ~-(-(counter ^ 0x15 | masked)) - 1;
        stateA = total % 128;
        if ((total % 2 != 0 ? 22 : 89) == 89) {
            return url;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * stateA becomes stateB + 57. When that is odd, meaning stateB is even, the reflective call
     * runs after key2 is read. Either way stateB then becomes stateA + 27 and key2 is returned.
     */
    public String getKey() {
        try {
            int counter = stateB;
            int common = counter & 0x39;
            int sum = common - ~-(-(counter ^ 0x39 | common)) - 1;
            stateA = sum % 128;
            String key;
            if ((sum % 2 != 0 ? 1 : 0) != 0) {
                key = this.key2;
                try {
                    Class<Object> objectClass = Object.class;
                    byte zero = (byte) 0;
                    byte zeroCopy = (byte) zero;
                    ((Integer) objectClass.getMethod(decodeKey(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            } else {
                key = this.key2;
            }
            int current = stateA;
            int masked = current & 0x1b;
            int doubled = (current ^ 0x1b | masked) << 1;
            int negated = -((current | 0x1b) & ~masked);
            int total = (doubled ^ negated) + ((negated & doubled) << 1);
            stateB = total % 128;
            int parity = total % 2;
            return key;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * stateA becomes stateB + 1 mod 128 before decodeText reads it, so decodeText raises
     * ArithmeticException when that new stateA is odd. stateB then becomes stateA + 87, using the
     * stateA that decodeText left behind.
     */
    @Override
    public String getId() {
        int counter = stateB;
        int sum = ((counter | 1) << 1) - (counter ^ 1);
        stateA = sum % 128;
        int parity = sum % 2;
        String id = decodeText("")
                .intern();
        int current = stateA;
        int common = current & 0x57;
        int merged = current | 0x57;
        int total = ((common | merged) << 1) - (merged ^ common);
        stateB = total % 128;
        int totalParity = total % 2;
        return id;
    }

    // Builds a string from a running sum over the key bytes.
    private static String decodeKey(int valueSeed, short lengthSeed, int baseOffset) {
        // Every shown caller passes three byte zeros, widened to int, short and int. The seeds set
        // the first byte, the starting read offset and the result length through the formulas
        // below. The length must be at least 1, or the first write overruns the array.
        byte[] source = keyBytes;
        int value = 104 - valueSeed * 4;
        int position = 4 - baseOffset * 2;
        int length = 8 - lengthSeed * 4;
        byte[] result = new byte[length];
        int index;
        // With no table, the first byte is bumped by position + 3 and position moves on. Any
        // further byte would then read the null table, so only a one-byte result avoids
        // NullPointerException.
        if (source == null) {
            value = position++ + value + 3;
            index = 0;
        } else {
            index = 0;
        }
        // Writes the current running value and then checks the length, so a result of n bytes
        // reads n - 1 table bytes starting at position.
        while (true) {
            int next = index + 1;
            result[index] = (byte) value;
            if (next == length) {
                // The two-argument String(byte[], int) constructor maps each byte b to the char
                // (hibyte << 8) | (b & 0xff). With hibyte 0, the chars fall in 0 to 255.
                return new String(result, 0);
            }
            byte delta = source[position];
            position++;
            // Each next byte is the previous value plus the table byte plus 3, truncated to 8 bits
            // when stored. Reading past the table's end throws ArrayIndexOutOfBoundsException.
            value = value + delta + 3;
            index = next;
        }
    }

    /**
     * Called once, from the static block, so both fields are set before any instance code runs.
     */
    private static void initTables() {
        keyBytes = new byte[]{};
        seed = 75;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the throw sites, so the compiler asks for no throws
        // clause. The cast is erased at runtime, so the original throwable propagates unchanged.
        // The return type lets callers write throw, but the method never returns normally.
        throw (T) thrown;
    }
}
