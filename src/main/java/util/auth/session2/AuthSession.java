/*
 * Builds a FailureDetail from an envelope summary, a wrapped exception, or both, passing a numeric
 * result code, the constant 2000, a name string, the exception and a parameter map to the
 * superclass constructor. resolveErrorCode picks the code from the network state, the envelope's
 * status code, or a string read reflectively from the exception; lookupName picks one of four
 * decoded names by which inputs are present; buildParams copies four envelope fields into a map
 * under decoded keys. Names, keys and comparison strings come from decodeString, which XORs slices
 * of a static char table, and reflective method names come from two byte-table decoders. The code,
 * name, params and string helpers each read and update two static counters, sequenceIndex and
 * stateCursor, kept modulo 128. Several branches and returns test the parity of these counters, so
 * the order in which helpers run changes which paths are taken.
 */
package util.auth.session2;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import brarovik.codec5.StringDecoder;
import brarovik.envelope.Envelopes;
import brarovik.auth.AuthResult;
import brarovik.errors.Record;
import brarovik.outcome.OobResult;
import brarovik.result.TrackResult;
import brarovik.errors.WrappedException;
import util.crypto.token.FailureDetail;

/**
 * All behaviour of this type shown here lives in its constructors and private static helpers; the
 * class body declares no methods of the four interfaces it names, so whatever they require is
 * satisfied through FailureDetail or interface defaults.
 */
public class AuthSession extends FailureDetail implements Record, TrackResult, OobResult, AuthResult {

    /**
     * Main constructor; either input may be null. Nothing may touch the instance before super(...)
     * runs, so the code, name and params are computed by static helpers from the raw arguments.
     * mainErrorCode is only tested for null inside lookupName, where a non-null value moves
     * sequenceIndex; it is not handed to the superclass.
     */
    public AuthSession(final Envelopes.Summary envelopeSummary,
                       final WrappedException exception, String mainErrorCode) {
        // Java evaluates these arguments left to right, so resolveErrorCode runs first, then
        // lookupName, then buildParams. Each one leaves sequenceIndex and stateCursor changed for
        // the next, so swapping the argument expressions can change which parity-driven branches
        // the later helpers take, and with them which strings get decoded.
        super(resolveErrorCode(envelopeSummary, exception), 2000, lookupName(envelopeSummary, exception, mainErrorCode), exception,
                buildParams(envelopeSummary));
    }

    /**
     * Picks the name string in a fixed priority: a non-null exception wins, then a non-null
     * envelope, whose code being zero or not selects between two names, and a fourth name is used
     * when both are null. Along the way it rewrites both shared counters, and the final return is
     * gated on their parity.
     */
    private static String lookupName(final Envelopes.Summary envelopeSummary,
                                     final WrappedException exception, String mainErrorCode) {
        int seq = sequenceIndex;
        int overlap = seq & 0x69;
        // The mask expression is plain addition written bitwise: (seq | 0x69) & ~overlap equals
        // seq ^ 0x69, and subtracting ~-(-(2 * overlap)) and then 1 adds 2 * overlap back, so
        // mixed is seq + 105. Starting from sequenceIndex 0, cursor becomes 105.
        int mixed = ((seq | 0x69) & ~overlap) - ~-(-(overlap << 1)) - 1;
        int cursor = mixed % 128;
        stateCursor = cursor;
        // The ternary constants only encode the null test. A non-null mainErrorCode ends with
        // sequenceIndex set to (cursor + 69) % 128; for cursor 105 that is 174 % 128 = 46. A null
        // mainErrorCode leaves sequenceIndex as it was.
        if ((mainErrorCode != null ? 41 : 74) == 41) {
            int low = cursor & 0xf;
            int step = (~low & (cursor | 0xf)) + (low << 1);
            sequenceIndex = step % 128;
            cursor += 71;
            int next = cursor - 1 - 1;
            sequenceIndex = next % 128;
        }
        // marker is 94, not 42, so the final return test reduces to whether tail is even.
        int marker = 94;
        String name;
        int step;
        // The exception is tested before the envelope, so when both are supplied the envelope
        // plays no part in the name. The ternary only turns the null check into a constant
        // comparison.
        if ((exception != null ? 77 : 25) != 25) {
            int seqNow = sequenceIndex;
            // diff is seq ^ 0x2d and carry is twice seq & 0x2d, and (diff & carry) + (diff |
            // carry) equals diff + carry, so sum is sequenceIndex + 45.
            int common = seqNow & 0x2d;
            int diff = (seqNow | 0x2d) & ~common;
            int carry = common << 1;
            int sum = (diff & carry) + (diff | carry);
            stateCursor = sum % 128;
            // The same slice (length 53, seed 0, offset 0) is decoded by the exception-only
            // constructor, so both constructors give a record built from an exception the same
            // name. intern() returns the pooled canonical instance of the decoded string.
            name = decodeString(53, '\0', 0).intern();
            // step is stateCursor + 25; decodeString just wrote sequenceIndex, and the next line
            // replaces that value.
            step = stateCursor + 26 - 1;
            sequenceIndex = step % 128;
        } else if ((envelopeSummary != null ? 43 : 20) == 43) {
            int seqNow = sequenceIndex;
            // With a = seq ^ 0x1b and b = 2 * (seq | 0x1b), the expression computes b - a, which
            // equals seq + 27; for sequenceIndex 46 stateCursor becomes 73.
            int flipped = seqNow ^ 0x1b;
            int doubled = (seqNow & 0x1b | flipped) << 1;
            int negated = -flipped;
            int sum = ((doubled | negated) << 1) - (negated ^ doubled);
            stateCursor = sum % 128;
            // A non-zero code selects the 45-char slice at offset 1183 with seed 0; code 0 selects
            // the 2-char slice at offset 1181 with a non-zero seed, so zero and any other code
            // produce different names.
            if ((envelopeSummary.code == 0 ? 94 : 78) != 94) {
                name = decodeString(45, '\0', 1183).intern();
                int cursorNow = stateCursor;
                // doubledB is 2 * (c | 0x1f) and negatedB is -(c ^ 0x1f), so sumB is stateCursor +
                // 31; for stateCursor 73 sequenceIndex becomes 104.
                int doubledB = (cursorNow ^ 0x1f | cursorNow & 0x1f) << 1;
                int negatedB = -(~cursorNow & 0x1f | cursorNow & ~0x1f);
                int sumB = ((doubledB | negatedB) << 1) - (negatedB ^ doubledB);
                sequenceIndex = sumB % 128;
            } else {
                // (seq & 15) + (seq | 15) equals seq + 15, because AND and OR together hold every
                // bit of both operands once each.
                int sumB = (seqNow & 0xf) + (seqNow | 0xf);
                stateCursor = sumB % 128;
                name = decodeString(2, '\u912f', 1181).intern();
                int seqLater = sequenceIndex;
                // xorPart is seq ^ 0x4d and andPart is the doubled carry, so sumC is sequenceIndex
                // + 77, using the sequenceIndex value decodeString left behind.
                int xorPart = seqLater & ~0x4d | ~seqLater & 0x4d;
                int andPart = (seqLater & 0x4d) << 1;
                int sumC = (xorPart & andPart) + (andPart | xorPart);
                stateCursor = sumC % 128;
            }
        } else {
            // Fallback when both exception and envelope are null; this slice runs from offset 1228
            // for 54 chars, ending exactly at the 1282-char length of charTable.
            name = decodeString(54, '\0', 1228).intern();
            int cursorNow = stateCursor;
            int common = cursorNow & 0x6f;
            // step is stateCursor + 111, written as XOR plus doubled AND.
            step = ((cursorNow | 0x6f) & ~common) + (common << 1);
            sequenceIndex = step % 128;
        }
        // tail is stateCursor + 93, so it is even exactly when stateCursor is odd; taking % 128
        // keeps parity because 128 is even. For stateCursor 73, tail is 166 and sequenceIndex
        // becomes 38.
        int tail = stateCursor + 94 - 0 - 1;
        sequenceIndex = tail % 128;
        // The chosen name is returned when tail is even; with stateCursor 73 the test passes.
        if ((tail % 2 == 0 ? 42 : marker) == 42) {
            return name;
        }
        throw null;
    }

    /**
     * Envelope-only constructor: exception and mainErrorCode are null, so the name is chosen by
     * the envelope code and, when the main body of resolveErrorCode runs, the code comes from the
     * envelope switch.
     */
    public AuthSession(final Envelopes.Summary envelopeSummary) {
        this(envelopeSummary, null, null);
    }

    /**
     * Exception-only constructor: it calls super directly instead of delegating, so lookupName and
     * buildParams never run here. The name is the same slice lookupName uses for an exception, the
     * params map is an empty HashMap, and only resolveErrorCode and the single decodeString call
     * move the shared counters.
     */
    public AuthSession(final WrappedException exception) {
        super(resolveErrorCode(null, exception), 2000, decodeString(53, '\0', 0).intern(), exception, new HashMap<>());
    }

    /**
     * Returns a new HashMap holding the envelope's version, description, code and label under four
     * decoded keys, or an empty map for a null envelope. The caller owns the returned map. Each
     * call also advances the shared counters, even when the envelope is null.
     */
    public static final Map<String, Object> buildParams(final Envelopes.Summary envelopeSummary) {
        // The outer try routes every throwable, including checked ones raised by reflection or
        // re-raised from a reflected call, through rethrow, so the method needs no throws clause.
        try {
            Map<String, Object> params = new HashMap<>();
            int one = 1;
            // A null envelope skips the puts and leaves params empty; the counter update after
            // this block still runs.
            if ((envelopeSummary != null ? 1 : 0) != 0) {
                // stateCursor is set to sequenceIndex + 15 before the four decodes; since
                // decodeString picks its per-char branch from the parity of stateCursor + 111,
                // this value decides how all four keys are decoded.
                int step = sequenceIndex + 15;
                stateCursor = step % 128;
                // The four values are stored as the summary holds them; HashMap accepts null
                // values, so a reference field that is null becomes a null entry under its key
                // rather than being dropped.
                params.put(decodeString(19, '\u0d9b', 53).intern(), envelopeSummary.version);
                params.put(decodeString(22, '\u921e', 72).intern(), envelopeSummary.description);
                params.put(decodeString(15, '\u48c6', 94).intern(), envelopeSummary.code);
                params.put(decodeString(18, '\u412c', 109).intern(), envelopeSummary.label);
                int cursor = stateCursor;
                // combined is (c ^ 5) | (c & 5), which is c | 5, since -(-x) leaves it unchanged;
                // the final expression adds common and combined, so sequenceIndex becomes
                // stateCursor + 5.
                int common = cursor & 5;
                int combined = -(-(cursor ^ 5 | common));
                int sum = ((common | combined) << 1) - (combined ^ common);
                sequenceIndex = sum % 128;
            }
            int seq = sequenceIndex;
            // ((seq | 11) << 1) - (seq ^ 11) equals seq + 11. Starting from sequenceIndex 0 with
            // an envelope: stateCursor is 15, the decodes leave sequenceIndex at 126, the update
            // above sets it to 20, and tail is 31, odd, so params is returned at once.
            int tail = ((seq | 0xb) << 1) - (seq ^ 0xb);
            stateCursor = tail % 128;
            if ((tail % 2 == 0 ? 0 : one) != 0) {
                return params;
            }
            try {
                // With an even tail, a no-argument method whose name is decoded from bytesA is
                // looked up on Object and invoked with a null receiver before params is returned;
                // its Integer result is unboxed and discarded, so the call matters only for what
                // it throws.
                Class<Object> objectClass = Object.class;
                byte first = bytesA[0];
                byte second = first;
                ((Integer) objectClass.getMethod(decodeWithOffsets(first, second, second), (Class<?>[]) null)
                        .invoke(null, (Object[]) null)).intValue();
                return params;
            } catch (Throwable e) {
                // Method.invoke wraps a throwable from the invoked method in
                // InvocationTargetException; throwing its cause surfaces the method's own error,
                // while a throwable without a cause, such as a failed lookup, is rethrown
                // unchanged.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            // rethrow always throws, so this throw statement exists only to satisfy the compiler;
            // the caller receives the original throwable, checked or not.
            throw rethrow(undeclared);
        }
    }

    /**
     * Maps the envelope status code, or the value reported by the exception, to a result code.
     */
    public static final int resolveErrorCode(final Envelopes.Summary envelopeSummary, final WrappedException exception) {
        // The result starts as a network default, 5000 when StringDecoder.isNetworkConnected() is
        // true and 5004 otherwise. With a null exception and an envelope, a switch on the envelope
        // code replaces it; with an exception, a string read from the exception is compared
        // against a chain of decoded strings. With both inputs null the network default is what
        // comes back.
        try {
            int seq = sequenceIndex;
            // The expression equals seq + 101: the inner ~-(-(2c)) is -2c - 1, and subtracting it
            // then 1 adds 2c to seq ^ 0x65. So the main body runs when sequenceIndex is even; from
            // the starting value 0, mixed is 101 and stateCursor 101.
            int mixed = (seq & ~0x65 | ~seq & 0x65) - ~-(-((seq & 0x65) << 1)) - 1;
            stateCursor = mixed % 128;
            if (mixed % 2 != 0) {
                // 30 stands for connected. The network state is queried on every pass through this
                // body, even when the envelope or exception later replaces the default.
                int connectedFlag = StringDecoder.isNetworkConnected() ? 30 : 74;
                int oddMarker = 59;
                int mappedCode = 0;
                int result;
                if (connectedFlag != 30) {
                    // Offline default 5004; sequenceIndex moves to stateCursor + 23, so
                    // stateCursor 101 gives 124.
                    result = 5004;
                    int cursor = stateCursor;
                    int xorPart = cursor & ~0x17 | ~cursor & 0x17;
                    int carry = -(-((cursor & 0x17) << 1));
                    int sum = (xorPart & carry) + (carry | xorPart);
                    sequenceIndex = sum % 128;
                } else {
                    // Connected path: sequenceIndex ends as stateCursor + 59, because common plus
                    // union is (c & 0x3b) + (c | 0x3b); stateCursor 101 gives 160 % 128 = 32.
                    int cursor = stateCursor;
                    int sum = (cursor & 0x44) + (cursor | 0x44) - 0 - 1;
                    sequenceIndex = sum % 128;
                    int common = cursor & 0x3b;
                    int union = cursor | 0x3b;
                    int sumB = ((common | union) << 1) - (union ^ common);
                    sequenceIndex = sumB % 128;
                    result = 5000;
                }
                // Every break resolved below leaves this block with result already set, skipping
                // all remaining comparisons and going straight to the final counter update.
                resolved: {
                    // An exception takes precedence; the envelope is consulted only when exception
                    // is null, and when both are null result keeps the network default.
                    if (exception == null) {
                        int seqA = sequenceIndex;
                        int flipped = seqA ^ 0x2f;
                        // shifted is 2 * (seqA | 0x2f) minus seqA ^ 0x2f, which is seqA + 47.
                        int shifted = ((seqA & 0x2f | flipped) << 1) - flipped;
                        stateCursor = shifted % 128;
                        if ((envelopeSummary != null ? 1 : 0) != 0) {
                            // sumA is seqA + 2, and adding sumA | -1 subtracts one, so sumB is
                            // seqA + 1. From the starting state, connected, seqA is 32 and cursorB
                            // is 33.
                            int sumA = (seqA ^ 2) + ((seqA & 2) << 1);
                            int sumB = (sumA & ~0) + (sumA | 0xffffffff);
                            int cursorB = sumB % 128;
                            stateCursor = cursorB;
                            int envelopeCode;
                            if ((sumB % 2 != 0 ? 84 : oddMarker) != 84) {
                                envelopeCode = envelopeSummary.code;
                                int trap = 97 / 0;
                            } else {
                                envelopeCode = envelopeSummary.code;
                            }
                            // Mapping: 200→5005, 201→5006, 301→5012, 303→5013, 304→5001, 305→5011,
                            // 306→5014, 401→5017, 501→5007, 502→5016, 503→5015, 504→5002,
                            // 505→5003, 1000→5000. Code 0 leaves mappedCode at its initial 0, so 0
                            // is returned; any other code takes the network default through the
                            // default case. Example from the starting state, connected, code 401:
                            // result is 5017, the final sum is 33 + 95 = 128, even, so 5017 is
                            // returned.
                            switch (envelopeCode) {
                                case 0: {
                                    // The arithmetic inside the cases only moves sequenceIndex or
                                    // stateCursor by a constant, here cursorB + 45; it never
                                    // changes the mapped code.
                                    int union = cursorB | 0x2d;
                                    int doubled = union << 1;
                                    int negated = -(union & ~(cursorB & 0x2d));
                                    int sum = (doubled ^ negated) + ((negated & doubled) << 1);
                                    sequenceIndex = sum % 128;
                                    break;
                                }
                                case 301:
                                    mappedCode = 5012;
                                    break;
                                case 401:
                                    mappedCode = 5017;
                                    break;
                                case 1000: {
                                    mappedCode = 5000;
                                    int sum = ((seqA | 0x51) << 1) - (seqA ^ 0x51);
                                    stateCursor = sum % 128;
                                    break;
                                }
                                case 200: {
                                    mappedCode = 5005;
                                    int sum = ((seqA | 0x5d) << 1) - (seqA ^ 0x5d);
                                    stateCursor = sum % 128;
                                    break;
                                }
                                case 201: {
                                    mappedCode = 5006;
                                    int common = seqA & 0x63;
                                    int sum = ((seqA ^ 0x63 | common) << 1) - ~-((seqA | 0x63) & ~common) - 1;
                                    stateCursor = sum % 128;
                                    break;
                                }
                                case 303: {
                                    mappedCode = 5013;
                                    int common = cursorB & 0x67;
                                    int sum = common + (cursorB ^ 0x67 | common);
                                    sequenceIndex = sum % 128;
                                    break;
                                }
                                case 304:
                                    mappedCode = 5001;
                                    break;
                                case 305: {
                                    mappedCode = 5011;
                                    int common = cursorB & 0x6f;
                                    int doubled = (cursorB ^ 0x6f | common) << 1;
                                    int negated = -(~common & (cursorB | 0x6f));
                                    int sum = (doubled & negated) + (doubled | negated);
                                    sequenceIndex = sum % 128;
                                    break;
                                }
                                case 306:
                                    mappedCode = 5014;
                                    break;
                                case 501: {
                                    mappedCode = 5007;
                                    int xorPart = cursorB & ~0x17 | ~cursorB & 0x17;
                                    int carry = -(-((cursorB & 0x17) << 1));
                                    int sum = (xorPart & carry) + (xorPart | carry);
                                    sequenceIndex = sum % 128;
                                    break;
                                }
                                case 502: {
                                    mappedCode = 5016;
                                    int sum = (seqA & ~0x6b | ~seqA & 0x6b) + ((0x6b & seqA) << 1);
                                    stateCursor = sum % 128;
                                    break;
                                }
                                case 503:
                                    mappedCode = 5015;
                                    break;
                                case 504: {
                                    mappedCode = 5002;
                                    int sum = ((seqA ^ 0x25 | seqA & 0x25) << 1)
                                            - ~-(0x25 & ~seqA | seqA & ~0x25) - 1;
                                    stateCursor = sum % 128;
                                    break;
                                }
                                case 505:
                                    mappedCode = 5003;
                                    break;
                                default:
                                    mappedCode = result;
                                    break;
                            }
                            // For the default case mappedCode was set to result, so this
                            // assignment keeps the network default; for every listed case it
                            // installs the mapped value.
                            result = mappedCode;
                        }
                    } else {
                        // First of a chain of candidates. expected.equals(actual) is true only
                        // when the reflected call returns a String with the same characters, so a
                        // null or non-String return matches nothing and each test moves on.
                        String expected = decodeString(27, '\ub7f8', 127).intern();
                        byte lengthSeed;
                        byte indexSeed;
                        byte valueSeed;
                        Object actual;
                        // Looks up the no-argument method named by the byte table and calls it on the exception.
                        try {
                            Class<WrappedException> exceptionClass = WrappedException.class;
                            // The seeds are 0, -1 and 0 for every reflective call in this branch,
                            // so the same 10-byte name (0 * 3 + 10) is decoded each time, and the
                            // exception's method is invoked again before every comparison rather
                            // than its value being kept.
                            lengthSeed = (byte) 0;
                            indexSeed = (byte) (lengthSeed - 1);
                            valueSeed = (byte) (indexSeed + 1);
                            actual = exceptionClass.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Scratch values reused by the counter updates in every branch of the
                        // chain below; none of them carries meaning from one branch to the next.
                        int snapshot;
                        int partA;
                        int partB;
                        int partC;
                        int sum;
                        // A match on the first candidate gives 4521 when sequenceIndex + 47 is
                        // even and 5010 when it is odd.
                        if ((expected.equals(actual) ? 96 : 94) != 94) {
                            sum = sequenceIndex + 48 - 1;
                            stateCursor = sum % 128;
                            result = sum % 2 == 0 ? 4521 : 5010;
                        } else {
                            // Second candidate; a match is handled in the last else of this chain,
                            // which yields 4429 or 5011 by parity, and a non-match goes on to the
                            // third candidate.
                            expected = decodeString(35, '\0', 154).intern();
                            try {
                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            if ((expected.equals(actual) ? 4 : 67) != 4) {
                                expected = decodeString(31, '\0', 189).intern();
                                try {
                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                // Each test in this chain is a ternary on arbitrary constants that
                                // reduces to equals or !equals; here a match on the third
                                // candidate chooses between 5714 and 5018.
                                if ((expected.equals(actual) ? 0 : 1) != 1) {
                                    snapshot = sequenceIndex;
                                    // partA | 0x3d doubled minus (snapshot ^ 0x3d) gives sum =
                                    // sequenceIndex + 61. mappedCode is only assigned in the
                                    // envelope switch, so it is 0 here and the test is just sum
                                    // even: 5714 for even, 5018 for odd.
                                    partA = snapshot | 0x3d;
                                    partB = partA << 1;
                                    partC = -(~(snapshot & 0x3d) & partA);
                                    sum = (partB & partC) + (partC | partB);
                                    stateCursor = sum % 128;
                                    if ((sum % 2 == 0 ? 1 : mappedCode) != 0) {
                                        result = 5714;
                                    } else {
                                        result = 5018;
                                    }
                                } else {
                                    // Fourth candidate; a match skips the nested block and reaches
                                    // the assignment of 5020.
                                    expected = decodeString(47, '\u5573', 220).intern();
                                    try {
                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    if ((!expected.equals(actual) ? 91 : 69) == 91) {
                                        // partA is stateCursor + 102, and adding partA | -1
                                        // subtracts one, so sequenceIndex becomes stateCursor +
                                        // 101.
                                        partA = stateCursor + 103 - 1;
                                        sum = (partA & ~0) + (partA | 0xffffffff);
                                        sequenceIndex = sum % 128;
                                        // Fifth candidate; a match also skips its nested block and
                                        // lands on 5020, like the fourth.
                                        expected = decodeString(32, '\0', 267).intern();
                                        try {
                                            actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        if ((expected.equals(actual) ? 1 : 0) == 0) {
                                            expected = decodeString(18, '\0', 299).intern();
                                            try {
                                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            // mapTo5008 gathers the comparisons that yield 5008: a
                                            // match on the sixth candidate, which falls out of the
                                            // if, or on either parity-chosen candidate inside,
                                            // which breaks out. The 5021 and deeper outcomes leave
                                            // through break resolved instead.
                                            mapTo5008: {
                                                if ((!expected.equals(actual) ? 45 : 23) != 23) {
                                                    snapshot = sequenceIndex;
                                                    // sum is sequenceIndex + 29; an even sum tests the
                                                    // first of the next two candidates and an odd sum
                                                    // the second, so on any call only one of the pair is
                                                    // checked, and which one depends on the shared
                                                    // counters.
                                                    sum = ((snapshot | 0x1d) << 1) - (snapshot ^ 0x1d);
                                                    stateCursor = sum % 128;
                                                    if ((sum % 2 == 0 ? 0 : 1) != 1) {
                                                        expected = decodeString(37, '\0', 22860).intern();
                                                        try {
                                                            actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                        } catch (Throwable e) {
                                                            Throwable cause = e.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e;
                                                        }
                                                        if (expected.equals(actual)) {
                                                            break mapTo5008;
                                                        }
                                                    } else {
                                                        expected = decodeString(24, '\0', 317).intern();
                                                        try {
                                                            actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                        } catch (Throwable e) {
                                                            Throwable cause = e.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw e;
                                                        }
                                                        if (expected.equals(actual)) {
                                                            break mapTo5008;
                                                        }
                                                    }
                                                    // Tested when the parity-chosen candidate does not
                                                    // match; a match sets 5021 and moves sequenceIndex
                                                    // to stateCursor + 91.
                                                    expected = decodeString(35, '\0', 341).intern();
                                                    try {
                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    if ((expected.equals(actual) ? 68 : 28) != 28) {
                                                        snapshot = stateCursor;
                                                        sum = ((snapshot | 0x5c) << 1) - (snapshot ^ 0x5c) - 1;
                                                        sequenceIndex = sum % 128;
                                                        result = 5021;
                                                        break resolved;
                                                    }
                                                    // This candidate opens mapTo5022, which gathers the
                                                    // comparisons mapped to 5022; a match here skips the
                                                    // nested block and reaches that assignment directly.
                                                    expected = decodeString(20, '\0', 376).intern();
                                                    try {
                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                    } catch (Throwable e) {
                                                        Throwable cause = e.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw e;
                                                    }
                                                    mapTo5022: {
                                                        if (!expected.equals(actual)) {
                                                            snapshot = stateCursor;
                                                            // partA plus partB is (s & 0x2b) + (s | 0x2b), so
                                                            // sum is stateCursor + 43, and its parity picks
                                                            // which of the next pair is tested: odd takes the
                                                            // first, even the second, a match on either giving
                                                            // 5022.
                                                            partA = snapshot & 0x2b;
                                                            partB = snapshot ^ 0x2b | partA;
                                                            sum = ((partA | partB) << 1) - (partB ^ partA);
                                                            sequenceIndex = sum % 128;
                                                            if (sum % 2 != 0) {
                                                                expected = decodeString(83, '\0', 16760).intern();
                                                                try {
                                                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                } catch (Throwable e) {
                                                                    Throwable cause = e.getCause();
                                                                    if (cause != null) {
                                                                        throw cause;
                                                                    }
                                                                    throw e;
                                                                }
                                                                if ((!expected.equals(actual) ? 1 : 0) != 1) {
                                                                    break mapTo5022;
                                                                }
                                                            } else {
                                                                expected = decodeString(44, '\0', 396).intern();
                                                                try {
                                                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                } catch (Throwable e) {
                                                                    Throwable cause = e.getCause();
                                                                    if (cause != null) {
                                                                        throw cause;
                                                                    }
                                                                    throw e;
                                                                }
                                                                if ((!expected.equals(actual) ? 0 : 1) == 1) {
                                                                    break mapTo5022;
                                                                }
                                                            }
                                                            // sum is stateCursor + 113.
                                                            sum = stateCursor + 115 - 1 - 0 - 1;
                                                            sequenceIndex = sum % 128;
                                                            // A match on this candidate falls out of the nested
                                                            // if and also yields 5022.
                                                            expected = decodeString(30, '\0', 440).intern();
                                                            try {
                                                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                            } catch (Throwable e) {
                                                                Throwable cause = e.getCause();
                                                                if (cause != null) {
                                                                    throw cause;
                                                                }
                                                                throw e;
                                                            }
                                                            if (!expected.equals(actual)) {
                                                                snapshot = stateCursor;
                                                                // sum is 2 * (s | 0x4d) minus (s ^ 0x4d), that is
                                                                // stateCursor + 77; an even sum tests the first of
                                                                // the next pair and an odd sum the second, a match
                                                                // on either giving 5022.
                                                                partA = snapshot & 0x4d;
                                                                sum = ((snapshot ^ 0x4d | partA) << 1)
                                                                        - ~-((snapshot | 0x4d) & ~partA) - 1;
                                                                sequenceIndex = sum % 128;
                                                                if ((sum % 2 != 0 ? 0 : 1) != 0) {
                                                                    expected = decodeString(48, '\0', 470).intern();
                                                                    try {
                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                    } catch (Throwable e) {
                                                                        Throwable cause = e.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e;
                                                                    }
                                                                    if ((!expected.equals(actual) ? 1 : 0) == 0) {
                                                                        break mapTo5022;
                                                                    }
                                                                } else {
                                                                    expected = decodeString(115, '\0', 16459).intern();
                                                                    try {
                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                    } catch (Throwable e) {
                                                                        Throwable cause = e.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e;
                                                                    }
                                                                    if ((!expected.equals(actual) ? 1 : 0) != 1) {
                                                                        break mapTo5022;
                                                                    }
                                                                }
                                                                snapshot = sequenceIndex;
                                                                // sum is sequenceIndex + 1; an even sum tests the
                                                                // first of the next pair and an odd sum the second,
                                                                // again mapping a match to 5022.
                                                                sum = ((snapshot | 1) << 1) - (snapshot ^ 1);
                                                                stateCursor = sum % 128;
                                                                int oddFlag = sum % 2 == 0 ? 0 : 1;
                                                                int matchMarker = 52;
                                                                if (oddFlag != 1) {
                                                                    expected = decodeString(113, '\u066c', 25937).intern();
                                                                    try {
                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                    } catch (Throwable e) {
                                                                        Throwable cause = e.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e;
                                                                    }
                                                                    if ((!expected.equals(actual) ? 52 : 1) != 52) {
                                                                        break mapTo5022;
                                                                    }
                                                                } else {
                                                                    expected = decodeString(48, '\u066c', 518).intern();
                                                                    try {
                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                    } catch (Throwable e) {
                                                                        Throwable cause = e.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e;
                                                                    }
                                                                    if ((!expected.equals(actual) ? 0 : 1) != 0) {
                                                                        break mapTo5022;
                                                                    }
                                                                }
                                                                // A match on this candidate falls through to 5022; a
                                                                // non-match goes deeper.
                                                                expected = decodeString(39, '\ue7a9', 566).intern();
                                                                try {
                                                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                } catch (Throwable e) {
                                                                    Throwable cause = e.getCause();
                                                                    if (cause != null) {
                                                                        throw cause;
                                                                    }
                                                                    throw e;
                                                                }
                                                                if ((!expected.equals(actual) ? 99 : 40) != 40) {
                                                                    snapshot = stateCursor;
                                                                    // partB is 2 * (s | 0x13) and partC is -(s ^ 0x13),
                                                                    // added as XOR plus doubled AND, so sequenceIndex
                                                                    // becomes stateCursor + 19.
                                                                    partA = snapshot | 0x13;
                                                                    partB = partA << 1;
                                                                    partC = -(~(snapshot & 0x13) & partA);
                                                                    sum = (partB ^ partC) + ((partC & partB) << 1);
                                                                    sequenceIndex = sum % 128;
                                                                    expected = decodeString(43, '\u4f47', 605).intern();
                                                                    try {
                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                    } catch (Throwable e) {
                                                                        Throwable cause = e.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw e;
                                                                    }
                                                                    // A match on this candidate yields 5022; a non-match
                                                                    // moves sum to sequenceIndex + 109, the sum of (s &
                                                                    // 0x6d) and (s | 0x6d).
                                                                    if ((!expected.equals(actual) ? 33 : 40) == 33) {
                                                                        snapshot = sequenceIndex;
                                                                        partA = snapshot & 0x6d;
                                                                        partB = snapshot ^ 0x6d | partA;
                                                                        sum = (partA & partB) + (partB | partA);
                                                                        stateCursor = sum % 128;
                                                                        expected = decodeString(48, '\0', 648).intern();
                                                                        try {
                                                                            actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                        } catch (Throwable e) {
                                                                            Throwable cause = e.getCause();
                                                                            if (cause != null) {
                                                                                throw cause;
                                                                            }
                                                                            throw e;
                                                                        }
                                                                        if ((!expected.equals(actual) ? 1 : 0) != 0) {
                                                                            snapshot = sequenceIndex;
                                                                            // partB is snapshot | 0x75 after the -(-x) wrapper,
                                                                            // so sum is sequenceIndex + 117; an even sum tests
                                                                            // the first of the next pair, an odd sum the second,
                                                                            // a match on either giving 5022.
                                                                            partA = snapshot & 0x75;
                                                                            partB = -(-(snapshot ^ 0x75 | partA));
                                                                            sum = (partA & partB) + (partB | partA);
                                                                            stateCursor = sum % 128;
                                                                            if ((sum % 2 == 0 ? 0 : 1) != 1) {
                                                                                expected = decodeString(105, '\0', 23984).intern();
                                                                                try {
                                                                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                } catch (Throwable e) {
                                                                                    Throwable cause = e.getCause();
                                                                                    if (cause != null) {
                                                                                        throw cause;
                                                                                    }
                                                                                    throw e;
                                                                                }
                                                                                if ((!expected.equals(actual) ? 98 : 22) == 22) {
                                                                                    break mapTo5022;
                                                                                }
                                                                            } else {
                                                                                expected = decodeString(89, '\0', 696).intern();
                                                                                try {
                                                                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                } catch (Throwable e) {
                                                                                    Throwable cause = e.getCause();
                                                                                    if (cause != null) {
                                                                                        throw cause;
                                                                                    }
                                                                                    throw e;
                                                                                }
                                                                                if ((!expected.equals(actual) ? 77 : 55) == 55) {
                                                                                    break mapTo5022;
                                                                                }
                                                                            }
                                                                            snapshot = sequenceIndex;
                                                                            // The subtraction of ~-(-(s | 0x11)) adds s | 0x11
                                                                            // plus one, and the trailing - 1 removes the one, so
                                                                            // stateCursor becomes sequenceIndex + 17.
                                                                            sum = (snapshot & 0x11) - ~-(-(snapshot | 0x11)) - 1;
                                                                            stateCursor = sum % 128;
                                                                            // A match on this candidate yields 5022; a non-match
                                                                            // enters the group whose outcomes are 5009, 11872 or
                                                                            // 5023, 5024, or the network default.
                                                                            expected = decodeString(28, '\0', 785).intern();
                                                                            try {
                                                                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                            } catch (Throwable e) {
                                                                                Throwable cause = e.getCause();
                                                                                if (cause != null) {
                                                                                    throw cause;
                                                                                }
                                                                                throw e;
                                                                            }
                                                                            if ((expected.equals(actual) ? 0 : 1) == 1) {
                                                                                expected = decodeString(21, '\u1646', 813).intern();
                                                                                try {
                                                                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                } catch (Throwable e) {
                                                                                    Throwable cause = e.getCause();
                                                                                    if (cause != null) {
                                                                                        throw cause;
                                                                                    }
                                                                                    throw e;
                                                                                }
                                                                                // mapTo5009 gathers the comparisons that yield 5009:
                                                                                // this candidate, both parity-chosen pairs inside,
                                                                                // and each later candidate that is tested by a
                                                                                // !equals guard and so falls out of its if on a
                                                                                // match.
                                                                                mapTo5009: {
                                                                                    if ((!expected.equals(actual) ? 25 : 92) != 92) {
                                                                                        // sum is stateCursor + 7; an odd sum tests the first
                                                                                        // of the pair and an even sum the second.
                                                                                        sum = stateCursor + 8 - 1;
                                                                                        sequenceIndex = sum % 128;
                                                                                        if ((sum % 2 != 0 ? 30 : 71) != 71) {
                                                                                            expected = decodeString(59, '\u4df0', 20231).intern();
                                                                                            try {
                                                                                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                            } catch (Throwable e) {
                                                                                                Throwable cause = e.getCause();
                                                                                                if (cause != null) {
                                                                                                    throw cause;
                                                                                                }
                                                                                                throw e;
                                                                                            }
                                                                                            if ((!expected.equals(actual) ? 1 : 0) != 1) {
                                                                                                break mapTo5009;
                                                                                            }
                                                                                        } else {
                                                                                            expected = decodeString(17, '\u4df0', 834).intern();
                                                                                            try {
                                                                                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                            } catch (Throwable e) {
                                                                                                Throwable cause = e.getCause();
                                                                                                if (cause != null) {
                                                                                                    throw cause;
                                                                                                }
                                                                                                throw e;
                                                                                            }
                                                                                            if (expected.equals(actual)) {
                                                                                                break mapTo5009;
                                                                                            }
                                                                                        }
                                                                                        expected = decodeString(29, '\u5d81', 851).intern();
                                                                                        try {
                                                                                            actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                        } catch (Throwable e) {
                                                                                            Throwable cause = e.getCause();
                                                                                            if (cause != null) {
                                                                                                throw cause;
                                                                                            }
                                                                                            throw e;
                                                                                        }
                                                                                        if ((!expected.equals(actual) ? 48 : 39) == 48) {
                                                                                            // partA plus partB is (s & 0x23) + (s | 0x23), so
                                                                                            // sequenceIndex becomes stateCursor + 35.
                                                                                            snapshot = stateCursor;
                                                                                            partA = snapshot & 0x23;
                                                                                            partB = -(-(snapshot | 0x23));
                                                                                            sum = ((partA | partB) << 1) - (partB ^ partA);
                                                                                            sequenceIndex = sum % 128;
                                                                                            expected = decodeString(49, '\u48c0', 880).intern();
                                                                                            try {
                                                                                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                            } catch (Throwable e) {
                                                                                                Throwable cause = e.getCause();
                                                                                                if (cause != null) {
                                                                                                    throw cause;
                                                                                                }
                                                                                                throw e;
                                                                                            }
                                                                                            if ((!expected.equals(actual) ? 0 : 1) != 1) {
                                                                                                // ~partA + 2 * partA equals partA - 1, so sum is
                                                                                                // stateCursor + 43; an even sum tests the first of
                                                                                                // the next pair and an odd sum the second, a match
                                                                                                // on either giving 5009.
                                                                                                partA = stateCursor + 44;
                                                                                                sum = ~partA + ((partA & ~0) << 1);
                                                                                                sequenceIndex = sum % 128;
                                                                                                if ((sum % 2 != 0 ? 53 : 64) != 53) {
                                                                                                    expected = decodeString(33, '\u17af', 929).intern();
                                                                                                    try {
                                                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                    } catch (Throwable e) {
                                                                                                        Throwable cause = e.getCause();
                                                                                                        if (cause != null) {
                                                                                                            throw cause;
                                                                                                        }
                                                                                                        throw e;
                                                                                                    }
                                                                                                    if ((!expected.equals(actual) ? 0 : 1) == 1) {
                                                                                                        break mapTo5009;
                                                                                                    }
                                                                                                } else {
                                                                                                    expected = decodeString(126, '\u17af', 21652).intern();
                                                                                                    try {
                                                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                    } catch (Throwable e) {
                                                                                                        Throwable cause = e.getCause();
                                                                                                        if (cause != null) {
                                                                                                            throw cause;
                                                                                                        }
                                                                                                        throw e;
                                                                                                    }
                                                                                                    if ((!expected.equals(actual) ? 70 : 20) == 20) {
                                                                                                        break mapTo5009;
                                                                                                    }
                                                                                                }
                                                                                                snapshot = stateCursor;
                                                                                                partA = snapshot & 0x69;
                                                                                                // sum is 2 * (s | 0x69) minus (s ^ 0x69), that is
                                                                                                // stateCursor + 105.
                                                                                                sum = ((snapshot ^ 0x69 | partA) << 1)
                                                                                                        - ~-((snapshot | 0x69) & ~partA) - 1;
                                                                                                sequenceIndex = sum % 128;
                                                                                                expected = decodeString(61, '\0', 962).intern();
                                                                                                try {
                                                                                                    actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                            (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                } catch (Throwable e) {
                                                                                                    Throwable cause = e.getCause();
                                                                                                    if (cause != null) {
                                                                                                        throw cause;
                                                                                                    }
                                                                                                    throw e;
                                                                                                }
                                                                                                if ((!expected.equals(actual) ? 0 : 1) != 1) {
                                                                                                    snapshot = stateCursor;
                                                                                                    // partA is stateCursor + 80, and ~partA + 2 * partA
                                                                                                    // subtracts one, so sequenceIndex becomes
                                                                                                    // stateCursor + 79.
                                                                                                    partA = ((snapshot | 0x50) << 1) - (snapshot ^ 0x50);
                                                                                                    sum = ~partA + ((partA & ~0) << 1);
                                                                                                    sequenceIndex = sum % 128;
                                                                                                    // A match on this candidate leaves mapTo5009 with
                                                                                                    // 5009; a non-match opens the innermost group, whose
                                                                                                    // outcomes are 11872, 5023, 5024 or the network
                                                                                                    // default.
                                                                                                    expected = decodeString(42, '\u9c2b', 1023).intern();
                                                                                                    try {
                                                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                    } catch (Throwable e) {
                                                                                                        Throwable cause = e.getCause();
                                                                                                        if (cause != null) {
                                                                                                            throw cause;
                                                                                                        }
                                                                                                        throw e;
                                                                                                    }
                                                                                                    if ((expected.equals(actual) ? 0 : 1) != 0) {
                                                                                                        expected = decodeString(16, '\0', 1065).intern();
                                                                                                        try {
                                                                                                            actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                        } catch (Throwable e) {
                                                                                                            Throwable cause = e.getCause();
                                                                                                            if (cause != null) {
                                                                                                                throw cause;
                                                                                                            }
                                                                                                            throw e;
                                                                                                        }
                                                                                                        // matchMarker is 52, not 29, so the test is true
                                                                                                        // exactly when the strings match. sum is
                                                                                                        // sequenceIndex + 89, and the result is 11872 for an
                                                                                                        // even sum and 5023 for an odd one.
                                                                                                        if ((!expected.equals(actual) ? 29 : matchMarker) != 29) {
                                                                                                            sum = sequenceIndex + 91 - 1 - 0 - 1;
                                                                                                            stateCursor = sum % 128;
                                                                                                            result = (sum % 2 == 0 ? 10 : 81) != 81 ? 11872 : 5023;
                                                                                                            break resolved;
                                                                                                        }
                                                                                                        expected = decodeString(21, '\0', 1081).intern();
                                                                                                        try {
                                                                                                            actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                    (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                        } catch (Throwable e) {
                                                                                                            Throwable cause = e.getCause();
                                                                                                            if (cause != null) {
                                                                                                                throw cause;
                                                                                                            }
                                                                                                            throw e;
                                                                                                        }
                                                                                                        // A match on this candidate skips straight to 5024;
                                                                                                        // a non-match tests one more candidate.
                                                                                                        if ((!expected.equals(actual) ? 1 : 0) == 1) {
                                                                                                            sum = stateCursor + 78 - 1;
                                                                                                            sequenceIndex = sum % 128;
                                                                                                            expected = decodeString(64, '\u3198', 1102).intern();
                                                                                                            try {
                                                                                                                actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                        (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                            } catch (Throwable e) {
                                                                                                                Throwable cause = e.getCause();
                                                                                                                if (cause != null) {
                                                                                                                    throw cause;
                                                                                                                }
                                                                                                                throw e;
                                                                                                            }
                                                                                                            // A match on the candidate above also reaches 5024.
                                                                                                            // Otherwise partB + partC is 2 * (s | 0x1d) - (s ^
                                                                                                            // 0x1d), so sum is sequenceIndex + 29, and an odd
                                                                                                            // sum tests the first of the last pair, an even sum
                                                                                                            // the second.
                                                                                                            if ((!expected.equals(actual) ? 0 : 1) != 1) {
                                                                                                                snapshot = sequenceIndex;
                                                                                                                partA = snapshot & 0x1d;
                                                                                                                partB = (snapshot ^ 0x1d | partA) << 1;
                                                                                                                partC = -((snapshot | 0x1d) & ~partA);
                                                                                                                sum = ((partB | partC) << 1) - (partC ^ partB);
                                                                                                                stateCursor = sum % 128;
                                                                                                                if ((sum % 2 == 0 ? 62 : 35) != 62) {
                                                                                                                    expected = decodeString(15, '\0', 1166).intern();
                                                                                                                    try {
                                                                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                                    } catch (Throwable e) {
                                                                                                                        Throwable cause = e.getCause();
                                                                                                                        if (cause != null) {
                                                                                                                            throw cause;
                                                                                                                        }
                                                                                                                        throw e;
                                                                                                                    }
                                                                                                                    // No match on this last candidate leaves through
                                                                                                                    // break resolved with result still the network
                                                                                                                    // default, 5000 or 5004; a match falls through to
                                                                                                                    // 5024.
                                                                                                                    if ((expected.equals(actual) ? 95 : 2) != 95) {
                                                                                                                        break resolved;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    expected = decodeString(46, '\0', 7005).intern();
                                                                                                                    try {
                                                                                                                        actual = WrappedException.class.getMethod(decodeWithTable(lengthSeed, indexSeed, valueSeed),
                                                                                                                                (Class<?>[]) null).invoke(exception, (Object[]) null);
                                                                                                                    } catch (Throwable e) {
                                                                                                                        Throwable cause = e.getCause();
                                                                                                                        if (cause != null) {
                                                                                                                            throw cause;
                                                                                                                        }
                                                                                                                        throw e;
                                                                                                                    }
                                                                                                                    // mappedCode is 0 in this branch, so the test
                                                                                                                    // reduces to !equals: no match keeps the network
                                                                                                                    // default and a match falls through to 5024.
                                                                                                                    if ((!expected.equals(actual) ? 1 : mappedCode) == 1) {
                                                                                                                        break resolved;
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                        // Reached by a match on any of the last three tested
                                                                                                        // candidates; stateCursor becomes sequenceIndex +
                                                                                                        // 45.
                                                                                                        result = 5024;
                                                                                                        sum = sequenceIndex + 45;
                                                                                                        stateCursor = sum % 128;
                                                                                                        break resolved;
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Common target of every exit from mapTo5009,
                                                                                // whether by break or by falling out of a guard.
                                                                                result = 5009;
                                                                                break resolved;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Common target of every exit from mapTo5022; partA
                                                    // plus partB is (s & 0x67) + (s | 0x67), so
                                                    // stateCursor becomes sequenceIndex + 103.
                                                    result = 5022;
                                                    snapshot = sequenceIndex;
                                                    partA = snapshot & 0x67;
                                                    partB = -(-(snapshot ^ 0x67 | partA));
                                                    sum = (partA & partB) + (partB | partA);
                                                    stateCursor = sum % 128;
                                                    break resolved;
                                                }
                                            }
                                            // Common target of every exit from mapTo5008;
                                            // stateCursor becomes sequenceIndex + 125.
                                            result = 5008;
                                            sum = sequenceIndex + 125;
                                            stateCursor = sum % 128;
                                            break resolved;
                                        }
                                    }
                                    // Reached by a match on the fourth or the fifth candidate;
                                    // stateCursor becomes sequenceIndex + 21.
                                    result = 5020;
                                    sum = sequenceIndex + 21;
                                    stateCursor = sum % 128;
                                }
                            } else {
                                // Match on the second candidate: sum is sequenceIndex + 91, result
                                // is 4429 for an even sum and 5011 for an odd one, and
                                // sequenceIndex then becomes (sum % 128) + 23.
                                sum = sequenceIndex + 91;
                                partA = sum % 128;
                                stateCursor = partA;
                                result = sum % 2 == 0 ? 4429 : 5011;
                                partA += 24;
                                partB = partA - 1;
                                sequenceIndex = partB % 128;
                            }
                        }
                    }
                }
                // Final counter update for all paths that leave the resolved block: common plus
                // union is (c & 0x5f) + (c | 0x5f), so sum is stateCursor + 95, and result is
                // returned when that sum is even, which means when stateCursor is odd.
                int cursor = stateCursor;
                int common = cursor & 0x5f;
                int union = cursor ^ 0x5f | common;
                int sum = (common ^ union) + ((union & common) << 1);
                sequenceIndex = sum % 128;
                if ((sum % 2 != 0 ? 48 : 33) == 33) {
                    return result;
                }
                throw null;
            }
            StringDecoder.isNetworkConnected();
            throw null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes {@code length} chars from the char table starting at {@code dataOffset}.
     */
    private static String decodeString(int length, char seed, int dataOffset) {
        // Before the loop sequenceIndex becomes stateCursor + 7; with length 0 that is the only
        // effect and an empty string is returned.
        int step = stateCursor + 7;
        sequenceIndex = step % 128;
        char[] decoded = new char[length];
        int index = 0;
        while ((index < length ? 1 : 0) != 0) {
            // stateCursor is not written inside this loop, so round and its parity are the same on
            // every pass and a single branch decodes the whole string. With an odd stateCursor,
            // round is even and the XOR branch runs; stateCursor 1 gives round 112. After the loop
            // sequenceIndex is left at (stateCursor + 111) % 128 for the caller.
            int round = stateCursor + 111;
            sequenceIndex = round % 128;
            if ((round % 2 != 0 ? 31 : 30) != 31) {
                // The long product index * seedKey is XORed with the table char and the seed, and
                // the char cast keeps only the low 16 bits; at index 0 the product is 0, so the
                // first char is the table entry XORed with the seed alone.
                decoded[index] = (char) (charTable[dataOffset + index] ^ index * seedKey ^ seed);
                index++;
                continue;
            }
            decoded[index] = (char) (charTable[dataOffset - index] % (index - seedKey) - seed);
            index += 33;
        }
        return new String(decoded);
    }

    /**
     * Builds a string of 3 * lengthSeed + 10 bytes: the first byte comes from 3 * valueSeed + 103,
     * and each later byte is the running value plus the next bytesB entry minus 7, reading from
     * index indexSeed + 5 onward. The (byte) cast keeps the low 8 bits of the running int.
     */
    private static String decodeWithTable(short lengthSeed, byte indexSeed, byte valueSeed) {
        byte[] table = bytesB;
        int value = valueSeed * 3 + 103;
        int index = indexSeed + 4;
        int length = lengthSeed * 3 + 10;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            position = 0;
            value = value + index - 7;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) is the legacy constructor that uses 0 as the high byte of
                // every char, turning each byte into a char from 0 to 255 with no charset
                // involved.
                return new String(out, 0);
            }
            position++;
            index++;
            value = value + table[index] - 7;
        }
    }

    /**
     * Same scheme as decodeWithTable with other constants: 4 * lengthSeed + 8 bytes, the first
     * from 104 - 2 * valueSeed, each later one the running value plus bytesA[index] plus 3, with
     * index starting at 4 * indexSeed + 4 and advanced after each read.
     */
    private static String decodeWithOffsets(int valueSeed, byte lengthSeed, short indexSeed) {
        int length = lengthSeed * 4 + 8;
        int index = indexSeed * 4 + 4;
        int value = 104 - valueSeed * 2;
        byte[] table = bytesA;
        byte[] out = new byte[length];
        int position;
        if (table == null) {
            value = value + index + 3;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // nextPosition is compared with length after the store, so the loop stops once byte
            // length - 1 has been written.
            int nextPosition = position + 1;
            out[position] = (byte) value;
            if (nextPosition == length) {
                return new String(out, 0);
            }
            value = value + table[index] + 3;
            index++;
            position = nextPosition;
        }
    }

    private static void initBytesB() {
        // Called only from the static initializer, so bytesB is assigned once, at class
        // initialization.
        bytesB = new byte[]{};
        offsetB = 55;
    }

    private static void initBytesA() {
        bytesA = new byte[]{};
        offsetA = 175;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original throwable object is
        // thrown as it is. At call sites written as throw rethrow(x), T is inferred as
        // RuntimeException, and the compiler sees the statement end in a throw.
        throw (T) thrown;
    }

    /**
     * Shared counter written as some value % 128 by the code, name, params and string helpers and
     * read for their parity tests. Being static, it is shared by all instances and calls, so its
     * value at any call depends on every earlier call.
     */
    private static int sequenceIndex;
    /**
     * Second shared counter; decodeString's branch choice, lookupName's final return and
     * resolveErrorCode's final return all depend on its parity when they run.
     */
    private static int stateCursor;
    /**
     * Field initializers and static blocks run in textual order, so this null is assigned before
     * the static block calls initBytesA; moving the block above these declarations would let these
     * initializers overwrite the tables with null.
     */
    private static byte[] bytesA = null;
    private static int offsetA;
    private static byte[] bytesB = null;
    private static int offsetB;
    /**
     * Source chars for decodeString, filled once by the static initializer and addressed by offset
     * and length; the fallback name in lookupName uses its last 54 chars.
     */
    private static char[] charTable;
    /**
     * Multiplied by the char index in decodeString; only the low 16 bits of the long product
     * survive the char cast.
     */
    private static long seedKey;

    static {
        // Runs once when the class is initialized, before any constructor or static helper: tables
        // first, then the starting counters, then the key and char table. A non-Error throwable
        // escaping a static initializer is wrapped by the JVM in ExceptionInInitializerError, and
        // later uses of the class then fail with NoClassDefFoundError.
        try {
            initBytesB();
            initBytesA();
            // Starting values: with sequenceIndex 0 the first resolveErrorCode call computes 0 +
            // 101 = 101, odd, and enters its main body, and stateCursor 1 makes the first
            // decodeString round 112, even, selecting the XOR branch.
            sequenceIndex = 0;
            stateCursor = 1;
            seedKey = 1629327522074852030L;
            char[] table = new char[1282];
            // getBytes with ISO-8859-1 maps each char to one byte, and asCharBuffer reads
            // consecutive byte pairs as one char in big-endian order, the ByteBuffer default.
            ByteBuffer.wrap("".getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, 1282);
            charTable = table;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

}
