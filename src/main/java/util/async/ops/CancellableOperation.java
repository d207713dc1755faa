/*
 * Runs an authentication request in two stages. When a crypto provider is present, it asks
 * TokenService for a marker built against a 128-byte buffer and a Fingerprint requirement, and
 * from the marker's bytes decides whether to reset the token session and whether to send a new
 * Request. It then checks the stored Response with validate and hands the call to the biometric
 * authenticator. StoreException and ConnectException failures are reported to the callback on the
 * main thread, and a live cancellation signal is cancelled. The static counters flagCounter and
 * flagState are rewritten by most steps and choose branches by their parity, so their values are
 * shared by every instance and every call.
 */
package util.async.ops;

import android.annotation.TargetApi;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.List;

import brarovik.auth.AbstractOperation;
import brarovik.auth.ArgumentException;
import brarovik.auth.AuthenticationException;
import brarovik.auth.Callback;
import brarovik.auth.CredentialRef;
import brarovik.auth.Response;
import brarovik.check.Preconditions;
import brarovik.cipher2.XteaChars;
import brarovik.crypto3.ConnectException;
import brarovik.net.Request;
import brarovik.runtime.BaseException;
import brarovik.runtime.InvalidStateException;
import brarovik.runtime.NativeBridge;
import brarovik.store3.CredentialStore;
import brarovik.store3.StoreException;
import util.crypto.biometric.fingerprint.Fingerprint;
import util.crypto.token.CryptoProvider;
import util.crypto.token.TokenService;

public class CancellableOperation extends AbstractOperation {


    /**
     * The Response checked by validate before each authentication and then passed on to the
     * authenticator; it is set once in the constructor and is never null.
     */
    private Response request;
    /**
     * Four 16-bit key parts handed together to XteaChars.decryptBlock for every char pair in
     * decodeLiteral, so changing any one of them changes every decoded message.
     */
    private static char keyA = 0x69d7;
    private static char keyB = 0x42ef;
    private static char keyC = 0xdb6f;
    private static char keyD = 0x9d2c;
    /**
     * flagState and flagCounter are shared mod-128 counters: a step adds a constant to one of them
     * and stores the result in the other, and the parity of an intermediate sum chooses branches,
     * so their values depend on the order of all earlier calls.
     */
    private static int flagState;
    private static int flagCounter = 1;

    public CancellableOperation(Response request)
    {
        // Fails fast on a null Response at construction rather than at authentication time.
        Preconditions.requireAllNonNull(request);
        this.request = request;
    }

    /**
     * Rejects an unusable Response: null gives code 6203, status 12 or 1 gives
     * InvalidStateException, status 11 gives code 11, and a credential the store does not verify
     * gives 6210; any other status goes on to the store check.
     */
    private static void validate(Response result, CredentialStore store) throws AuthenticationException {

        int counter = flagCounter;
        // (counter & 0x25) + (counter | 0x25) equals counter + 37, since the AND and the OR
        // together count every bit of both operands; with flagCounter at 1 this is 38, which is
        // even, so the checks run.
        int flag = ((counter & 0x25) + (counter | 0x25));
        flagState = flag % 128;

        // An odd sum skips every check and ends at throw null, which raises NullPointerException.
        if ((flag % 2 == 0)) {
            if (result == null) {
                throw new AuthenticationException(4000, 6203, decodeLiteral("").intern());
            }
            int status = result.getStatus();
            // Status values are compared in the order 12, 1, 11, and only these three are rejected
            // by status alone.
            if (12 == status) {
                throw new InvalidStateException(decodeLiteral("").intern());
            }
            if (1 == status) {
                throw new InvalidStateException(decodeLiteral("").intern());
            }
            if (11 == status) {
                throw new AuthenticationException(4000, 11, decodeLiteral("").intern());
            }
            CredentialRef credential = result.getCredentialRef();
            // A BaseException thrown by verify maps to the same 6210 code as a false result, so
            // callers see one error for both cases.
            try {
                if (!store.verify(credential)) {
                    throw new AuthenticationException(4000, 6210, decodeLiteral("").intern());
                }
            } catch (BaseException e) {
                throw new AuthenticationException(4000, 6210, decodeLiteral("").intern());
            }
            // low - ~-(-x) - 1 equals low + x, and x here is counter | 0x3d, so next is counter +
            // 61; the second pair likewise reduces to counter + 11, and each result overwrites
            // flagState.
            counter = flagCounter;
            int low = counter & 0x3d;
            int next = low - ~-(-(counter ^ 0x3d | low)) - 1;
            flagState = next % 128;
            low = counter & 0xb;
            int high = counter ^ 0xb | low;
            next = ((low | high) << 1) - (high ^ low);
            flagState = next % 128;
            return;
        }
        throw null;

    }

    // Decodes an encoded string literal two characters at a time; the first decoded char holds the length.
    private static String decodeLiteral(String value) {
        Object source = value;
        if (value != null) {
            // flagCounter + 41 must be even for the text to be read; an odd sum throws before any
            // decoding.
            int step = flagCounter + 41;
            flagState = step % 128;
            if (step % 2 != 0) {
                value.toCharArray();
                throw null;
            }
            source = value.toCharArray();
        }
        char[] data = (char[]) source;
        // decoded has the same length as the input, and the loop reads two chars per pass, so the
        // input must have an even length or data[i + 1] runs past the end.
        char[] decoded = new char[data.length];
        char[] pair = new char[2];

        int counter = flagState;
        // flagState + 99 becomes the new flagCounter, and the loop adds 43 to that value on each
        // pass to set flagState.
        int flag = ((counter + 99));
        flagCounter = flag % 128;

        for (int i = 0; i < data.length; i += 2) {

            int position = flagCounter;
            int flagInner = ((position + 43));
            flagState = flagInner % 128;

            pair[0] = data[i];
            pair[1] = data[i + 1];
            // decryptBlock works on the pair in place, so the decrypted chars are read back from
            // pair after the call.
            XteaChars.decryptBlock(pair, keyA, keyB, keyC, keyD);
            decoded[i] = pair[0];
            decoded[i + 1] = pair[1];
        }
        // The first decrypted char gives the text length and the text starts at index 1, so that
        // length must not exceed decoded.length - 1.
        return new String(decoded, 1, (int) decoded[0]);
    }

    /**
     * The method is marked for API level 28, so lint accepts calls here that need that level.
     */
    @TargetApi(28)
    @Override
    public void authenticate(CredentialStore store, String id, String state, String requestValue, String timeoutValue, CancellationSignal token, Callback callback) {

        // flagCounter + 45 goes into flagState; this first step only moves the shared counters.
        int flag = flagCounter;
        int step = ((flag + 46 - 1));
        flagState = step % 128;
        int low;
        int high;
        int mixed;
        int localCounter;

        // id and store must be non-null before anything else runs; a null callback gives
        // ArgumentException code 6209 rather than a precondition failure.
        Preconditions.requireAllNonNull(id);
        Preconditions.requireAllNonNull(store);

        if (callback == null) {
            throw new ArgumentException(6209, decodeLiteral("").intern());
        }

        // The marker exchange with TokenService runs only when a crypto provider is present;
        // otherwise control goes straight to validation and the authenticator.
        if (CryptoProvider.hasProvider()) {

            List<Class> required = new ArrayList<>();
            required.add(Fingerprint.class);

            // rawState is a fresh 128-byte buffer, and later steps use the marker's first three
            // bytes as indexes into it; a byte is at most 127, so any index that passes a
            // non-negative check fits the 128 entries.
            byte[] rawState = new byte[128];
            // encryptOrFallback receives the buffer and the required Fingerprint class; a null
            // marker skips every test below and leads to the request being sent.
            byte[] marker = TokenService.instance.encryptOrFallback(true, rawState, required);

            // 0: send a request below, 1: skip it
            int skipRequest;
            // The two labels route the outcome: break defaultPath falls through to skipRequest = 0
            // after the inner block, while break resolved keeps whatever skipRequest was set just
            // before it.
            resolved:
            {
                defaultPath:
                {
                    // A marker of length 5 or 3, chosen by step parity, whose bytes 0 and 2 (and
                    // on one parity byte 1) are zero jumps straight to the default path, so the
                    // request is sent.
                    if (marker != null) {
                        flag = flagState;
                        step = flag + 49;
                        flagCounter = step % 128;
                        if ((step % 2 == 0 ? marker.length == 5 : marker.length == 3) && marker[0] == 0) {
                            // ((flag | 0x31) << 1) - (flag ^ 0x31) equals flag + 49, the same sum
                            // computed two lines up, so both parity tests in this block see the
                            // same value.
                            step = ((flag | 0x31) << 1) - (flag ^ 0x31);
                            localCounter = step % 128;
                            flagCounter = localCounter;
                            if ((step % 2 == 0 ? marker[0] == 0 : marker[1] == 0) && marker[2] == 0) {
                                low = localCounter ^ 0x35;
                                high = (localCounter & 0x35 | low) << 1;
                                mixed = -low;
                                step = (high & mixed) + (mixed | high);
                                flagState = step % 128;
                                break defaultPath;
                            }
                        }
                    }
                    // After the first test fails, only a three-byte marker reaches the pivot
                    // comparisons; any other length goes to the default path.
                    if (marker != null) {
                        step = flagCounter + 100 - 1;
                        localCounter = step % 128;
                        flagState = localCounter;
                        step = (localCounter & ~0x5b | ~localCounter & 0x5b) + ((localCounter & 0x5b) << 1);
                        flagCounter = step % 128;
                        if (marker.length == 3) {
                            step = (localCounter & 0x47) + (localCounter | 0x47);
                            localCounter = step % 128;
                            flagCounter = localCounter;
                            if (step % 2 != 0) {
                                low = localCounter & 0x79;
                                high = localCounter ^ 0x79 | low;
                                step = ((low | high) << 1) - (low ^ high);
                                localCounter = step % 128;
                                flagState = localCounter;
                                // Each marker byte is checked to be non-negative before it is used
                                // as an index into rawState.
                                if (marker[0] >= 0) {
                                    low = localCounter & 0x7b;
                                    step = low - ~-(-(localCounter ^ 0x7b | low)) - 1;
                                    localCounter = step % 128;
                                    flagCounter = localCounter;
                                    if (marker[1] >= 0) {
                                        step = ((localCounter | 0x1c) << 1) - (localCounter ^ 0x1c);
                                        step = (step & ~0) + (step | 0xffffffff);
                                        localCounter = step % 128;
                                        flagState = localCounter;
                                        if (step % 2 == 0 ? marker[2] >= 0 : marker[5] >= 0) {
                                            low = localCounter | 0x6b;
                                            step = (low << 1) - (low & ~(localCounter & 0x6b));
                                            flagCounter = step % 128;
                                            // Distinct indexes are required here; when this test
                                            // fails, the else branch only moves flagCounter and
                                            // the request is sent.
                                            if ((step % 2 == 0 ? marker[1] != marker[1] : marker[0] != marker[1])
                                                    && marker[1] != marker[2]) {
                                                step = (localCounter & 0x4f) + (localCounter | 0x4f);
                                                flagCounter = step % 128;
                                                if (step % 2 != 0 ? marker[0] != marker[2] : marker[1] != marker[3]) {

                                                    // The three pivots are read from rawState at the
                                                    // marker's indexes; the tests that follow require
                                                    // pivotA < pivotB and keep each pivot within 0 to
                                                    // 100, or a tighter bound chosen by step parity.
                                                    final byte pivotA = rawState[marker[0]];
                                                    final byte pivotB = rawState[marker[1]];
                                                    final byte pivotC = rawState[marker[2]];

                                                    if (pivotA < pivotB) {
                                                        low = localCounter & ~7 | 7 & ~localCounter;
                                                        high = -(-((localCounter & 7) << 1));
                                                        step = ((low | high) << 1) - (low ^ high);
                                                        flagCounter = step % 128;
                                                        if (pivotA >= 0) {
                                                            step = ((localCounter | 0x66) << 1) - (localCounter ^ 0x66) - 0 - 1;
                                                            localCounter = step % 128;
                                                            flagCounter = localCounter;
                                                            if ((step % 2 == 0 ? pivotA <= 23 : pivotA <= 100) && pivotB >= 0) {
                                                                step = ((localCounter | 0x78) << 1) - (localCounter ^ 0x78);
                                                                step = ((step | 0xffffffff) << 1) - ~step;
                                                                localCounter = step % 128;
                                                                flagState = localCounter;
                                                                if (step % 2 == 0 ? pivotB <= 100 : pivotB <= 4) {
                                                                    low = localCounter & 0x3d;
                                                                    high = ~low & (localCounter | 0x3d);
                                                                    mixed = -(-(low << 1));
                                                                    step = (high & mixed) + (mixed | high);
                                                                    flagCounter = step % 128;
                                                                    // An even sum here ends at throw null, so only an
                                                                    // odd sum goes on to check pivotC.
                                                                    if (step % 2 == 0) {
                                                                        throw null;
                                                                    }
                                                                    if (pivotC >= 0 && pivotC <= 100) {
                                                                        low = localCounter & 0x43;
                                                                        step = low - ~-(-(localCounter ^ 0x43 | low)) - 1;
                                                                        int innerCounter = step % 128;
                                                                        flagCounter = innerCounter;
                                                                        // pivotC below pivotA is the only case that can skip
                                                                        // the request or reset the session; every other
                                                                        // ordering below only moves flagCounter and then
                                                                        // falls through to skipRequest = 0.
                                                                        if (pivotC < pivotA) {
                                                                            step = (innerCounter ^ 0x46) + ((innerCounter & 0x46) << 1);
                                                                            step = ~step + ((step & ~0) << 1);
                                                                            flagState = step % 128;
                                                                            // On odd parity the request is still sent, and the
                                                                            // session is reset only if
                                                                            // CryptoProvider.isEnabled(); on even parity the
                                                                            // request is skipped, and again the session is reset
                                                                            // only if the provider is enabled.
                                                                            if (step % 2 != 0) {
                                                                                if (!CryptoProvider.isEnabled()) {
                                                                                    break defaultPath;
                                                                                }
                                                                                skipRequest = 0;
                                                                            } else {
                                                                                if (!CryptoProvider.isEnabled()) {
                                                                                    skipRequest = 1;
                                                                                    break resolved;
                                                                                }
                                                                                skipRequest = 1;
                                                                            }
                                                                            flag = flagState;
                                                                            step = ((flag | 0x21) << 1) - (flag ^ 0x21);
                                                                            flagCounter = step % 128;
                                                                            // resetSession runs before the sendRequest step
                                                                            // below, so whenever both happen on this path, the
                                                                            // reset comes first.
                                                                            TokenService.instance.resetSession();
                                                                            flag = flagState;
                                                                            low = flag & 0x21;
                                                                            step = ((flag ^ 0x21 | low) << 1) - ((flag | 0x21) & ~low);
                                                                            flagCounter = step % 128;
                                                                            break resolved;
                                                                        }
                                                                        // These comparisons change no routing; they only
                                                                        // update flagCounter before falling through to the
                                                                        // default path.
                                                                        if (pivotC >= pivotB) {
                                                                            step = (localCounter & 0x77) + (localCounter | 0x77);
                                                                            flagCounter = step % 128;
                                                                        } else if (pivotC >= pivotA) {
                                                                            low = 0x45 & ~localCounter | localCounter & ~0x45;
                                                                            high = -(-((localCounter & 0x45) << 1));
                                                                            step = (low ^ high) + ((low & high) << 1);
                                                                            flagCounter = step % 128;
                                                                            if (pivotC < pivotB) {
                                                                                low = localCounter & 0x15;
                                                                                step = low - ~(localCounter ^ 0x15 | low) - 1;
                                                                                flagCounter = step % 128;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    low = localCounter & ~0x23 | ~localCounter & 0x23;
                                                    high = (localCounter & 0x23) << 1;
                                                    step = (low & high) + (low | high);
                                                    flagCounter = step % 128;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached from every break defaultPath and from any failed test, so the request is
                // sent by default.
                skipRequest = 0;
            }

            // sendRequest gets a new Request built with no arguments each time, and its result is
            // not read here.
            if (skipRequest == 0) {
                TokenService.instance.sendRequest(new Request());
                step = flagCounter + 113;
                flagState = step % 128;
            }
        }

        // The authenticator is fetched before the try so both catch blocks can post to its main
        // thread; it is checked for null only inside the try, after validate.
        final BiometricAuthenticator authenticator = BiometricAuthenticator.getInstance();
        attempt:
        {
            try {
                // validate runs before the authenticator is used, so a rejected Response stops the
                // flow before any key check or authentication call.
                validate(request, store);
                Preconditions.requireAllNonNull(authenticator);
                // isKeyValid is called with the context from NativeBridge and the value 2; its
                // result is not used, so only an exception it throws can change the flow.
                authenticator.isKeyValid(NativeBridge.getContext(), 2);
                authenticator.authenticate(store, request, id, state, requestValue, timeoutValue, token, callback);
            } catch (final StoreException e) {

                // The error is delivered through runOnMainThread, so the callback fires on the
                // main thread rather than on the calling thread.
                authenticator.runOnMainThread(new Runnable() {
                    private static int runState;
                    private static int runCounter = 1;

                    @Override
                    public void run() {

                        int counter = runCounter;
                        // (a & ~b | ~a & b) is a ^ b, and adding (a & b) << 1 gives a + b, so
                        // runState becomes runCounter + 95 mod 128.
                        int next = (counter & ~0x5f | ~counter & 0x5f) + ((counter & 0x5f) << 1);
                        runState = next % 128;

                        callback.onError(e);

                        next = runState + 24 - 1;
                        runCounter = next % 128;
                    }
                });

                // A signal that is not yet cancelled is cancelled after the error is queued, so on
                // this failure the caller's signal ends up cancelled.
                if (token != null && !token.isCanceled()) {
                    flag = flagState;
                    step = (flag ^ 0x31) + ((flag & 0x31) << 1);
                    flagCounter = step % 128;

                    if (step % 2 == 0) {
                        token.cancel();
                        flag = 53;
                        flag = flag / 0;
                    } else {
                        token.cancel();
                    }

                    flag = flagState;
                    low = flag & 0x49;
                    high = flag ^ 0x49 | low;
                    step = ((low | high) << 1) - (high ^ low);
                    flagCounter = step % 128;
                }

                flag = flagState;
                step = (flag ^ 0x5b) + ((flag & 0x5b) << 1);
                flagCounter = step % 128;
                break attempt;
            } catch (final ConnectException e) {

                // On this path a StoreException is built from the error code and a message read by
                // reflection, then delivered on the main thread.
                authenticator.runOnMainThread(new Runnable() {
                    private static byte[] nameTable = null;
                    private static int nameSeed;
                    private static int runState;
                    private static int runCounter;

                    static {
                        // The table is filled once when the anonymous class is initialized, before
                        // decodeName can read it.
                        initNameTable();
                        runState = 0;
                        runCounter = 1;
                    }

                    @Override
                    public void run() {
                        try {
                            Callback target = callback;
                            int code = e.getErrorCode();
                            ConnectException source = e;
                            String message;
                            try {
                                Class type = ConnectException.class;
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                // The message comes from a no-argument method of ConnectException,
                                // looked up by a name that decodeName builds from three zero keys.
                                message = (String) type.getMethod(decodeName(zero, zeroCopy, (byte) zeroCopy), null).invoke(source, null);
                            } catch (Throwable error) {
                                // Reflection wraps exceptions thrown by the invoked method, so the
                                // cause is rethrown to surface the method's own exception; with no
                                // cause, the reflection error itself is rethrown.
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            Object[] args = new Object[0];
                            // The error code is kept from the ConnectException, and the
                            // StoreException gets an empty argument array.
                            target.onError(new StoreException(code, message, args));

                            int counter = runState;
                            // These lines reduce to runState + 85 mod 128, stored in runCounter.
                            int low = counter & 0x55;
                            int high = (counter ^ 0x55 | low) << 1;
                            int mixed = -((counter | 0x55) & ~low);
                            int next = ((high | mixed) << 1) - (mixed ^ high);
                            runCounter = next % 128;
                        } catch (Throwable undeclared) {
                            // sneakyThrow lets run(), which declares no checked exceptions,
                            // rethrow any Throwable unchanged through an unchecked generic cast.
                            throw sneakyThrow(undeclared);
                        }
                    }

                    private static void initNameTable() {
                        nameTable = new byte[]{};
                        nameSeed = 7;
                    }

                    // Builds the reflected method name from the encoded table.
                    private static String decodeName(byte lengthKey, byte valueKey, byte offsetKey) {
                        // lengthKey sets the output length, valueKey the starting byte and
                        // offsetKey the start index; each later byte adds the next table entry
                        // minus 7, index is advanced before each read, and a null table shifts the
                        // start value by length - 7.
                        int index = 3 - offsetKey * 2;
                        byte[] table = nameTable;
                        int length = lengthKey * 3 + 10;
                        int value = 103 - valueKey * 2;
                        byte[] out = new byte[length];
                        int pos;
                        if (table == null) {
                            value = length + value - 7;
                            pos = 0;
                        } else {
                            pos = 0;
                        }
                        while (true) {
                            index++;
                            int next = pos + 1;
                            out[pos] = (byte) value;
                            if (next == length) {
                                return new String(out, 0);
                            }
                            value = value + table[index] - 7;
                            pos = next;
                        }
                    }

                    private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });

                // As on the store path, a signal that is still active is cancelled after the error
                // is queued.
                if (token != null && !token.isCanceled()) {
                    flag = flagState;
                    // (flag | 0x3f) << 1 plus -(flag ^ 0x3f), combined through & and |, sums to
                    // flag + 63.
                    low = (flag | 0x3f) << 1;
                    high = -(flag ^ 0x3f);
                    step = (low & high) + (high | low);
                    flagCounter = step % 128;

                    token.cancel();

                    flag = flagCounter;
                    low = (flag ^ 0x2b | flag & 0x2b) << 1;
                    high = -(~flag & 0x2b | flag & ~0x2b);
                    step = ((low | high) << 1) - (high ^ low);
                    flagState = step % 128;
                }
                break attempt;
            }

            // Reached only when the try completes without an exception, because both catch blocks
            // leave through break attempt.
            step = flagState + 72 - 1;
            flagCounter = step % 128;
        }

        // The closing sum reduces to flagCounter + 25; an even value returns normally and an odd
        // one ends at throw null.
        flag = flagCounter;
        low = flag & 0x19;
        high = -(-(flag ^ 0x19 | low));
        step = ((low | high) << 1) - (high ^ low);
        flagState = step % 128;
        if (step % 2 == 0) {
            return;
        }
        throw null;
    }
}
