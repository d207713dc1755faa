/*
 * Holds the validated settings of a soft OATH parameter object: a retry count, a limit paired with
 * a time unit, a time mode policy and a timeout. Each setter checks its argument and stores it, or
 * throws IllegalArgumentException with a message built at run time by decodeText. The getters
 * return the stored fields. Every method also rewrites the static counters stateA and stateB,
 * always reduced modulo 128, and their parity picks the branch taken, so those counters are shared
 * state across all instances and threads.
 */
package util.block;

import brarovik.cipher2.CharMixer;
import brarovik.softoath.SoftOathParameters;
import brarovik.oath.SoftOathSettings.TimeMode;
import brarovik.oath.SoftOathSettings.TimeUnit2;

public class CacheConfig implements SoftOathParameters {

    /**
     * Instance defaults apply until a setter succeeds: 3 retries, limit 20, the MINUTES unit, the
     * DEFAULT mode and a zero timeout.
     */
    private int retries = 3;
    private int limit = 20;
    /**
     * defaultLevel is a static final set during class initialisation, so it is already MINUTES
     * when any instance is built, even though it is declared further down.
     */
    private TimeUnit2 level = defaultLevel;
    private TimeMode policy = defaultPolicy;
    private long timeout = 0L;

    /**
     * Sets the three static keys that decodeText folds into each output character. The static
     * initializer calls it before any decoding can happen.
     */
    public static void resetDefaults() {
        charKey = '\u0b6e';
        mixKey = 0L;
        saltValue = 0;
    }
    /**
     * Class-wide decode keys, written only by resetDefaults.
     */
    private static long mixKey;
    private static char charKey;
    private static int saltValue;

    private static final TimeUnit2 defaultLevel = TimeUnit2.MINUTES;
    private static final TimeMode defaultPolicy = TimeMode.DEFAULT;

    // Decodes an encoded string literal using the rolling key characters.
    private static String decodeText(int shift, String key, char mask, String data, String seed) {
        Object seedSource = seed;
        Object dataSource = data;
        Object keySource = key;
        // The decode runs only when stateA + 97 is even. Otherwise control falls through to the
        // NullPointerException at the end.
        int step = stateA + 97;
        stateB = step % 128;
        if (step % 2 == 0) {
            char[] seedChars = (char[]) (seed != null ? seed.toCharArray() : seedSource);
            if (data != null) {
                int check = stateA + 85;
                stateB = check % 128;
                dataSource = data.toCharArray();
                if (check % 2 != 0) {
                    int trap = 5 / 0;
                }
            }
            char[] dataChars = (char[]) dataSource;
            // The key array is cloned so that the mixing below changes only a private copy. The
            // code expects key to have at least one character and seed at least three, because of
            // the writes to index 0 and index 2.
            char[] keyChars = ((char[]) (key != null ? key.toCharArray() : keySource)).clone();
            char[] seedCopy = seedChars.clone();
            keyChars[0] = (char) (mask ^ keyChars[0]);
            seedCopy[2] += (char) shift;
            int length = dataChars.length;
            char[] result = new char[length];
            int index = 0;
            // On the usual path, CharMixer.mix first updates the key and seed copies for this
            // index. The data character is then XORed with one of the first four key characters
            // and the three static keys. For example, index 0 reads keyChars[3] and index 1 reads
            // keyChars[0].
            while (index < length) {
                int loopStep = stateB + 95;
                stateA = loopStep % 128;
                if (loopStep % 2 != 0) {
                    CharMixer.mix(keyChars, seedCopy, index);
                    result[index] = (char) (int) (dataChars[index] ^ keyChars[(index + 3) % 4] ^ mixKey ^ saltValue ^ charKey);
                    index++;
                    continue;
                }
                CharMixer.mix(keyChars, seedCopy, index);
                result[index] = (char) (int) (((dataChars[index] & keyChars[(index << 3) + 4]) + mixKey) / saltValue | charKey);
                index += 85;
            }
            return new String(result);
        }
        throw new NullPointerException();
    }

    // Rolling counters whose parity selects the branch each method takes.
    private static int stateA = 1;
    private static int stateB;

    static {
        resetDefaults();
        int current = stateA;
        // Starting from stateA = 1: doubled is 107 << 1 = 214 and negated is -106. The sum (214 &
        // -106) + (-106 | 214) equals 214 - 106 = 108, so stateB starts at 108.
        int doubled = (current | 0x6b) << 1;
        int negated = -(~current & 0x6b | current & ~0x6b);
        int mixed = (doubled & negated) + (negated | doubled);
        stateB = mixed % 128;
    }

    public CacheConfig() {
    }

    @Override
    public void setRetries(int retries) {
        int current = stateA;
        // These lines add 0x39 to the counter, leaving stateB = (stateA + 57) % 128.
        int doubled = (current ^ 0x39 | current & 0x39) << 1;
        int negated = -(current & ~0x39 | ~current & 0x39);
        int mixed = (doubled ^ negated) + ((doubled & negated) << 1);
        stateB = mixed % 128;
        if (retries >= 3) {
            // sum is current + 48, and next is sum - 1, which is current + 47. When next is even,
            // only 3 or 4 passes. When it is odd, the test retries <= 2 cannot hold after retries
            // >= 3, so control reaches the throw.
            int sum = (current & 0x30) + (current | 0x30);
            int next = ~sum + ((sum & ~0) << 1);
            stateB = next % 128;
            if (next % 2 == 0 ? retries <= 4 : retries <= 2) {
                this.retries = retries;
                // flipped + carry is current + 49, which becomes the new stateB.
                int flipped = current & ~0x31 | ~current & 0x31;
                int carry = (0x31 & current) << 1;
                int result = ((flipped | carry) << 1) - (carry ^ flipped);
                stateB = result % 128;
                return;
            }
        }
        throw new IllegalArgumentException(decodeText(0, "", '\u4b4b', "", "").intern());
    }

    @Override
    public void setTimeout(long timeout) {
        int current = stateB;
        // mixed is stateB + 57. It becomes stateA before the argument is checked.
        int mixed = (current ^ 0x39) + ((current & 0x39) << 1);
        int next = mixed % 128;
        stateA = next;
        // Zero is accepted, and only negative values are rejected.
        if (timeout < 0L) {
            throw new IllegalArgumentException(decodeText(0, "", '\u9149', "", "").intern());
        }
        // The timeout is stored before the parity test below. A NullPointerException thrown there
        // still leaves the new value in place.
        this.timeout = timeout;
        next += 103;
        stateB = next % 128;
        if (next % 2 == 0) {
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void setPolicy(TimeMode policy) {
        int current = stateB;
        int flipped = current ^ 0x33;
        // This reduces to current + 51, since (current & 0x33 | current ^ 0x33) is current | 0x33
        // and ~-flipped is flipped - 1. A null policy is only checked when the result is odd.
        int mixed = ((current & 0x33 | flipped) << 1) - ~-flipped - 1;
        stateA = mixed % 128;
        if (mixed % 2 != 0) {
            if (policy == null) {
                throw new IllegalArgumentException(decodeText(0, "", '\0', "", "").intern());
            }
            this.policy = policy;
            int masked = current & 0x61;
            // masked + merged works out to current + 97, which becomes the new stateA.
            int merged = -(-(current ^ 0x61 | masked));
            int next = (masked ^ merged) + ((masked & merged) << 1);
            stateA = next % 128;
            if (next % 2 == 0) {
                int trap = 69 / 0;
            }
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void configure(int limit, TimeUnit2 level) {
        int step = stateB + 15;
        stateA = step % 128;
        if (level == null) {
            throw new IllegalArgumentException(decodeText(0, "", '\0', "", "").intern());
        }
        // 59 is the upper bound for limit unless the MINUTES or HOURS branch raises or lowers it.
        int maxLimit = 59;
        if (level == TimeUnit2.SECONDS) {
            int current = stateA;
            int masked = current & 0x57;
            int sum = masked + (current ^ 0x57 | masked);
            stateB = sum % 128;
            int next = current + 22 - 1;
            stateB = next % 128;
        } else if (level == TimeUnit2.MINUTES) {
            // mixed is stateB + 57, so the bound rises to 82 only when stateB is odd. With stateB
            // at 108, mixed is 165, which is odd, so the bound stays 59.
            int current = stateB;
            int flipped = current ^ 0x39;
            int doubled = (current & 0x39 | flipped) << 1;
            int negated = -flipped;
            int mixed = (doubled ^ negated) + ((doubled & negated) << 1);
            int next = mixed % 128;
            stateA = next;
            if (mixed % 2 == 0) {
                maxLimit = 82;
            }
            int toggled = next & ~0x45 | ~next & 0x45;
            int carry = -(-((next & 0x45) << 1));
            int result = ((toggled | carry) << 1) - (carry ^ toggled);
            stateB = result % 128;
        } else {
            // Any unit other than SECONDS, MINUTES or HOURS is rejected here. The null case was
            // already rejected above.
            if (level != TimeUnit2.HOURS) {
                throw new IllegalArgumentException(decodeText(0, "", '\0', "", "").intern());
            }
            int current = stateB;
            int masked = current & 0x13;
            int rest = (current | 0x13) & ~masked;
            int carry = -(-(masked << 1));
            // rest + carry is stateB + 19, and its parity sets the bound to 48 or 114. With stateB
            // at 108 the sum is 127, so the bound is 48.
            int mixed = (rest & carry) + (rest | carry);
            int next = mixed % 128;
            stateA = next;
            maxLimit = mixed % 2 != 0 ? 48 : 114;
            int result = ((next ^ 0x67 | next & 0x67) << 1) - ~-(~next & 0x67 | next & ~0x67) - 1;
            stateB = result % 128;
        }
        // limit must be in 1..maxLimit. For example, with a bound of 59, the value 60 reaches the
        // final throw.
        if (limit > 0) {
            int current = stateA;
            int masked = current & 0x1f;
            int merged = current ^ 0x1f | masked;
            int mixed = ((masked | merged) << 1) - (merged ^ masked);
            int next = mixed % 128;
            stateB = next;
            if (mixed % 2 != 0) {
                throw new NullPointerException();
            }
            if (limit <= maxLimit) {
                // level and limit are stored together only after every check passes, so a failed
                // call leaves the previous pair untouched.
                this.level = level;
                this.limit = limit;
                int result = (next ^ 0x53) + ((next & 0x53) << 1);
                stateA = result % 128;
                return;
            }
        }
        throw new IllegalArgumentException(decodeText(-862431012, "", '\0', "", "").intern());
    }

    public int getLimit() {
        // The limit is returned only when stateA + 69 is even.
        int step = stateA + 70 - 1;
        stateB = step % 128;
        if (step % 2 == 0) {
            return limit;
        }
        throw new NullPointerException();
    }

    public TimeUnit2 getLevel() {
        int current = stateA;
        int masked = current & 0x73;
        int merged = current ^ 0x73 | masked;
        int mixed = ((masked | merged) << 1) - (merged ^ masked);
        int next = mixed % 128;
        stateB = next;
        TimeUnit2 result = this.level;
        if (mixed % 2 != 0) {
            int trap = 96 / 0;
        }
        int low = next & 0x53;
        int check = ((next ^ 0x53 | low) << 1) - ((next | 0x53) & ~low);
        stateA = check % 128;
        if (check % 2 == 0) {
            int trap = 2 / 0;
        }
        return result;
    }

    public TimeMode getPolicy() {
        int current = stateB;
        // mixed is stateB + 29, and the policy is returned when that sum is odd.
        int mixed = ((current | 0x1d) << 1) - (current ^ 0x1d);
        stateA = mixed % 128;
        if (mixed % 2 != 0) {
            return policy;
        }
        throw new NullPointerException();
    }

    public long getTimeout() {
        int current = stateB;
        // This is stateB + 7. The timeout is returned whatever the counters hold.
        int mixed = ((current ^ 7 | current & 7) << 1) - (~current & 7 | current & ~7);
        int next = stateA = mixed % 128;
        long result = this.timeout;
        int check = next + 42 + 0 - 1;
        stateB = check % 128;
        return result;
    }

    public int getRetries() {
        int current = stateB;
        int step = current + 82 - 1;
        stateA = step % 128;
        int result = this.retries;
        // check is current + 1, and it overwrites the stateA value written two lines earlier.
        int check = (current & 2) + (current | 2) - 1;
        stateA = check % 128;
        return result;
    }
}
