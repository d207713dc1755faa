/*
 * Runs a fingerprint authentication request through several stages. authenticate first requires a
 * callback. When CryptoProvider.hasProvider() holds, it asks TokenService for a three-index result
 * over a 128-byte buffer and accepts it only when the indexed buffer values pass an ordering and
 * range test; otherwise it reports a FailureReport but carries on. It then runs validateRequest on
 * the stored CryptoConfig and hands the request to FingerprintKeyManager, turning ServiceException
 * and CryptoException into callback errors and cancelling the signal. The static guardCounter and
 * stateCounter are rewritten at almost every step and their parity chooses between branches, while
 * messages come from decodeString and two smaller decoders supply method names that are called
 * reflectively.
 */
package util.sdk.auth.fingerprint;

import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

import brarovik.authenticator.AuthenticationCallback;
import brarovik.authenticator.AuthenticationException;
import brarovik.authenticator.Authenticator;
import brarovik.authenticator.CryptoConfig;
import brarovik.authenticator.KeyQualifier;
import brarovik.authenticator.ParameterException;
import brarovik.codec5.StringDecoder;
import brarovik.core.AuthenticationRequest;
import brarovik.core.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.report.FailureReport;
import brarovik.runtime.BaseException;
import brarovik.runtime.KeyValidationException;
import brarovik.runtime.NativeBridge;
import util.crypto.token.CryptoProvider;
import util.crypto.token.TokenService;

/**
 * Subclass of Authenticator whose instances hold only the CryptoConfig; every other field is
 * static, so the counters below are shared by all instances and by all threads that call
 * authenticate.
 */
public class FingerprintAuthenticator extends Authenticator {
    private static short[] wideTable;
    private static byte[] offsetTable;
    private static int keyIndex;
    private static byte[] keyBytes;
    private static int tableOffset;
    /**
     * Shared counter, reduced by "% 128" on each write so it stays within -127..127; the code only
     * reads it back to derive the next counter value or a parity.
     */
    private static int guardCounter;
    /**
     * Second shared counter, starting at 1 and written the same way; the entry step of
     * authenticate reads it to choose its first branch.
     */
    private static int stateCounter;
    /**
     * Table read by decodeString, walking backwards one byte for each character produced after the
     * first.
     */
    private static byte[] encodedBytes;
    /**
     * Added to decodeString's adjust argument to form the first character of each message.
     */
    private static int seedValue;
    /**
     * Added to decodeString's length argument to give the number of characters produced.
     */
    private static int stringOffset;
    /**
     * Added to decodeString's mod argument to turn it into an index into encodedBytes.
     */
    private static int indexBias;
    /**
     * Config supplied at construction; each authenticate call passes it to validateRequest and
     * then to FingerprintKeyManager.
     */
    private CryptoConfig cryptoObject;

    static {
        // The key and offset tables are filled first, so decodeKeyString and decodeTableString
        // have data before any other step of class setup.
        initKeyBytes();
        initOffsetTable();
        // Counter start values; afterwards each update adds a constant and reduces mod 128, so the
        // entry step of authenticate turns stateCounter 1 into a guardCounter of 22.
        guardCounter = 0;
        stateCounter = 1;
        encodedBytes = new byte[]{104, -86, 93, -83, -28, 17, -87, -24, 6, -81, -85, -86, -89, 84, -23, 6, -69, 84, 81, -94, 89,
                -27, 7, -94, -94, -88, 85, 92, -86, -95, -76, 37, -25, 16, -32, -87, 74, -19, -82, 75, -10, 25, 28, -17,
                20, -88, 92, -27, 29, 20, -29, -22, -11, -44, 75, -31, -30, 16, -27, 25, -22, 25, 30, -30, -60, 48, -31,
                -64, -28, 81, -93, -86, 84, -94, 92, 88, 94, -82, 80, -95, 28, -28, 93, -91, -84, 78, 94, 27, -15, -94,
                89, -87, 6, -8, 76, -94, -88, 82, -80, 9, -85, -104, -83, 77, -93, -90, 67, 111, -83, -107, -96, -84,
                86, -85, 91, 83, -84, 13, -14, 85, 22, -28, 93, -91, -84, 78, 94, 27, -28, -94, -85, 11, -8, 72, 29,
                -13, 93, 92, -96, 95, -92, 93, 12, -28, 94, -86, 93, 18, -13, 89, 90, -88, 93, -95, 82, -95, -90, 90,
                124, 20, 33, 39, -34, 35, 35, -38, -41, -101, 108, -41, -34, -35, -100, 115, -52, 39, -106, 114, -40,
                -37, 41, -36, 32, -45, 32, 39, -37, -35, -104, 111, -1, -17, -55, 43, -45, 55, 36, 103, -118, 35, 39,
                104, -117, 44, 111, -99, 39, -45, 36, 107, -98, -46, -39, 50, 103, -118, 32, 35, -47, 36, -40, 43, -40,
                -33, 35, 5, -15, 32, 1, 0, 0, 0, 0, 0};
        // decodeString reads seedValue, stringOffset and indexBias together, so it gives
        // meaningful output only after this point of the static block.
        seedValue = 1882458275;
        stringOffset = 36;
        indexBias = 1761557621;
    }

    public FingerprintAuthenticator(CryptoConfig cryptoObject) {
        // The config goes through StringDecoder.requireAllNonNull before it is stored;
        // authenticate later relies on it for both validation and the key manager call.
        StringDecoder.requireAllNonNull(cryptoObject);
        this.cryptoObject = cryptoObject;
    }

    /**
     * Override of Authenticator. A null callback ends in ParameterException. ServiceException and
     * CryptoException from the delegation reach callback.onError. Anything else thrown inside
     * leaves through the outer catch unchanged.
     */
    @Override
    public void authenticate(AuthenticationRequest request, CancellationSignal cancellationSignal,
            AuthenticationCallback callback) {
        try {
            int entryState = stateCounter;
            // The bit mixing is plain addition: (s | 0x15) << 1 minus (s ^ 0x15) equals s + 0x15;
            // with stateCounter 1, (1 | 21) << 1 is 42 and -(1 ^ 21) is -20.
            int entryShifted = (entryState ^ 0x15 | entryState & 0x15) << 1;
            int entryNegated = -(~entryState & 0x15 | entryState & ~0x15);
            // (a ^ b) + ((a & b) << 1) equals a + b, so entryNext is 42 - 20 = 22; the same
            // add-a-constant pattern appears in every counter block below.
            int entryNext = (entryShifted ^ entryNegated) + ((entryNegated & entryShifted) << 1);
            guardCounter = entryNext % 128;
            callbackCheck: {
                // Both parity branches pass the request to requireAllNonNull, once directly and
                // once wrapped in a one-element array, and then test callback the same way.
                if ((entryNext % 2 != 0 ? 1 : 0) != 1) {
                    StringDecoder.requireAllNonNull(request);
                    // A null callback leaves the labelled block and skips to the
                    // ParameterException with code 6209 at the end of the try.
                    if (callback == null) {
                        break callbackCheck;
                    }
                } else {
                    Object[] arguments = new Object[1];
                    arguments[0] = request;
                    StringDecoder.requireAllNonNull(arguments);
                    if (callback == null) {
                        break callbackCheck;
                    }
                }
                // The buffer check runs only when a provider is present; without one, control goes
                // straight to the delegation block.
                if (CryptoProvider.hasProvider()) {
                    // The list given to decryptOrFallback holds FingerprintService.class as its
                    // only element.
                    List bridges = new ArrayList<>();
                    bridges.add(FingerprintService.class);
                    // New 128-byte buffer; every index later read from it comes from a result byte
                    // first checked to be non-negative, so reads stay within 0..127.
                    byte[] encryptedPayload = new byte[128];
                    // The result may be null; each later test checks for null first, and a null
                    // result ends with passed = 0.
                    byte[] decryptedPayload = TokenService.instance.decryptOrFallback(true, encryptedPayload, bridges);
                    int passed;
                    // Control leaves this block with passed = 1 only through the single break
                    // verification; every break rejected and every fall-through reaches passed =
                    // 0.
                    verification: {
                        rejected: {
                            // an all-zero result is rejected
                            if ((decryptedPayload != null ? 42 : 11) != 11) {
                                int zeroState = stateCounter;
                                // Addition again: (s ^ 0x35) + ((s & 0x35) << 1) is s + 0x35,
                                // since "- ~x - 1" contributes +x.
                                int zeroMix = (zeroState & ~0x35 | 0x35 & ~zeroState) - ~((zeroState & 0x35) << 1) - 1;
                                guardCounter = zeroMix % 128;
                                // An even zeroMix requires length 3 and an odd one length 5;
                                // either way byte 0 must be zero before bytes 1 and 2 are tested.
                                if (((zeroMix % 2 != 0 ? 1 : 0) != 1 ? (decryptedPayload.length == 3 ? 97 : 32) != 32
                                        : (decryptedPayload.length == 5 ? 1 : 0) != 0)
                                        && (decryptedPayload[0] == 0 ? 43 : 53) == 43) {
                                    int zeroOr = zeroState | 0x2b;
                                    int zeroNext = (zeroOr << 1) - ~-(zeroOr & ~(zeroState & 0x2b)) - 1;
                                    guardCounter = zeroNext % 128;
                                    int zeroParity = zeroNext % 2;
                                    if ((decryptedPayload[1] == 0 ? 5 : 0) != 0) {
                                        int zeroAnd = zeroState & 0x41;
                                        int zeroUnion = zeroState ^ 0x41 | zeroAnd;
                                        int zeroSum = (zeroAnd ^ zeroUnion) + ((zeroUnion & zeroAnd) << 1);
                                        int zeroReduced = zeroSum % 128;
                                        guardCounter = zeroReduced;
                                        int zeroSumParity = zeroSum % 2;
                                        // Reached only when bytes 0, 1 and 2 are all zero; break
                                        // rejected then sets passed = 0 without running any of the
                                        // checks below.
                                        if (decryptedPayload[2] == 0) {
                                            int zeroBits = zeroReduced & 0x41;
                                            int zeroMerged = -(-(zeroReduced ^ 0x41 | zeroBits));
                                            int zeroTotal = (zeroBits & zeroMerged) + (zeroBits | zeroMerged);
                                            stateCounter = zeroTotal % 128;
                                            int zeroTotalParity = zeroTotal % 2;
                                            break rejected;
                                        }
                                    }
                                }
                            }
                            // the result holds three indices into the buffer whose values are compared
                            if ((decryptedPayload != null ? 64 : 94) == 64) {
                                int rangeState = stateCounter;
                                int rangeStep = rangeState + 115;
                                guardCounter = rangeStep % 128;
                                int rangeStepParity = rangeStep % 2;
                                int rangeAnd = rangeState & 0x33;
                                int rangeUnion = rangeState ^ 0x33 | rangeAnd;
                                // (s & 0x33) + (s | 0x33) is s + 0x33, so rangeSum is stateCounter
                                // + 51.
                                int rangeSum = (rangeAnd & rangeUnion) + (rangeUnion | rangeAnd);
                                int rangeReduced = rangeSum % 128;
                                guardCounter = rangeReduced;
                                // Under either counter parity a result is accepted when its
                                // length is 3. Any other length falls through to "passed = 0".
                                if ((rangeSum % 2 != 0 ? 0 : 1) != 1 ? (decryptedPayload.length == 3 ? 0 : 1) != 1
                                        : (decryptedPayload.length == 3 ? 0 : 1) != 1) {
                                    // lengthSum is rangeReduced + 0x4d, and only an odd lengthSum
                                    // lets the check go on. For example, stateCounter 1 gives
                                    // rangeSum 52 and lengthSum 129, which is odd, and
                                    // stateCounter becomes 1 again; an even lengthSum sends any
                                    // result to passed = 0.
                                    int lengthSum = (rangeReduced ^ 0x4d) + ((rangeReduced & 0x4d) << 1);
                                    int lengthReduced = lengthSum % 128;
                                    stateCounter = lengthReduced;
                                    // Byte 0 must also be non-negative, since it is later used as
                                    // a buffer index.
                                    if ((lengthSum % 2 == 0 ? 1 : 0) == 0 && (decryptedPayload[0] >= 0 ? 22 : 65) != 65) {
                                        int firstXor = lengthReduced ^ 0x21;
                                        // firstNext is lengthReduced + 0x21, because 2(r | k) - (r
                                        // ^ k) is r + k; both values of firstBranch end up testing
                                        // only that byte 1 is non-negative.
                                        int firstNext = ((lengthReduced & 0x21 | firstXor) << 1) - ~-firstXor - 1;
                                        guardCounter = firstNext % 128;
                                        int firstBranch = firstNext % 2 != 0 ? 67 : 73;
                                        int marker = 93;
                                        if (firstBranch != 67 ? (decryptedPayload[1] >= 0 ? 75 : 93) != 93
                                                : decryptedPayload[1] >= 0) {
                                            // secondSum is (r & 0x12) + (r | 0x12) - 1, that is
                                            // lengthReduced + 17, and this branch requires byte 2
                                            // to be non-negative.
                                            int secondSum = (lengthReduced & 0x12) + (lengthReduced | 0x12) - 1;
                                            int secondReduced = secondSum % 128;
                                            guardCounter = secondReduced;
                                            int secondParity = secondSum % 2;
                                            if ((decryptedPayload[2] >= 0 ? 1 : 0) == 1) {
                                                // thirdSum is secondReduced + 0x2f; under both
                                                // parities it then requires bytes 0 and 1 to differ.
                                                int thirdSum = ((secondReduced ^ 0x2f | secondReduced & 0x2f) << 1)
                                                        - ~-(~secondReduced & 0x2f | secondReduced & ~0x2f) - 1;
                                                int thirdReduced = thirdSum % 128;
                                                stateCounter = thirdReduced;
                                                if ((thirdSum % 2 == 0 ? 0 : 1) != 1
                                                        ? (decryptedPayload[0] != decryptedPayload[1] ? 43 : 57) != 57
                                                        : (decryptedPayload[0] != decryptedPayload[1] ? 9 : 5) != 5) {
                                                    int distinctXor = thirdReduced ^ 0x1d;
                                                    int distinctCarry = (thirdReduced & 0x1d) << 1;
                                                    // distinctSum is thirdReduced + 0x1d, the XOR part
                                                    // plus the carry; under both parities it requires
                                                    // bytes 1 and 2 to differ.
                                                    int distinctSum = ((distinctXor | distinctCarry) << 1)
                                                            - (distinctXor ^ distinctCarry);
                                                    int distinctReduced = distinctSum % 128;
                                                    guardCounter = distinctReduced;
                                                    if ((distinctSum % 2 != 0 ? 71 : 70) != 70
                                                            ? (decryptedPayload[1] != decryptedPayload[2] ? 0 : 1) != 1
                                                            : (decryptedPayload[1] != decryptedPayload[2] ? 35 : 34) != 34) {
                                                        // Equal bytes 0 and 2 only shift counters and fall
                                                        // through to passed = 0, so the three indices must
                                                        // be pairwise distinct to go on.
                                                        if (decryptedPayload[0] == decryptedPayload[2]) {
                                                            thirdReduced += 82;
                                                            int sameNext = thirdReduced - 1;
                                                            guardCounter = sameNext % 128;
                                                            int sameParity = sameNext % 2;
                                                        } else {
                                                            // The three indices, each 0..127 because of the
                                                            // checks above, select three bytes of the buffer
                                                            // that was passed to decryptOrFallback.
                                                            byte firstValue = encryptedPayload[decryptedPayload[0]];
                                                            byte secondValue = encryptedPayload[decryptedPayload[1]];
                                                            byte thirdValue = encryptedPayload[decryptedPayload[2]];
                                                            // The first indexed value must be less than the
                                                            // second; otherwise control falls through to passed
                                                            // = 0.
                                                            if (firstValue < secondValue) {
                                                                // orderSum is distinctReduced + 0x79.
                                                                int orderSum = (distinctReduced & ~0x79 | ~distinctReduced & 0x79)
                                                                        + ((0x79 & distinctReduced) << 1);
                                                                stateCounter = orderSum % 128;
                                                                // Both branches require firstValue >= 0: the odd
                                                                // branch rejects a negative value directly, and the
                                                                // even branch does so after a reflective call.
                                                                if ((orderSum % 2 == 0 ? 1 : 0) != 1) {
                                                                    if ((firstValue >= 0 ? 0 : 1) == 1) {
                                                                        break rejected;
                                                                    }
                                                                } else {
                                                                    int nonNegative;
                                                                    try {
                                                                        Class<Object> objectClass = Object.class;
                                                                        byte zero = (byte) 0;
                                                                        byte zeroCopy = (byte) zero;
                                                                        ((Integer) objectClass.getMethod(decodeTableString(zero, zeroCopy, (byte) zeroCopy),
                                                                                null).invoke(null, null)).intValue();
                                                                        nonNegative = firstValue >= 0 ? 1 : 0;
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
                                                                    if (nonNegative == 0) {
                                                                        break rejected;
                                                                    }
                                                                }
                                                                int orderState = guardCounter;
                                                                int orderAnd = orderState & 0x3b;
                                                                // orderNext is orderState + 0x3b, where orderState
                                                                // is read from guardCounter rather than from
                                                                // stateCounter.
                                                                int orderNext = orderAnd - ~(orderState ^ 0x3b | orderAnd) - 1;
                                                                stateCounter = orderNext % 128;
                                                                // The upper bound on firstValue depends on parity:
                                                                // 76 when orderNext is even, 100 when it is odd.
                                                                if ((orderNext % 2 == 0 ? 1 : 0) != 0
                                                                        ? (firstValue <= 76 ? 1 : 0) != 0
                                                                        : (firstValue <= 100 ? 1 : 0) != 0) {
                                                                    // boundNext is orderState + 103; the middleSum below
                                                                    // is orderState + 0x1d, its XOR part plus the
                                                                    // shifted AND.
                                                                    int boundNext = orderState + 103;
                                                                    stateCounter = boundNext % 128;
                                                                    int boundParity = boundNext % 2;
                                                                    if ((secondValue >= 0 ? 0 : 1) == 0) {
                                                                        int middleAnd = orderState & 0x1d;
                                                                        int middleOnly = (orderState | 0x1d) & ~middleAnd;
                                                                        int middleCarry = -(-(middleAnd << 1));
                                                                        int middleSum = (middleOnly ^ middleCarry) + ((middleOnly & middleCarry) << 1);
                                                                        int middleState = middleSum % 128;
                                                                        stateCounter = middleState;
                                                                        // secondValue must be at most 59 when middleSum is
                                                                        // even, or at most 100 when odd, and thirdValue must
                                                                        // be non-negative; marker is 93, which is non-zero,
                                                                        // so a value above 59 fails the even test.
                                                                        if (((middleSum % 2 == 0 ? 0 : 1) != 1
                                                                                ? (secondValue <= 59 ? 0 : marker) == 0
                                                                                : (secondValue <= 100 ? 74 : 69) == 74)
                                                                                && (thirdValue >= 0 ? 0 : 1) == 0) {
                                                                            // lastNext is middleState + 97; thirdValue may be at
                                                                            // most 100 when lastNext is even and at most 31 when
                                                                            // it is odd.
                                                                            int lastNext = middleState + 98 - 1;
                                                                            int lastState = lastNext % 128;
                                                                            guardCounter = lastState;
                                                                            if ((lastNext % 2 != 0 ? 0 : 1) != 0
                                                                                    ? (thirdValue <= 100 ? 97 : 38) == 97
                                                                                    : (thirdValue <= 31 ? 0 : 1) != 1) {
                                                                                // Acceptance needs thirdValue < firstValue <
                                                                                // secondValue. Values 40, 55, 12 meet every value
                                                                                // bound under either parity (40 <= 76, 55 <= 59, 12
                                                                                // <= 31). Values 40, 55, 45 fall into the branches
                                                                                // below and end with passed = 0.
                                                                                if ((thirdValue < firstValue ? 1 : 0) != 0) {
                                                                                    int passShifted = (lastState ^ 0x2d | lastState & 0x2d) << 1;
                                                                                    int passNegated = -(0x2d & ~lastState | lastState & ~0x2d);
                                                                                    // passSum is lastState + 0x2d.
                                                                                    int passSum = (passShifted ^ passNegated) + ((passNegated & passShifted) << 1);
                                                                                    stateCounter = passSum % 128;
                                                                                    int passParity = passSum % 2;
                                                                                    // When CryptoProvider.isEnabled() holds,
                                                                                    // TokenService.instance.refresh() is called on both
                                                                                    // parity branches; refreshNext is guardCounter + 91.
                                                                                    if ((CryptoProvider.isEnabled() ? 0 : 1) == 0) {
                                                                                        int refreshState = guardCounter;
                                                                                        int refreshNext = ((refreshState | 0x5c) << 1) - (refreshState ^ 0x5c) - 1;
                                                                                        stateCounter = refreshNext % 128;
                                                                                        if ((refreshNext % 2 == 0 ? 1 : 0) != 1) {
                                                                                            TokenService.instance.refresh();
                                                                                        } else {
                                                                                            TokenService.instance.refresh();
                                                                                            try {
                                                                                                int trap = 50 / 0;
                                                                                            } catch (Throwable error) {
                                                                                                throw error;
                                                                                            }
                                                                                        }
                                                                                        int afterState = guardCounter;
                                                                                        int afterAnd = afterState & 0x3f;
                                                                                        int afterShifted = (afterState ^ 0x3f | afterAnd) << 1;
                                                                                        int afterNegated = -((afterState | 0x3f) & ~afterAnd);
                                                                                        // afterSum is afterState + 0x3f, the AND-plus-OR
                                                                                        // form of addition.
                                                                                        int afterSum = (afterShifted & afterNegated) + (afterNegated | afterShifted);
                                                                                        stateCounter = afterSum % 128;
                                                                                        int afterParity = afterSum % 2;
                                                                                    }
                                                                                    // The only place passed becomes 1; break
                                                                                    // verification skips both passed = 0 and the failure
                                                                                    // report.
                                                                                    passed = 1;
                                                                                    break verification;
                                                                                }
                                                                                // These branches only move the counters and never
                                                                                // set passed, so a result with thirdValue >=
                                                                                // firstValue is rejected.
                                                                                if (thirdValue >= secondValue) {
                                                                                    int upperShifted = (middleState ^ 0x3f | middleState & 0x3f) << 1;
                                                                                    int upperNegated = -(0x3f & ~middleState | middleState & ~0x3f);
                                                                                    int upperSum = (upperShifted & upperNegated) + (upperNegated | upperShifted);
                                                                                    guardCounter = upperSum % 128;
                                                                                    int upperParity = upperSum % 2;
                                                                                } else if ((thirdValue >= firstValue ? 1 : 0) != 0) {
                                                                                    int lowerXor = lastState & ~0x57 | ~lastState & 0x57;
                                                                                    int lowerCarry = -(-((lastState & 0x57) << 1));
                                                                                    int lowerSum = (lowerXor ^ lowerCarry) + ((lowerXor & lowerCarry) << 1);
                                                                                    int lowerState = lowerSum % 128;
                                                                                    stateCounter = lowerState;
                                                                                    int lowerParity = lowerSum % 2;
                                                                                    if (thirdValue < secondValue) {
                                                                                        int innerAnd = lowerState & 0x63;
                                                                                        int innerOnly = (lowerState | 0x63) & ~innerAnd;
                                                                                        int innerCarry = -(-(innerAnd << 1));
                                                                                        int innerSum = ((innerOnly | innerCarry) << 1) - (innerCarry ^ innerOnly);
                                                                                        guardCounter = innerSum % 128;
                                                                                        int innerParity = innerSum % 2;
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
                        }
                        // Default outcome for every path that did not leave with passed = 1.
                        passed = 0;
                    }
                    // A failure is reported to TokenService as a new FailureReport, but the method
                    // does not return; validation and delegation below still run.
                    if (passed == 0) {
                        TokenService.instance.report(new FailureReport());
                        int reportState = guardCounter;
                        int reportShifted = (reportState | 3) << 1;
                        int reportNegated = -(reportState ^ 3);
                        // reportSum is 2(s | 3) - (s ^ 3), that is guardCounter + 3.
                        int reportSum = (reportShifted ^ reportNegated) + ((reportNegated & reportShifted) << 1);
                        stateCounter = reportSum % 128;
                        int reportParity = reportSum % 2;
                    }
                }
                // Runs after a successful callback check, whether the buffer check was skipped,
                // passed or failed.
                delegation: {
                    try {
                        // Exceptions from validateRequest reach the catches below only if they are
                        // ServiceException or CryptoException; anything else leaves through the
                        // outer catch.
                        validateRequest(cryptoObject, request);
                        FingerprintKeyManager fingerprintKeyManager = FingerprintKeyManager.getInstance();
                        StringDecoder.requireAllNonNull(fingerprintKeyManager);
                        // The return value of isFingerprintEnabled with argument 2 is discarded;
                        // only an exception it throws changes the flow.
                        fingerprintKeyManager.isFingerprintEnabled(NativeBridge.getContext(), 2);
                        // The manager gets the context from NativeBridge together with the same
                        // request, config, signal and callback that this method received.
                        fingerprintKeyManager.authenticate(NativeBridge.getContext(), request, cryptoObject,
                                cancellationSignal, callback);
                    } catch (ServiceException serviceError) {
                        // A ServiceException goes straight to the callback, and a signal that is
                        // present and not yet cancelled is then cancelled.
                        callback.onError(serviceError);
                        if (cancellationSignal != null && (!cancellationSignal.isCanceled() ? 84 : 96) != 96) {
                            int cancelState = stateCounter;
                            int cancelSum = (cancelState & 0x1a) + (cancelState | 0x1a);
                            // cancelSum is s + 0x1a, and cancelNext works out to cancelSum - 1,
                            // because ~x + 2x equals x - 1.
                            int cancelNext = ~cancelSum + ((cancelSum & ~0) << 1);
                            guardCounter = cancelNext % 128;
                            int cancelFlag = cancelNext % 2 != 0 ? 0 : 1;
                            cancellationSignal.cancel();
                            if (cancelFlag == 0) {
                                try {
                                    int trap = 56 / 0;
                                } catch (Throwable error) {
                                    throw error;
                                }
                            }
                        }
                        int errorState = stateCounter;
                        int errorAnd = errorState & 0x25;
                        // errorOr is errorState | 0x25, since -(-x) is x, so errorSum is
                        // errorState + 0x25.
                        int errorOr = -(-(errorState | 0x25));
                        int errorSum = ((errorAnd | errorOr) << 1) - (errorOr ^ errorAnd);
                        guardCounter = errorSum % 128;
                        int errorParity = errorSum % 2;
                        break delegation;
                    } catch (CryptoException cryptoError) {
                        // The crypto error's code is kept, and its message comes from a reflective
                        // no-argument call whose method name is produced by decodeKeyString(0, 0,
                        // -1).
                        int code = cryptoError.getCode();
                        String message;
                        try {
                            Class exceptionClass = CryptoException.class;
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            message = (String) exceptionClass.getMethod(decodeKeyString(zero, zeroCopy, (byte) (zeroCopy - 1)), null)
                                    .invoke(cryptoError, null);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        Object[] formatArgs = new Object[0];
                        // The crypto failure is rewrapped as a ServiceException with no format
                        // arguments, so both catch paths hand the callback the same error type.
                        callback.onError(new ServiceException(code, message, formatArgs));
                        // Same cancellation rule as the ServiceException path: only a present, not
                        // yet cancelled signal is cancelled.
                        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
                            int cancelState = stateCounter;
                            int cancelShifted = (cancelState ^ 0x5f | cancelState & 0x5f) << 1;
                            int cancelNegated = -(~cancelState & 0x5f | cancelState & ~0x5f);
                            // cancelSum is s + 0x5f; doneNext below is guardCounter + 0x13.
                            int cancelSum = (cancelShifted & cancelNegated) + (cancelNegated | cancelShifted);
                            guardCounter = cancelSum % 128;
                            int cancelParity = cancelSum % 2;
                            cancellationSignal.cancel();
                            int doneState = guardCounter;
                            int doneNext = ((doneState | 0x13) << 1) - (doneState ^ 0x13);
                            stateCounter = doneNext % 128;
                            int doneParity = doneNext % 2;
                        }
                        break delegation;
                    }
                    int successState = guardCounter;
                    int successAnd = successState & 0x47;
                    // Reached after the key manager call returns normally; successSum is
                    // guardCounter + 0x47.
                    int successSum = ((successState | 0x47) & ~successAnd) + (successAnd << 1);
                    stateCounter = successSum % 128;
                    int successParity = successSum % 2;
                }
                int exitState = stateCounter;
                int exitAnd = exitState & 0x11;
                int exitOr = -(-(exitState ^ 0x11 | exitAnd));
                // exitSum is stateCounter + 0x11; every path past the callback check that throws
                // nothing ends at this return.
                int exitSum = (exitAnd ^ exitOr) + ((exitOr & exitAnd) << 1);
                guardCounter = exitSum % 128;
                int exitParity = exitSum % 2;
                return;
            }
            // Reached only when callback is null; the message is built by decodeString and
            // interned before it is thrown with code 6209.
            String message = decodeString((short) 0, (byte) -86, -1761557621, -4, -1882458208).intern();
            throw new ParameterException(6209, message);
        } catch (Throwable undeclared) {
            // sneakyThrow throws the caught Throwable itself, so callers see the original
            // exception type even when it is checked and undeclared.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Checks, in order, that cryptoObject is non-null, supported and available and that the
     * request accepts its key qualifier; each failure throws with its own codes, and success only
     * moves the counters.
     */
    private static void validateRequest(CryptoConfig cryptoObject, AuthenticationRequest request)
            throws AuthenticationException {
        try {
            // entryNext is guardCounter + 51, and its parity selects which null-check branch runs.
            int entryNext = guardCounter + 52 - 1;
            stateCounter = entryNext % 128;
            nullCheck: {
                // Both branches end in the same null test; the even branch first makes the same
                // reflective Object call used in authenticate.
                if ((entryNext % 2 == 0 ? 1 : 0) != 1) {
                    if (cryptoObject == null) {
                        break nullCheck;
                    }
                } else {
                    try {
                        Class<Object> objectClass = Object.class;
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        ((Integer) objectClass.getMethod(decodeTableString(zero, zeroCopy, (byte) zeroCopy), null).invoke(null, null)).intValue();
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
                    if (cryptoObject == null) {
                        break nullCheck;
                    }
                }
                // An unsupported config raises BaseException with a decoded message and no numeric
                // code.
                if (!cryptoObject.isSupported()) {
                    throw new BaseException(decodeString((short) 0, (byte) 95, -1761557553, 56, -1882458205).intern());
                }
                // An unavailable config raises AuthenticationException with codes 4000 and 6202.
                if (!cryptoObject.isAvailable()) {
                    throw new AuthenticationException(4000, 6202,
                            decodeString((short) 0, (byte) -34, -1761557462, -3, -1882458197).intern());
                }
                KeyQualifier keyQual = cryptoObject.getKeyQualifier();
                try {
                    // A key the request rejects and a KeyValidationException thrown during the
                    // check both lead to the same AuthenticationException, codes 4000 and 6210.
                    if (!request.isKeyValid(keyQual)) {
                        throw new AuthenticationException(4000, 6210,
                                decodeString((short) 0, (byte) 38, -1761557430, 3, -1882458209).intern());
                    }
                } catch (KeyValidationException validationError) {
                    throw new AuthenticationException(4000, 6210, decodeString((short) 0, (byte) 38, -1761557430, 3, -1882458209).intern());
                }
                int tailState = stateCounter;
                int tailShifted = (tailState ^ 0x1b | tailState & 0x1b) << 1;
                int tailNegated = -(~tailState & 0x1b | tailState & ~0x1b);
                // tailSum is stateCounter + 0x1b and finalSum is tailReduced + 0x1f; with
                // stateCounter 1 this gives guardCounter 28 and stateCounter 59.
                int tailSum = ((tailShifted | tailNegated) << 1) - (tailNegated ^ tailShifted);
                int tailReduced = tailSum % 128;
                guardCounter = tailReduced;
                int tailParity = tailSum % 2;
                int finalShifted = (tailReduced ^ 0x1f | tailReduced & 0x1f) << 1;
                int finalNegated = -(~tailReduced & 0x1f | tailReduced & ~0x1f);
                int finalSum = (finalShifted & finalNegated) + (finalNegated | finalShifted);
                stateCounter = finalSum % 128;
                int finalParity = finalSum % 2;
                return;
            }
            // Reached only through break nullCheck, that is a null cryptoObject, and gives codes
            // 4000 and 6203.
            throw new AuthenticationException(4000, 6203, decodeString((short) 0, (byte) -25, -1761557590, 2, -1882458209).intern());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an obfuscated string from the encoded table.
    private static String decodeString(short offset, byte key, int mod, int length, int adjust) {
        try {
            // Builds count characters: the first from adjust plus seedValue, each further one by
            // adding a masked table byte to the previous character.
            StringBuilder builder = new StringBuilder();
            int base = stringOffset;
            // The length argument is stored relative to stringOffset, so a length of -30 would
            // yield 6 characters; a count of 0 or less leaves the builder empty.
            int count = length + base;
            int index = 1;
            int odd;
            // Only a count of -1 can set odd, and then only when guardCounter + 61 is odd; with
            // odd set, the count is read again from the table and the start moves by one.
            if (count == -1) {
                int next = guardCounter + 61;
                stateCounter = next % 128;
                if (next % 2 != 0) {
                    odd = 1;
                } else {
                    odd = 0;
                }
            } else {
                odd = 0;
            }
            if ((odd != 0 ? 0 : 1) == 0) {
                byte[] table = encodedBytes;
                if ((table != null ? 99 : 86) != 99) {
                    count = (short) (wideTable[indexBias + mod] + base);
                } else {
                    // The table byte plus stringOffset is cast to byte, so a count read this way
                    // lies in -128..127.
                    count = (byte) (table[indexBias + mod] + base);
                }
            }
            if ((count > 0 ? 0 : 1) != 1) {
                int state = stateCounter;
                int next = state + 65;
                guardCounter = next % 128;
                int parity = next % 2;
                // The walk starts at mod + indexBias + count - 2 and moves down one byte per
                // character, so the count - 1 bytes read end at mod + indexBias.
                int start = mod + count - 2 + indexBias;
                int extra;
                if (odd != 0) {
                    state += 39;
                    guardCounter = state % 128;
                    int oddParity = state % 2;
                    extra = 1;
                } else {
                    extra = 0;
                }
                int position = start + extra;
                // The char cast keeps only the low 16 bits of the sum.
                char current = (char) (adjust + seedValue);
                builder.append(current);
                // index starts at 1 because the first character has already been appended.
                for (; index < count; index++) {
                    int step = stateCounter + 77;
                    int stepState = step % 128;
                    guardCounter = stepState;
                    int stepParity = step % 2;
                    byte[] table = encodedBytes;
                    if (table != null) {
                        // The cast applies to the sum before the XOR, so table[position] + offset
                        // is truncated to a signed byte, XORed with key, and the char addition
                        // wraps modulo 65536.
                        current += (byte) (table[position] + offset) ^ key;
                        stepState += 15;
                        stateCounter = stepState % 128;
                        int nextParity = stepState % 2;
                        position--;
                    } else {
                        current += (short) (wideTable[position] + offset) ^ key;
                        position--;
                    }
                    builder.append(current);
                }
            }
            try {
                Class<Object> objectClass = Object.class;
                byte zero = (byte) 0;
                byte one = (byte) (zero + 1);
                // The String is produced by invoking on the builder a no-argument Object method
                // named by decodeTableString(0, 1, 1); an invocation failure is rethrown as its
                // cause.
                return (String) objectClass.getMethod(decodeTableString(zero, one, (byte) one), null).invoke(builder, null);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Fills keyBytes for decodeKeyString; it is called from the static initializer before any
     * decoding happens.
     */
    private static void initKeyBytes() {
        keyBytes = new byte[]{6, 122, -114, 85, -5, -22, 32, -31, -21, -7, 11, -13, -5};
        tableOffset = 243;
    }

    // Decodes a reflected method name from the key table.
    private static String decodeKeyString(short seed, short size, int start) {
        // Produces size * 4 + 10 bytes, so the only call, decodeKeyString(0, 0, -1), produces 10.
        int length = size * 4 + 10;
        // position is incremented before each step, so with start -1 the table reads run from
        // keyBytes[4] to keyBytes[12], the last of its 13 entries.
        int position = start + 4;
        byte[] table = keyBytes;
        // The first byte is 103 - seed * 4; each later byte subtracts a table byte and 7 from the
        // previous value, and storing it keeps the low 8 bits.
        int value = 103 - seed * 4;
        byte[] bytes = new byte[length];
        int index = -1;
        int last = length - 1;
        if (table == null) {
            value = value + -last - 7;
            index = -1;
        }
        while (true) {
            position++;
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) with a high byte of 0 turns each byte into the char with the
                // same low 8 bits and a zero high byte.
                return new String(bytes, 0);
            }
            value = value + -table[position] - 7;
        }
    }

    // Decodes a reflected method name from the offset table.
    private static String decodeTableString(byte size, short start, short seed) {
        byte[] table = offsetTable;
        // The first byte is seed * 12 + 104; each later byte is the previous value minus a table
        // byte plus 3.
        int value = seed * 12 + 104;
        // Reads begin at start * 7 + 4: the (0, 0, 0) call uses offsetTable[4..10] and the (0, 1,
        // 1) call uses offsetTable[11..17], the last of the table's 18 entries.
        int position = start * 7 + 4;
        // size * 2 + 8 gives 8 bytes for both calls in this class.
        int length = size * 2 + 8;
        byte[] bytes = new byte[length];
        int index = -1;
        int last = length - 1;
        if (table == null) {
            value = position + -last + 3;
            index = -1;
            position++;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                // Same high-byte-0 String constructor as decodeKeyString, so each stored byte
                // becomes one char.
                return new String(bytes, 0);
            }
            value = value + -table[position] + 3;
            position++;
        }
    }

    /**
     * Fills offsetTable for decodeTableString; it runs in the static initializer right after
     * initKeyBytes.
     */
    private static void initOffsetTable() {
        offsetTable = new byte[]{115, -118, 8, -21, 10, -15, 14, 40, -41, 14, 2, 8, 31, -30, 5, 12, -2, 10};
        keyIndex = 164;
    }

    /**
     * The unchecked cast to T has no runtime effect, so the argument is thrown as it is; in "throw
     * sneakyThrow(x)" T is inferred as RuntimeException, which lets checked exceptions leave
     * methods that do not declare them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The method never returns normally; its RuntimeException return type only lets callers
        // write throw in front of the call.
        throw (T) thrown;
    }
}
