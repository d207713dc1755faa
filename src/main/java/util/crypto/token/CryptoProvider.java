/*
 * Holds process-wide static state for a token-service facade: a replaceable Availability provider,
 * an enabled flag, a Validatable callback and a lazily created ResourceLoader. Most status queries
 * first run initialize(), which sends a list of caller classes and a 128-byte buffer to
 * TokenService, checks the three returned indices and the buffer values at them, and may reset the
 * session or send an IntegrityEvent. fetchCredential forwards a copy of its parameters and applies
 * a similar index check to pick H0 or I0. Two static counters, result and state, are advanced
 * modulo 128 by most methods, and the parity of each new sum decides whether a method completes or
 * throws, so a call's outcome depends on the calls before it.
 */
package util.crypto.token;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import brarovik.pair.AccountEntry;
import brarovik.checks.Checks;
import brarovik.checks.EnvironmentCheck;
import brarovik.checks.ProviderStateCheck;
import brarovik.collect.ParamList;
import brarovik.descriptor.Keep;
import brarovik.event.IntegrityEvent;
import brarovik.runtime.Availability;
import brarovik.runtime.CodedException;
import brarovik.runtime.NativeBridge;
import brarovik.runtime.Validatable;
import brarovik.runtime.WrappedCodedException;
import util.batch.AuthException;
import util.batch.ItemGroup;
import util.batch.Provider;
import util.batch.ResourceLoader;

/**
 * All members are static, so every caller shares one provider, callback, enabled flag, loader and
 * pair of counters.
 */
public final class CryptoProvider {
    /**
     * Subtracted from every character in decodeString; the static initializer sets it to 167
     * through initOffset.
     */
    private static int offset;
    /**
     * Read byte by byte by decodeLookupName from a computed start position; initKeys replaces the
     * initial null before any decoding can run.
     */
    private static byte[] keyBytes = null;
    private static int keyLength;
    /**
     * First shared counter: methods add a constant to it, keep the sum modulo 128 in state or
     * here, and branch on whether that sum is odd or even.
     */
    private static int result;
    /**
     * Second shared counter, starting at 1 from the static initializer; most methods read one
     * counter and write the other.
     */
    private static int state;
    /**
     * initialize does nothing while this is null; isReady and hasProvider read it, setProvider
     * replaces it and resetProvider clears it.
     */
    private static Availability provider;
    /**
     * Read only by isEnabled and written only by setEnabled; no other logic here depends on it.
     */
    private static boolean enabled;
    /**
     * Created on first use by listEntryNames or getSecret and then reused for every resource
     * lookup.
     */
    private static ResourceLoader cache;
    /**
     * Stays null until setCallback; checkCallback treats a null callback as valid.
     */
    private static Validatable callback;

    static {
        // The key bytes and the offset are set in this block, before any static method can reach
        // decodeLookupName or decodeString.
        initKeys();
        // The counters begin at result 0 and state 1; every later counter value is derived from
        // these starting points.
        result = 0;
        state = 1;
        initOffset();
        // The default provider always reports not available, so with it isReady returns true and
        // initialize never takes the provider-available branch.
        provider = new Availability() {
            private static int result;
            private static int state = 1;

            @Override
            public boolean isAvailable() {
                // Reads the anonymous class's own state, which nothing assigns after its
                // initializer, so each call computes the same sums: 1+37 = 38, then 1+75 = 76.
                int current = state;
                int masked = current & 0x25;
                int sum = masked + (current ^ 0x25 | masked);
                result = sum % 128;
                int parity = sum % 2;
                int overlap = current & 0x4b;
                int exclusive = (current | 0x4b) & ~overlap;
                int carry = -(-(overlap << 1));
                int next = (exclusive ^ carry) + ((exclusive & carry) << 1);
                result = next % 128;
                int nextParity = next % 2;
                // The answer is false whatever the arithmetic above produced.
                return false;
            }
        };
        enabled = true;
        cache = null;
        callback = null;
        // Trace from state 1: sum = (1^2)+((1&2)<<1) = 3, then next = (-1<<1) - ~3 = -2+4 = 2, so
        // result becomes 2 and is even.
        int current = state;
        int sum = (current ^ 2) + ((current & 2) << 1);
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        result = next % 128;
        // An odd value would reach the division by zero, and an exception from a static
        // initializer surfaces as ExceptionInInitializerError; with the traced value 2 the block
        // is skipped.
        if ((next % 2 != 0 ? 67 : 34) != 34) {
            try {
                int trap = 27 / 0;
            } catch (Throwable error) {
                throw error;
            }
        }
    }

    /**
     * Returns true when a provider is set and it reports that it is not available.
     */
    @Keep
    public static synchronized boolean isReady() {
        Availability current = provider;
        boolean ready = false;
        // The 74/95 markers encode only the null test; a null provider leaves ready false.
        if ((current != null ? 74 : 95) == 74) {
            // state+77 picks the path: an odd sum calls isAvailable once and then throws
            // NullPointerException from throw null, while an even sum goes on to the real test.
            int step = state + 77;
            result = step % 128;
            if (step % 2 != 0) {
                current.isAvailable();
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }
            // ready becomes true only when the provider answers false, matching the default
            // provider's constant answer.
            if ((!current.isAvailable() ? 1 : 0) == 1) {
                int next = state + 87;
                result = next % 128;
                int parity = next % 2;
                ready = true;
            }
        }
        return ready;
    }

    /**
     * Runs the integrity check, then returns {@code I0} when the environment check flags,
     * otherwise the token service's result.
     *
     * @throws WrappedCodedException if the token service fails
     */
    @Keep
    public static com.welrotec.idp.mobile.core.b.a getHandle() throws WrappedCodedException {
        // initialize runs first, so its token-service check and any IntegrityEvent happen whether
        // or not the environment check flags.
        initialize();
        // A flagged environment short-circuits to I0 without consulting the token service.
        boolean flagged = new EnvironmentCheck().isFlagged();
        int zero = 0;
        com.welrotec.idp.mobile.core.b.a handle;
        if ((flagged ? 1 : 0) != 0) {
            int current = state;
            // (c^0x78)+((c&0x78)<<1) equals c+120, so the stored step is state+119.
            int step = (current ^ 0x78) + ((current & 0x78) << 1) - 0 - 1;
            result = step % 128;
            int parity = step % 2;
            handle = com.welrotec.idp.mobile.core.b.a.I0;
            int latest = result;
            // (r&0x27)+(r|0x27) equals r+39, which becomes the new state.
            int next = (latest & 0x27) + (latest | 0x27);
            state = next % 128;
            int nextParity = next % 2;
        } else {
            // Only the unflagged path calls the token service; its answer is returned unchanged if
            // the parity test below passes.
            handle = TokenService.instance.queryState();
            int latest = result;
            int overlap = latest & 0x4d;
            // The double negation cancels, and (overlap&union)+(union|overlap) reduces to
            // result+77, stored in state.
            int union = -(-(latest | 0x4d));
            int next = (overlap & union) + (union | overlap);
            state = next % 128;
            int nextParity = next % 2;
        }
        int current = state;
        // An addition in disguise: result becomes state+33; an even sum returns the handle and an
        // odd one throws NullPointerException.
        int step = (current ^ 0x21) + ((current & 0x21) << 1);
        result = step % 128;
        if ((step % 2 != 0 ? 1 : zero) == 0) {
            return handle;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Get the crypto provider status.
     *
     * @return the crypto provider status
     */
    @Keep
    public static boolean isEnabled() {
        // step is state+103, because twice (c|a) minus (c^a) equals c+a; for example state 1 gives
        // 2·103−102 = 104.
        int current = state;
        int overlap = current & 0x67;
        int step = ((current ^ 0x67 | overlap) << 1) - ((current | 0x67) & ~overlap);
        int stepResult = step % 128;
        result = stepResult;
        int parity = step % 2;
        boolean value = enabled;
        // state becomes result+39 modulo 128; these updates never change the returned flag.
        int masked = stepResult & 0x27;
        int union = stepResult ^ 0x27 | masked;
        int next = ((masked | union) << 1) - (union ^ masked);
        state = next % 128;
        int nextParity = next % 2;
        return value;
    }

    /**
     * Decodes a string by shifting each character, optionally rotating and reversing the result.
     */
    private static String decodeString(int rotation, int shift, int length, String encoded, boolean reverse) {
        // The counter updates in this method run alongside the decoding and do not alter the
        // characters produced.
        int step = result + 81;
        state = step % 128;
        int parity = step % 2;
        // A null input leaves source null, so the loop throws NullPointerException as soon as
        // length is positive.
        char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        // The output size comes from length, not from the input; the input needs at least length
        // characters or the loop throws ArrayIndexOutOfBoundsException.
        char[] decoded = new char[length];
        int next = state + 69;
        result = next % 128;
        int nextParity = next % 2;
        for (int index = 0; (index < length ? 60 : 26) != 26; index++) {
            // Each character moves by shift minus offset, wrapping modulo 65536 as a char; with
            // offset 167 a shift of 170 adds 3, turning 'a' into 'd'.
            decoded[index] = (char) (source[index] + shift);
            decoded[index] -= offset;
        }
        // Left rotation: the first rotation characters move to the end, so "abcde" with rotation 2
        // becomes "cdeab"; a rotation larger than length makes arraycopy throw.
        if (rotation > 0) {
            int rotateStep = result + 53;
            state = rotateStep % 128;
            int rotateParity = rotateStep % 2;
            char[] copy = new char[length];
            // The copy is needed because both arraycopy calls write into decoded while still
            // reading the pre-rotation order.
            System.arraycopy(decoded, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, decoded, split, rotation);
            System.arraycopy(copy, rotation, decoded, 0, split);
        }
        // Reversal happens after rotation, so the two steps combine in that order.
        if ((reverse ? 0 : 1) == 0) {
            char[] reversed = new char[length];
            int index = 0;
            while ((index < length ? 0 : 1) == 0) {
                int loopStep = result + 87;
                state = loopStep % 128;
                if (loopStep % 2 == 0) {
                    reversed[index] = decoded[length / index - 1];
                    index += 7;
                    continue;
                }
                // The odd-parity branch mirrors position index to length−1−index, turning "cdeab"
                // into "baedc".
                reversed[index] = decoded[length - index - 1];
                index++;
            }
            decoded = reversed;
        }
        return new String(decoded);
    }

    /**
     * Clear the callback (see {@link #setCallback(Validatable)}).
     */
    public static void clearCallback() {
        // state becomes result+69, since xor plus the doubled and equals an addition.
        int current = result;
        int step = (current & ~0x45 | ~current & 0x45) + ((current & 0x45) << 1);
        state = step % 128;
        int parity = step % 2;
        // The callback is cleared before the parity test, so it is gone even when the method then
        // throws.
        callback = null;
        int masked = current & 0x2b;
        // (c&a)+(c|a) equals result+43; because result is not changed here, the method returns
        // normally only when result was even and otherwise throws NullPointerException after
        // clearing.
        int next = masked + (current ^ 0x2b | masked);
        state = next % 128;
        if ((next % 2 == 0 ? 37 : 30) != 37) {
            return;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * List the names of all stored entries. A lookup failure yields the names collected so far.
     *
     * @return a {@code Set<String>} of the entry names
     */
    @Keep
    public static Set<String> listEntryNames() {
        // state becomes result+43 before the lookup.
        int current = result;
        int step = (current & ~0x2b | ~current & 0x2b) + ((current & 0x2b) << 1);
        state = step % 128;
        int parity = step % 2;
        ResourceLoader loader = cache;
        int marker = 41;
        // Creates the shared loader on the first call that finds none; later calls and getSecret
        // reuse it.
        if (loader == null) {
            cache = new ResourceLoader();
            int latest = result;
            int masked = latest & 0x29;
            int next = ((latest | 0x29) & ~masked) + (masked << 1);
            state = next % 128;
            int nextParity = next % 2;
        }
        // A set drops duplicate names; it stays empty when the group lacks the flag or the first
        // lookup fails.
        Set<String> names = new HashSet<>();
        lookup: {
            ItemGroup group;
            int flagMark;
            AuthException failure;
            try {
                // Requests the group with id 65664 through the native context; the result must be
                // an ItemGroup or the cast throws ClassCastException.
                group = (ItemGroup) cache.getResource(NativeBridge.getContext(), 65664);
                // The bit with value 2 in count decides whether any entries are read at all.
                flagMark = (group.count & 2) == 2 ? 58 : 73;
            } catch (AuthException caught) {
                // An AuthException here skips both the scan and the tail update and jumps to the
                // final parity test, returning whatever names were added; the exception object is
                // discarded.
                failure = caught;
                break lookup;
            }
            if (flagMark == 58) {
                int latest = state;
                int mixed = ((latest ^ 0x67 | latest & 0x67) << 1) - (~latest & 0x67 | latest & ~0x67);
                int mixedResult = mixed % 128;
                result = mixedResult;
                int mixedParity = mixed % 2;
                Provider<AccountEntry> entries;
                try {
                    entries = group.first;
                } catch (AuthException caught) {
                    failure = caught;
                    break lookup;
                }
                int masked = mixedResult & 0x3b;
                int union = mixedResult ^ 0x3b | masked;
                int next = (masked & union) + (union | masked);
                state = next % 128;
                int nextParity = next % 2;
                int index = 0;
                while (true) {
                    int loopMark;
                    try {
                        // size() is asked again on every pass, and a failure there also ends the
                        // scan with the names collected so far.
                        loopMark = index < entries.size() ? 56 : 28;
                    } catch (AuthException caught) {
                        failure = caught;
                        break lookup;
                    }
                    if (loopMark != 56) {
                        break;
                    }
                    int loopState = state;
                    int xored = loopState ^ 0x31;
                    int carry = (loopState & 0x31) << 1;
                    int loopStep = (xored & carry) + (carry | xored);
                    result = loopStep % 128;
                    int loopParity = loopStep % 2;
                    try {
                        // Each entry contributes its name; an AuthException from get stops the
                        // scan at that point.
                        names.add(entries.get(index).name);
                    } catch (AuthException caught) {
                        failure = caught;
                        break lookup;
                    }
                    // The index advances by exactly one: (i&2)+(i|2) is i+2, and ~a+(a<<1) is a−1;
                    // from 0 this gives 2, then −3+4 = 1.
                    int advanced = (index & 2) + (index | 2);
                    index = ~advanced + ((advanced & ~0) << 1);
                    int loopResult = result;
                    int loopMasked = loopResult & 0x23;
                    int loopUnion = -(-(loopResult ^ 0x23 | loopMasked));
                    int loopNext = ((loopMasked | loopUnion) << 1) - (loopUnion ^ loopMasked);
                    state = loopNext % 128;
                    int loopNextParity = loopNext % 2;
                }
            }
            int tailResult = result;
            int tailMasked = tailResult & 0x51;
            int tailExclusive = (tailResult | 0x51) & ~tailMasked;
            int tailCarry = -(-(tailMasked << 1));
            int tailNext = ((tailExclusive | tailCarry) << 1) - (tailExclusive ^ tailCarry);
            state = tailNext % 128;
            int tailParity = tailNext % 2;
        }
        // result becomes state+25; an even sum returns the names and an odd one reaches division
        // by zero and throws ArithmeticException.
        int finalState = state;
        int finalMasked = finalState & 0x19;
        int finalUnion = -(-(finalState ^ 0x19 | finalMasked));
        int finalStep = (finalMasked & finalUnion) + (finalUnion | finalMasked);
        result = finalStep % 128;
        if ((finalStep % 2 != 0 ? 58 : marker) != 58) {
            return names;
        }
        try {
            int trap = 59 / 0;
            return names;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Passes the given parameters to the token service and evaluates the returned indices.
     *
     * @param params the parameters, must not be null
     * @return the resulting state
     * @throws WrappedCodedException upon an error from the token service
     */
    @Keep
    public static com.welrotec.idp.mobile.core.b.a fetchCredential(ParamList<Object> params) throws WrappedCodedException {
        // The outer catch passes every throwable to sneakyThrow, which rethrows it unchanged, so
        // checked failures such as a reflective cause escape without being declared.
        try {
            Object[] arguments = new Object[1];
            int zero = 0;
            arguments[0] = params;
            // params goes through the null check inside an array; a null argument is rejected
            // before initialize or the token service runs.
            Checks.requireAllNonNull(arguments);
            // initialize performs its own token-service check and possible event before any
            // parameters are forwarded.
            initialize();
            List items = new ArrayList<>();
            int current = result;
            int xored = current ^ 0x41;
            int doubled = (current & 0x41 | xored) << 1;
            int negated = -xored;
            // These steps reduce to state = result+65: doubled is 2·(c|65), negated is −(c^65),
            // and the final expression adds them.
            int step = ((doubled | negated) << 1) - (doubled ^ negated);
            state = step % 128;
            int parity = step % 2;
            int index = 0;
            while (true) {
                // While index is below params.size() the code after this block appends one
                // parameter per pass; once the copy is complete this block sends it, so an empty
                // params sends an empty list.
                if ((index < params.size() ? 18 : 56) != 18) {
                    // A fresh zeroed 128-byte buffer goes to the call; after it returns, the bytes
                    // at the returned indices are compared.
                    byte[] scores = new byte[128];
                    int fallbackMark = 17;
                    byte[] indices;
                    try {
                        // IllegalArgumentException and CodedException from this call are
                        // translated into WrappedCodedException codes 3300 and 3301 below.
                        indices = TokenService.instance.encryptWithDeviceInfo(false, scores, items, null);
                    } catch (IllegalArgumentException error) {
                        String message;
                        try {
                            Class exceptionClass = IllegalArgumentException.class;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            // The message is read reflectively: a no-argument method whose name
                            // comes from decodeLookupName(0, 0, 0) is looked up on
                            // IllegalArgumentException and invoked on the caught exception.
                            message = (String) exceptionClass.getMethod(decodeLookupName(first, second, (byte) second), null).invoke(error, null);
                        } catch (Throwable reflectError) {
                            // An InvocationTargetException carries the real failure as its cause,
                            // which is rethrown in its place; a reflection error without a cause
                            // is rethrown as it is.
                            Throwable cause = reflectError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectError;
                        }
                        // Code 3300 keeps the original IllegalArgumentException as its cause.
                        throw new WrappedCodedException(3300, message, error);
                    } catch (CodedException coded) {
                        // The CodedException's numeric code is formatted with Locale.US into a
                        // pattern built by decodeString and reported as code 3301 without a cause.
                        String message = String.format(Locale.US,
                                decodeString(10, 257, 17,
                                "",
                                true).intern(), Integer.valueOf(coded.getCode()));
                        throw new WrappedCodedException(3301, message, null);
                    }
                    int afterState = state;
                    int checkStep = (afterState ^ 0x3f) + ((afterState & 0x3f) << 1);
                    result = checkStep % 128;
                    int checkParity = checkStep % 2;
                    // branchStep is state+23, since 2·(x|a) minus (x^a) is x+a; an even value
                    // evaluates the indices and an odd one skips to the throw null further down.
                    int branchStep = ((afterState | 0x17) << 1) - (afterState ^ 0x17);
                    result = branchStep % 128;
                    if ((branchStep % 2 != 0 ? 0 : 1) != 0) {
                        // H0 is the default answer; only the ordering case further in replaces it
                        // with I0.
                        com.welrotec.idp.mobile.core.b.a status = com.welrotec.idp.mobile.core.b.a.H0;
                        int skipMark = 41;
                        int returnMark = 5;
                        evaluated: {
                            // On the even-parity paths, a three-entry array of zeros ends
                            // evaluation at once with H0.
                            if ((indices != null ? 1 : 0) == 1) {
                                int probeState = state;
                                int probeXor = probeState ^ 0x1b;
                                int probeStep = ((probeState & 0x1b | probeXor) << 1) - ~-probeXor - 1;
                                result = probeStep % 128;
                                if ((probeStep % 2 != 0 ? 0 : 1) != 0 ? (indices.length == 3 ? 1 : 0) == 1
                                        : (indices.length == 4 ? 88 : 34) != 34) {
                                    int lengthStep = (probeState ^ 0x4b) + ((probeState & 0x4b) << 1);
                                    int lengthResult = lengthStep % 128;
                                    result = lengthResult;
                                    if (((lengthStep % 2 != 0 ? 0 : 1) != 0 ? (indices[0] == 0 ? 1 : 0) == 1
                                            : (indices[0] == 0 ? 57 : 20) != 20) && (indices[1] == 0 ? 1 : 0) != 0) {
                                        int zeroStep = lengthResult + 74 - 1;
                                        state = zeroStep % 128;
                                        if ((zeroStep % 2 == 0 ? 1 : 0) != 1 ? indices[2] == 0 : indices[3] == 0) {
                                            int zeroNext = (lengthResult ^ 0x29) + ((lengthResult & 0x29) << 1);
                                            state = zeroNext % 128;
                                            int zeroParity = zeroNext % 2;
                                            break evaluated;
                                        }
                                    }
                                }
                            }
                            // Indices that are not all zero face a second test: three entries,
                            // each non-negative and pairwise distinct, before any buffer values
                            // are compared.
                            if ((indices != null ? 1 : 0) == 1) {
                                int guardResult = result;
                                int guardMasked = guardResult & 0x45;
                                int guardShift = (guardResult ^ 0x45 | guardMasked) << 1;
                                int guardNeg = -(~guardMasked & (guardResult | 0x45));
                                int guardStep = (guardShift & guardNeg) + (guardShift | guardNeg);
                                state = guardStep % 128;
                                // guardStep is result+69; an even value throws
                                // NullPointerException here.
                                if ((guardStep % 2 == 0 ? 0 : 1) != 1) {
                                    try {
                                        throw null;
                                    } catch (Throwable error) {
                                        throw error;
                                    }
                                }
                                if ((indices.length == 3 ? 0 : 1) != 1) {
                                    int sizeStep = (guardResult ^ 0x16) + ((guardResult & 0x16) << 1);
                                    int sizeNext = (sizeStep & ~0) + (sizeStep | 0xffffffff);
                                    int sizeState = sizeNext % 128;
                                    state = sizeState;
                                    int sizeParity = sizeNext % 2;
                                    int signStep = ((sizeState | 0x12) << 1) - (0x12 ^ sizeState) - 1;
                                    int signResult = signStep % 128;
                                    result = signResult;
                                    int signParity = signStep % 2;
                                    if ((indices[0] >= 0 ? 52 : 78) != 78) {
                                        int pairMasked = signResult & 0x27;
                                        int pairUnion = signResult ^ 0x27 | pairMasked;
                                        int pairStep = (pairMasked ^ pairUnion) + ((pairUnion & pairMasked) << 1);
                                        int pairState = pairStep % 128;
                                        state = pairState;
                                        if (((pairStep % 2 == 0 ? 71 : 19) != 71 ? (indices[1] >= 0 ? 1 : 0) == 1
                                                : (indices[0] < 0 ? 96 : fallbackMark) != 96) && (indices[2] >= 0 ? 0 : 1) == 0) {
                                            int distinctStep = (pairState ^ 0x43) + ((pairState & 0x43) << 1);
                                            result = distinctStep % 128;
                                            if (((distinctStep % 2 != 0 ? 1 : 0) != 0 ? (indices[1] != indices[1] ? 0 : 1) != 1
                                                    : (indices[0] != indices[1] ? 1 : 0) != 0)
                                                    && (indices[1] != indices[2] ? 0 : 1) != 1) {
                                                int orderMasked = pairState & 0x3f;
                                                int orderShift = (pairState ^ 0x3f | orderMasked) << 1;
                                                int orderNeg = -(~orderMasked & (pairState | 0x3f));
                                                int orderStep = ((orderShift | orderNeg) << 1) - (orderShift ^ orderNeg);
                                                int orderResult = orderStep % 128;
                                                result = orderResult;
                                                if ((orderStep % 2 != 0 ? 0 : 1) != 1 ? indices[0] == indices[5] : indices[0] == indices[2]) {
                                                    int equalStep = (pairState & 0x10) + (pairState | 0x10);
                                                    int equalNext = ~equalStep + ((equalStep & ~0) << 1);
                                                    result = equalNext % 128;
                                                    int equalParity = equalNext % 2;
                                                } else {
                                                    // Each index passed the non-negative test and a byte
                                                    // is at most 127, so these reads stay inside the
                                                    // 128-byte buffer.
                                                    byte firstValue = scores[indices[0]];
                                                    byte secondValue = scores[indices[1]];
                                                    byte thirdValue = scores[indices[2]];
                                                    // The first value must be strictly lower than the
                                                    // second; otherwise the answer stays H0.
                                                    if ((firstValue < secondValue ? 98 : 7) != 7) {
                                                        int lowStep = (orderResult & 0x64) + (orderResult | 0x64);
                                                        int lowNext = (lowStep & ~0) + (lowStep | 0xffffffff);
                                                        state = lowNext % 128;
                                                        int lowParity = lowNext % 2;
                                                        // The first, second and third values must each lie
                                                        // in 0..100 inclusive before their order decides the
                                                        // answer.
                                                        if ((firstValue >= 0 ? 0 : 1) != 1) {
                                                            int floorShift = (orderResult | 9) << 1;
                                                            int floorNeg = -(~orderResult & 9 | orderResult & ~9);
                                                            int floorStep = ((floorShift | floorNeg) << 1) - (floorShift ^ floorNeg);
                                                            int floorState = floorStep % 128;
                                                            state = floorState;
                                                            int floorParity = floorStep % 2;
                                                            if ((firstValue <= 100 ? 80 : 66) != 66) {
                                                                int ceilStep = (floorState & 0x4a) + (floorState | 0x4a) - 0 - 1;
                                                                int ceilResult = ceilStep % 128;
                                                                result = ceilResult;
                                                                int ceilParity = ceilStep % 2;
                                                                int rangeMark = 97;
                                                                if ((secondValue >= 0 ? 55 : 97) != 97) {
                                                                    ceilResult += 64;
                                                                    int secondStep = (ceilResult & ~0) + (ceilResult | 0xffffffff);
                                                                    int secondState = secondStep % 128;
                                                                    state = secondState;
                                                                    int secondParity = secondStep % 2;
                                                                    if ((secondValue <= 100 ? 0 : 1) == 0) {
                                                                        int secondCeil = ((secondState | 0x75) << 1) - (secondState ^ 0x75);
                                                                        int secondResult = secondCeil % 128;
                                                                        result = secondResult;
                                                                        int secondCeilParity = secondCeil % 2;
                                                                        if ((thirdValue >= 0 ? 0 : 1) != 1) {
                                                                            secondResult += 15;
                                                                            int thirdBase = secondResult - 1;
                                                                            int thirdStep = (thirdBase & ~0) + (thirdBase | 0xffffffff);
                                                                            int thirdState = thirdStep % 128;
                                                                            state = thirdState;
                                                                            int thirdParity = thirdStep % 2;
                                                                            if ((thirdValue <= 100 ? 72 : rangeMark) == 72) {
                                                                                int thirdMasked = thirdState & 0x47;
                                                                                int thirdNext = thirdMasked - ~(thirdState ^ 0x47 | thirdMasked) - 1;
                                                                                int thirdResult = thirdNext % 128;
                                                                                result = thirdResult;
                                                                                if ((thirdNext % 2 != 0 ? 0 : 1) == 0) {
                                                                                    try {
                                                                                        throw null;
                                                                                    } catch (Throwable error) {
                                                                                        throw error;
                                                                                    }
                                                                                }
                                                                                int orderValue;
                                                                                // Only a third value below the first leads to I0; a
                                                                                // third value at or above the first leaves H0.
                                                                                // Example: values 40, 70, 10 give I0, while 40, 70,
                                                                                // 50 give H0.
                                                                                if ((thirdValue < firstValue ? 0 : 1) != 0) {
                                                                                    if ((thirdValue >= secondValue ? 48 : skipMark) == 48) {
                                                                                        thirdResult += 42;
                                                                                        int aboveStep = ((thirdResult | 0xffffffff) << 1) - ~thirdResult;
                                                                                        state = aboveStep % 128;
                                                                                        if ((aboveStep % 2 == 0 ? 1 : zero) != 0) {
                                                                                            try {
                                                                                                throw null;
                                                                                            } catch (Throwable error) {
                                                                                                throw error;
                                                                                            }
                                                                                        }
                                                                                    } else if ((thirdValue >= firstValue ? 1 : zero) != 0) {
                                                                                        int middleStep = (thirdResult ^ 0x5b) + ((thirdResult & 0x5b) << 1);
                                                                                        int middleState = middleStep % 128;
                                                                                        state = middleState;
                                                                                        int middleParity = middleStep % 2;
                                                                                        if (thirdValue < secondValue) {
                                                                                            int middleMasked = middleState & 0x1f;
                                                                                            orderValue = ((middleState | 0x1f) & ~middleMasked) + (middleMasked << 1);
                                                                                            result = orderValue % 128;
                                                                                            int orderParity = orderValue % 2;
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    status = com.welrotec.idp.mobile.core.b.a.I0;
                                                                                    int belowResult = result;
                                                                                    orderValue = ((belowResult | 0x2f) << 1) - (belowResult ^ 0x2f);
                                                                                    state = orderValue % 128;
                                                                                    int belowParity = orderValue % 2;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // exitStep is state+49; an even value returns the status and an odd one
                        // throws NullPointerException.
                        int exitStep = state + 50 - 1;
                        result = exitStep % 128;
                        if ((exitStep % 2 == 0 ? 12 : returnMark) == 12) {
                            return status;
                        }
                        try {
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    // Reached only when branchStep was odd; the status is never returned from
                    // here.
                    com.welrotec.idp.mobile.core.b.a status = com.welrotec.idp.mobile.core.b.a.H0;
                    try {
                        throw null;
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                // loopStep reduces to state+67: −(−u) cancels, and m − ~u − 1 equals m+u, where
                // m+u is (s&a)+(s|a).
                int loopState = state;
                int loopMasked = loopState & 0x43;
                int loopStep = loopMasked - ~-(-(loopState ^ 0x43 | loopMasked)) - 1;
                result = loopStep % 128;
                int loopParity = loopStep % 2;
                // Copies one parameter; ((i|1)<<1)−(i^1) is i+1, so 2 becomes (3<<1)−3 = 3.
                items.add(params.get(index));
                index = ((index | 1) << 1) - (index ^ 1);
                // state becomes result+115 before the next pass.
                int loopNext = result + 115;
                state = loopNext % 128;
                int loopNextParity = loopNext % 2;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Check validity of the last registered callback (see {@link #setCallback(Validatable)}).
     *
     * @return true if no callback was set or if it is valid, false otherwise
     */
    @Keep
    public static synchronized boolean checkCallback() {
        // state becomes result+91 before the callback is read.
        int step = result + 91;
        int stepState = step % 128;
        state = stepState;
        int parity = step % 2;
        Validatable current = callback;
        boolean valid = true;
        // With no callback registered the check is skipped and true is returned.
        if ((current != null ? 1 : 0) != 0) {
            stepState += 43;
            result = stepState % 128;
            // When stepState+43 is odd, isValid still runs, but the division by zero that follows
            // throws ArithmeticException and its answer is lost.
            if ((stepState % 2 != 0 ? 98 : 34) != 34) {
                valid = current.isValid();
                try {
                    int trap = 23 / 0;
                } catch (Throwable error) {
                    throw error;
                }
            } else {
                // On the even path the callback's own isValid answer is returned.
                valid = current.isValid();
            }
        }
        return valid;
    }

    /**
     * Sets the {@code Availability} instance.
     *
     * @param newProvider the {@code Availability} instance, must not be null
     */
    @Keep
    public static synchronized void setProvider(Availability newProvider) {
        int step = result + 93;
        state = step % 128;
        int parity = step % 2;
        // The new provider is checked by requireAllNonNull before the assignment, so a rejected
        // value leaves the old provider in place.
        Checks.requireAllNonNull(newProvider);
        provider = newProvider;
        int next = result + 53;
        state = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Check if there is a callback registered.
     *
     * @return true if a callback is set
     */
    @Keep
    public static boolean hasCallback() {
        int current = result;
        int step = (current & 0x2d) + (current | 0x2d);
        int stepState = step % 128;
        state = stepState;
        int parity = step % 2;
        // The answer depends only on whether callback is non-null; the counter updates around it
        // do not change it.
        int mark = callback != null ? 11 : 71;
        boolean present = false;
        if (mark != 71) {
            // Both expressions reduce to additions to result (95, then 39); the second value
            // overwrites the first in state.
            int first = ((current ^ 0x5f | current & 0x5f) << 1) - ~-(current & ~0x5f | ~current & 0x5f) - 1;
            state = first % 128;
            int firstParity = first % 2;
            int second = ((current ^ 0x27 | current & 0x27) << 1) - ~-(~current & 0x27 | current & ~0x27) - 1;
            state = second % 128;
            int secondParity = second % 2;
            present = true;
        } else {
            int other = (stepState & 0x28) + (stepState | 0x28) - 0 - 1;
            result = other % 128;
            int otherParity = other % 2;
        }
        int latest = result;
        int next = (latest & ~0x51 | ~latest & 0x51) - ~((latest & 0x51) << 1) - 1;
        state = next % 128;
        int nextParity = next % 2;
        return present;
    }

    /**
     * Clears the provider on both parity paths: an odd result+121 returns normally, while an even
     * one throws NullPointerException after the field is already null; afterwards initialize does
     * nothing and hasProvider returns false.
     */
    public static synchronized void resetProvider() {
        int current = result;
        int step = current + 121;
        state = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            provider = null;
            current += 27;
            state = current % 128;
            int parity = current % 2;
            return;
        }
        provider = null;
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Set the status of the crypto provider, enable or disable.
     *
     * @param enable true for enabling, false for disabling
     */
    @Keep
    public static void setEnabled(boolean enable) {
        // result becomes state+101, since (c&a)+(c|a) is c+a.
        int current = state;
        int masked = current & 0x65;
        int union = -(-(current | 0x65));
        int step = (masked & union) + (union | masked);
        int stepResult = step % 128;
        result = stepResult;
        int parity = step % 2;
        // The flag is stored before the parity test, so it keeps the new value even when the
        // method throws.
        enabled = enable;
        // next is result+55; an odd value returns and an even value reaches division by zero,
        // throwing ArithmeticException.
        int next = (stepResult ^ 0x37) + ((stepResult & 0x37) << 1);
        state = next % 128;
        if ((next % 2 == 0 ? 39 : 13) != 39) {
            return;
        }
        try {
            int trap = 53 / 0;
            return;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Asks the token service for three indices into a score buffer and checks their order;
     * depending on the outcome and the provider's availability an integrity event is sent.
     */
    private static synchronized void initialize() {
        // With no provider this method does nothing at all: no token-service call, no session
        // reset and no event.
        if (provider != null) {
            // The service receives this class and the core b class as a list of callers.
            List callers = new ArrayList<>();
            callers.add(CryptoProvider.class);
            callers.add(com.welrotec.idp.mobile.core.b.class);
            // A zeroed buffer is passed along, and the bytes at the returned indices are read back
            // from it after the call.
            byte[] buffer = new byte[128];
            TokenService service = TokenService.instance;
            // skipEvent starts at 1, and an event is sent when it is 0 at the end; leaving the
            // rejected block by any route sets it to 0.
            int skipEvent = 1;
            byte[] indices = service.encryptOrFallback(true, buffer, callers);
            passed: {
                rejected: {
                    // Null indices or exactly {0, 0, 0} make this test false, so the block is left
                    // at once and an event is sent.
                    if ((indices == null || indices.length != 3 || indices[0] != 0 || indices[1] != 0 || indices[2] != 0) && indices != null) {
                        int step = state + 31;
                        int stepResult = step % 128;
                        result = stepResult;
                        // On the even path the array must hold three entries, each non-negative; a
                        // failed test falls out of the block and sends an event.
                        if ((step % 2 != 0 ? indices.length == 4 : (indices.length == 3 ? 55 : 94) != 94)
                                && (indices[0] >= 0 ? 0 : 1) != 1 && (indices[1] >= 0 ? 2 : 89) != 89 && indices[2] >= 0) {
                            int orderStep = stepResult + 79;
                            state = orderStep % 128;
                            // The three indices must be pairwise distinct before their buffer
                            // values are compared.
                            if (orderStep % 2 == 0 ? indices[1] != indices[1] : indices[0] != indices[1]) {
                                stepResult += 57;
                                int orderState = stepResult % 128;
                                state = orderState;
                                int orderParity = stepResult % 2;
                                if ((indices[1] != indices[2] ? 1 : 0) != 0) {
                                    int distinctStep = orderState + 93;
                                    result = distinctStep % 128;
                                    int distinctParity = distinctStep % 2;
                                    if (indices[0] != indices[2]) {
                                        // Each index is a non-negative byte, so these reads stay
                                        // within the 128-byte buffer.
                                        byte firstValue = buffer[indices[0]];
                                        byte secondValue = buffer[indices[1]];
                                        byte thirdValue = buffer[indices[2]];
                                        // The first value must be below the second, and each value
                                        // must lie in 0..100, or the block is left with an event.
                                        if (firstValue < secondValue) {
                                            int lowStep = orderState + 19;
                                            result = lowStep % 128;
                                            if (lowStep % 2 != 0) {
                                                try {
                                                    int trap = 81 / 0;
                                                } catch (Throwable error) {
                                                    throw error;
                                                }
                                                if (firstValue < 0) {
                                                    break rejected;
                                                }
                                            } else if ((firstValue >= 0 ? 63 : 91) == 91) {
                                                break rejected;
                                            }
                                            if (firstValue <= 100 && secondValue >= 0 && secondValue <= 100) {
                                                int rangeStep = orderState + 55;
                                                int rangeResult = rangeStep % 128;
                                                result = rangeResult;
                                                if (rangeStep % 2 != 0) {
                                                    try {
                                                        throw null;
                                                    } catch (Throwable error) {
                                                        throw error;
                                                    }
                                                }
                                                if (thirdValue >= 0 && thirdValue <= 100) {
                                                    // A third value below the first is the only case in
                                                    // which no event may be sent. Example: values 40,
                                                    // 70, 10 reach here, while 40, 70, 50 do not.
                                                    if (thirdValue < firstValue) {
                                                        rangeResult += 11;
                                                        state = rangeResult % 128;
                                                        // On an even sum an available provider sends the
                                                        // event, while an unavailable one resets the session
                                                        // and still sends it because skipEvent was set to 0.
                                                        if (rangeResult % 2 == 0) {
                                                            if (provider.isAvailable()) {
                                                                break rejected;
                                                            }
                                                            skipEvent = 0;
                                                        } else if ((!provider.isAvailable() ? 98 : 5) != 98) {
                                                            break passed;
                                                        }
                                                        TokenService.instance.resetSession();
                                                        break passed;
                                                    }
                                                    // A third value at or above the first only updates a
                                                    // counter and then falls out of the block, so an
                                                    // event is sent.
                                                    if (thirdValue < secondValue && (thirdValue >= firstValue ? 18 : 53) == 18) {
                                                        int middleStep = rangeResult + 89;
                                                        state = middleStep % 128;
                                                        int middleParity = middleStep % 2;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached by every break out of rejected and by falling off the end of that block.
                skipEvent = 0;
            }
            // At most one IntegrityEvent is sent per call.
            if (skipEvent == 0) {
                TokenService.instance.sendRequest(new IntegrityEvent());
            }
        }
    }

    /**
     * Set a callback that is checked by {@link #checkCallback()}.
     *
     * @param newCallback the validate callback to set, must not be null
     */
    @Keep
    public static void setCallback(Validatable newCallback) {
        int current = result;
        // step is result+75, since (c&a) − ~(c|a) − 1 equals (c&a)+(c|a).
        int step = (current & 0x4b) - ~(current | 0x4b) - 1;
        state = step % 128;
        // An odd sum null-checks the callback and stores it; an even sum writes index 1 of a
        // zero-length array, which throws ArrayIndexOutOfBoundsException before the store, so the
        // old callback remains.
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            Checks.requireAllNonNull(newCallback);
        } else {
            Object[] arguments = new Object[0];
            arguments[1] = newCallback;
            Checks.requireAllNonNull(arguments);
        }
        callback = newCallback;
        int latest = result;
        // 2·(l|a) minus (l^a) gives result+113 as the new state; the callback is already stored by
        // then.
        int xored = latest ^ 0x71;
        int next = ((latest & 0x71 | xored) << 1) - xored;
        state = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Check whether there is a currently registered provider.
     *
     * @return true if there is a provider
     */
    @Keep
    public static synchronized boolean hasProvider() {
        // result becomes state+85 before the provider is read.
        int step = state + 85;
        int stepResult = step % 128;
        result = stepResult;
        int parity = step % 2;
        int mark = provider != null ? 50 : 64;
        boolean present = false;
        if (mark == 50) {
            stepResult += 101;
            state = stepResult % 128;
            // This parity test has an empty body, so the answer depends only on whether a provider
            // is set.
            if (stepResult % 2 == 0) {}
            present = true;
        }
        return present;
    }

    /**
     * Get the state of the crypto provider.
     *
     * @return the crypto provider current state
     */
    @Keep
    public static com.welrotec.idp.mobile.core.b.a getState() throws WrappedCodedException {
        // initialize runs first, so its token-service check and possible event happen before the
        // state check.
        initialize();
        com.welrotec.idp.mobile.core.b.a providerState;
        // An inactive ProviderStateCheck answers H0 without any further test.
        if ((new ProviderStateCheck().isActive() ? 52 : 3) != 52) {
            providerState = com.welrotec.idp.mobile.core.b.a.H0;
            int current = state;
            int xored = current ^ 0x43;
            int carry = (current & 0x43) << 1;
            int step = ((xored | carry) << 1) - (carry ^ xored);
            result = step % 128;
            int parity = step % 2;
        } else {
            int current = state;
            // step is state+55; an odd value throws NullPointerException and an even one yields
            // I0.
            int step = (current & 0x38) + (current | 0x38) - 0 - 1;
            result = step % 128;
            if ((step % 2 != 0 ? 0 : 1) != 1) {
                com.welrotec.idp.mobile.core.b.a pending = com.welrotec.idp.mobile.core.b.a.I0;
                try {
                    throw null;
                } catch (Throwable error) {
                    throw error;
                }
            }
            providerState = com.welrotec.idp.mobile.core.b.a.I0;
            // state becomes result+79 after the I0 branch.
            int next = result + 81 - 1 - 0 - 1;
            state = next % 128;
            int nextParity = next % 2;
        }
        int latest = result;
        // state becomes result+91; this happens on both branches and does not change the returned
        // value.
        int next = ((latest | 0x5b) << 1) - (latest ^ 0x5b);
        state = next % 128;
        int nextParity = next % 2;
        return providerState;
    }

    /**
     * Get the status of the secret storage.
     *
     * @return the status of the secret storage
     * @throws WrappedCodedException if the storage lookup fails
     */
    @Keep
    public static com.welrotec.idp.mobile.core.b.a getSecret() throws WrappedCodedException {
        // These lines reduce to state = result+51; an odd sum takes the lookup path and an even
        // sum runs initialize and then throws NullPointerException.
        int current = result;
        int masked = current & 0x33;
        int shifted = (current ^ 0x33 | masked) << 1;
        int negated = -((current | 0x33) & ~masked);
        int step = (shifted ^ negated) + ((negated & shifted) << 1);
        state = step % 128;
        if ((step % 2 == 0 ? 1 : 0) != 1) {
            initialize();
            // Shares the lazily created loader with listEntryNames, creating it here if this call
            // comes first.
            if (cache == null) {
                cache = new ResourceLoader();
                int latest = result;
                int next = ((latest ^ 0x29 | latest & 0x29) << 1) - (~latest & 0x29 | latest & ~0x29);
                state = next % 128;
                int nextParity = next % 2;
            }
            com.welrotec.idp.mobile.core.b.a storageState;
            resolved: {
                AuthException failure;
                failed: {
                    supported: {
                        try {
                            // Requests the group with id 65664·2 = 131200; the bit with value 4 in
                            // its count selects I0, otherwise the answer is H0.
                            if (((((ItemGroup) cache.getResource(NativeBridge.getContext(), 131200)).count & 4) == 4 ? 97 : 60) == 97) {
                                break supported;
                            }
                            storageState = com.welrotec.idp.mobile.core.b.a.H0;
                        } catch (AuthException caught) {
                            // Any AuthException from the lookup ends up in the code 3302 exception
                            // below.
                            failure = caught;
                            break failed;
                        }
                        int latest = result;
                        int next = ((latest | 0x6d) << 1) - (latest ^ 0x6d);
                        state = next % 128;
                        int nextParity = next % 2;
                        break resolved;
                    }
                    int latest = result;
                    int lowBits = latest & 5;
                    int next = ((latest | 5) & ~lowBits) - ~(lowBits << 1) - 1;
                    state = next % 128;
                    int nextParity = next % 2;
                    try {
                        storageState = com.welrotec.idp.mobile.core.b.a.I0;
                    } catch (AuthException caught) {
                        failure = caught;
                        break failed;
                    }
                    int tail = result + 24 - 0 - 1;
                    state = tail % 128;
                    int tailParity = tail % 2;
                    break resolved;
                }
                // The failure's count and status are formatted with Locale.US into a decoded
                // pattern, and the AuthException is kept as the cause.
                throw new WrappedCodedException(3302,
                        String.format(Locale.US,
                        decodeString(12, 244, 21,
                        "",
                        true).intern(), Integer.valueOf(failure.getCount()), failure.getStatus()), failure);
            }
            // tailStep (state+59) is overwritten at once by exitStep, which is state+101; an even
            // value returns storageState and an odd one divides by zero.
            int latestState = state;
            int tailMasked = latestState & 0x3b;
            int tailExclusive = ~tailMasked & (latestState | 0x3b);
            int tailCarry = -(-(tailMasked << 1));
            int tailStep = (tailExclusive ^ tailCarry) + ((tailCarry & tailExclusive) << 1);
            result = tailStep % 128;
            int tailParity = tailStep % 2;
            int exitMasked = latestState & 0x65;
            int exitUnion = -(-(latestState ^ 0x65 | exitMasked));
            int exitStep = ((exitMasked | exitUnion) << 1) - (exitUnion ^ exitMasked);
            result = exitStep % 128;
            if ((exitStep % 2 != 0 ? 1 : 0) != 1) {
                return storageState;
            }
            try {
                int trap = 69 / 0;
                return storageState;
            } catch (Throwable error) {
                throw error;
            }
        }
        // The even-sum path still runs initialize, so its check and possible event happen before
        // the NullPointerException.
        initialize();
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    /**
     * Runs first in the static initializer, giving decodeLookupName a non-null key array, and also
     * sets keyLength to 209.
     */
    private static void initKeys() {
        keyBytes = new byte[]{};
        keyLength = 209;
    }

    /**
     * Builds a method name from the key bytes, used for the reflective lookup in
     * {@link #fetchCredential(ParamList)}.
     */
    private static String decodeLookupName(byte seed, int lengthFactor, byte positionFactor) {
        // The start position is 4−3·positionFactor, the length is 10−2·lengthFactor and the first
        // value is 4·seed+103; with all arguments zero the name is 10 bytes long and keys are read
        // from index 4 on.
        int position = 4 - positionFactor * 3;
        byte[] keys = keyBytes;
        int length = 10 - lengthFactor * 2;
        int value = seed * 4 + 103;
        byte[] output = new byte[length];
        int last = length - 1;
        int index;
        if (keys == null) {
            value = last + -position - 7;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            // Every output byte is the running value truncated to a byte; the loop stops after
            // writing index length−1.
            output[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                // The String(byte[], int) constructor builds each char as (0<<8) | (byte & 0xff),
                // so every byte maps to a char in 0..255.
                return new String(output, 0);
            }
            // A name of length n reads n−1 key bytes starting at position; fewer bytes make this
            // read throw ArrayIndexOutOfBoundsException.
            byte key = keys[position];
            position++;
            index = nextIndex;
            // Each next value is the previous one minus the key byte minus 7, computed in int
            // before it is truncated at the next store.
            value = value + -key - 7;
        }
    }

    /**
     * Calling this again only resets offset to 167, the value decodeString subtracts.
     */
    public static void initOffset() {
        offset = 167;
    }

    /**
     * At the call site T is inferred as RuntimeException, so no checked exception has to be
     * declared; the cast is erased, so the original throwable is thrown unchanged and the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
