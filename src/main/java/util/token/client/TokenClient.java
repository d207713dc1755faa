/*
 * Runs one-time-password requests against a native cipher: a request is checked, mapped to a
 * message, turned into parallel tag and value arrays from its session steps, and sent to a lazily
 * built cipher for encryption, while code generation sends the task for decryption. Both entry
 * points call initSession, which creates the native session and then the cipher on first use and
 * reuses them afterwards. All methods share static byte tables and two counters that each step
 * rewrites modulo 128. Key state is cleared through KeyUtil.reset after each request, whether it
 * succeeds or fails.
 */
package util.token.client;

import brarovik.api.TokenService;
import brarovik.crypto8.CipherApi;
import brarovik.crypto8.NativeCipher;
import brarovik.codec.Checks;
import brarovik.codec5.EncodedText;
import brarovik.error3.LookupException;
import brarovik.error3.MappingException;
import brarovik.messages.FormatException;
import brarovik.model.Entry;
import brarovik.crypto3.ConnectException;
import brarovik.otp.ErrorType;
import brarovik.otp4.Mode;
import brarovik.otp4.RequestContext;
import brarovik.otp4.OtpSession;
import brarovik.runtime.BaseException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.services.NativeHandle;
import brarovik.session.SessionException;
import brarovik.storage.OtpStorageException;
import brarovik.store3.Task;
import brarovik.crypto.CryptoException;

import util.chars.KeyEncoder;
import util.chars.TlvAttribute;
import util.crypto.token.check.TaskValidator;
import util.crypto.token.KeyUtil;
import util.crypto.token.SessionManager;
import util.link.RemoteClient;
import util.link.Session;
import util.nativebridge.NativeSession;

/**
 * Client that serves TokenService calls over the session inherited from RemoteClient; store stays
 * unset until createRequestBuilder runs.
 */
public class TokenClient extends RemoteClient implements TokenService {
    /**
     * Source bytes for deriveLookupName, read from index p1 + 5 upward; set once by the static
     * block.
     */
    private static byte[] keyBytes = null;
    private static int keyOffset;
    /**
     * Source bytes for deriveMethodName, read from index 4 - p1 * 4 upward; set once by the static
     * block.
     */
    private static byte[] saltBytes = null;
    private static int saltOffset;

    // Running state; its parity picks the branch taken at each guarded step
    private static int mixState = 0, mixCount = 1;

    /**
     * Mixed into every decoded char by decodeString; only its low 16 bits survive the char cast.
     */
    private static long xorKey = -774653644913665325L;

    static {
        // Runs once at class load, so both tables are assigned before any static method reads
        // them.
        initDecodeTable();
        initKeyBytes();
    }

    /**
     * Cipher built from sessionContext by createRequestBuilder and used by executeRequest and
     * generateCode.
     */
    private CipherApi store;

    public TokenClient(Session session, SessionConfig config) throws ServiceException, CryptoException, OtpStorageException {
        super(session, config);
    }

    // Builds a name for reflective lookup from keyBytes
    private static String deriveLookupName(byte p1, byte p2, byte p3) {
        // Bytes are read from keyBytes[idx + 1] onward, so for p1 = 0 the first read is index 5.
        int idx = p1 + 4;
        
        
        byte[] staticBytes = keyBytes;
        // The output length is p2 * 2 + 8, so p2 = 0 gives an 8-char name and p2 = 1 a 10-char
        // name.
        int lenByte = p2 * 2 + 8;
        
        // The first char is 0x68 + p3 * 4, and each later char is the previous one plus the next
        // table byte plus 3, wrapping to 8 bits.
        int key = 0x68 + p3 * 4;
        byte[] entity = new byte[lenByte];
        int resvar = 0;
        
        if (staticBytes != null) {
            for (;;) {
                entity[resvar++] = (byte) key;
                if (resvar == lenByte) {
                    // The String(byte[], int) constructor with high byte 0 maps each byte to a
                    // char in 0..255.
                    return new String(entity, 0);
                }
                key += staticBytes[++idx] + 3;
            }
        }
        
        key += lenByte + 3;
        for (;;) {
            entity[resvar++] = (byte) key;
            if (resvar == lenByte) {
                return new String(entity, 0);
            }
            key += staticBytes[++idx] + 3;
        }
    }

    // Builds a method name for reflective lookup from saltBytes
    private static String deriveMethodName(int p1, short p2, byte p3) {
        byte[] word = saltBytes;
        // With the arguments (0, 0, 0) used by readMessage, count starts at 0x67, k at 4 and the
        // array has 10 slots, so saltBytes[4] through saltBytes[12] are read.
        byte count = (byte) (0x67 - p2 * 2);
        int k = 0x04 - p1 * 4;
        int keyIndex = p3 * 4 + 10;
        byte[] bytes = new byte[keyIndex--];
        int j = 0;
        if (word == null) {
            byte first = (byte) (count + keyIndex - 7);
            count = first;
            ++k;
            j = 0;
        }
        for (;;) {
            bytes[j] = (byte) count;
            if (j == keyIndex) {
                break;
            }
            ++j;
            // Each next char is the previous one plus the table byte minus 7, wrapped to a signed
            // byte.
            count = (byte) (count + word[k] - 7);
            ++k;
        }
        return new String(bytes, 0);
    }

    // The first char of the input is the key for the remaining chars
    private static String decodeString(String raw) {
        // Each call moves both counters; from the initial mixCount of 1, mixState becomes 20, and
        // a non-null input sets it to 18.
        int count = mixCount;
        mixState = (count + 19) % 128;
        char[] params = null;
        if (raw != null) {
            count += 17;
            mixState = count % 128;
            if (count % 2 != 0) {
                raw.toCharArray();
                throw null;
            }
            params = raw.toCharArray();
        }
        // The first char is the key for the rest, so the input needs at least one char, and an
        // input of n chars gives n - 1.
        char header = params[0];
        char[] result = new char[params.length - 1];
        
        for (int l = 1; l < params.length; ++l) {
            mixCount = (mixState + 53) % 128;
            // Since * binds tighter than ^, this is char l XOR (header * l) XOR xorKey, computed
            // as a long and cut to 16 bits.
            result[l - 1] = (char) (params[l] ^ header * l ^ xorKey);
        }
        
        return new String(result);
    }

    private static void initDecodeTable() {
        // The offset fields set here and in initKeyBytes are not read by any method in this class.
        saltBytes = new byte[]{};
        saltOffset = 251;
    }

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyOffset = 105;
    }

    @Override
    public Entry executeRequest(Task task, Entry entry, ErrorType.Kind kind, OtpSession otpSession) throws CodedException {
        int start = mixCount + 103;
        mixState = start % 128;
        if (start % 2 != 0) {
            Object[] arguments = new Object[1];
            arguments[1] = kind;
        }
        // The kind and task are checked before any session work, so a null argument fails without
        // touching the cipher or key state.
        Checks.requireNonNull(kind);
        Checks.requireNonNull(task);
        // The task is validated against the inherited keyStore before it is cast to NativeHandle.
        TaskValidator.validate(task, keyStore);
        
        EncodedText encodedText;
        try {
            try {
                String response = describeError(kind);
                
                // With no session given, a default handler is built, so callers may pass null.
                if (otpSession == null) {
                    mixState = (mixCount + 1) % 128;
                    otpSession = RequestContext.of(com.welrotec.idp.mobile.otp.b.c()).build().createHandler();
                    mixCount = (mixState + 21) % 128;
                }
                
                // Tags and values come from the same step list in the same order, so slot i of
                // each array describes one step.
                int[] indexTable = buildIndexes(otpSession);
                byte[][] encodedSteps = buildEncodedParts(otpSession);
                // The session must exist before store is read on the next line, because store
                // stays null until initSession has run once.
                initSession();
                CipherApi storeRef = store;
                // The task must be a NativeHandle; any other type raises ClassCastException, which
                // the outer catch turns into a reset and a rethrow.
                NativeHandle nativeHandle = (NativeHandle) task;
                String param;
                // A missing entry is passed to the cipher as a null parameter rather than as a
                // string.
                if (entry != null) {
                    param = entry.toString();
                    mixCount = (mixState + 105) % 128;
                } else {
                    mixState = (mixCount + 81) % 128;
                    param = null;
                }
                String outcome = storeRef.encrypt(nativeHandle, response, param, indexTable, encodedSteps);
                encodedText = new EncodedText(outcome);
            } catch (MappingException exception) {
                // Each of the three lookup failures is wrapped with the message read from it, and
                // the wrapper then passes through the outer catch below.
                throw new BaseException(exception, readMessage(MappingException.class, exception), new Object[0]);
            } catch (LookupException exception) {
                throw new BaseException(exception, readMessage(LookupException.class, exception), new Object[0]);
            } catch (SessionException exception) {
                throw new BaseException(exception, readMessage(SessionException.class, exception), new Object[0]);
            }
        } catch (Throwable exception) {
            mixCount = (mixState + 41) % 128;
            KeyUtil.reset();
            throw rethrow(exception);
        }
        
        // On the success path the reset happens here, so KeyUtil.reset runs once per call on
        // either path.
        KeyUtil.reset();
        int mix = mixCount + 11;
        mixState = mix % 128;
        int check = mixState + 49;
        mixCount = check % 128;
        
        if (check % 2 == 0) {
            int quotient = 41 / 0;
        }
        return encodedText;
    }

    @Override
    public Entry generateCode(Task task) throws CodedException {
        EncodedText encodedText;
        
        Checks.requireNonNull(task);
        TaskValidator.validate(task, keyStore);
        
        try {
            initSession();
            String outcome = store.decrypt((NativeHandle) task);
            encodedText = new EncodedText(outcome);
        } catch (MappingException exception) {
            throw new BaseException(exception, readMessage(MappingException.class, exception), new Object[0]);
        } catch (LookupException exception) {
            throw new BaseException(exception, readMessage(LookupException.class, exception), new Object[0]);
        } catch (SessionException exception) {
            throw new BaseException(exception, readMessage(SessionException.class, exception), new Object[0]);
        } finally {
            // The finally block clears key state whether decryption succeeds or throws.
            KeyUtil.reset();
        }
        
        int mix = mixCount;
        mixState = (mix + 71) % 128;
        int check = mix + 81;
        mixState = check % 128;
        
        if (check % 2 == 0) {
            return encodedText;
        }
        
        throw null;
    }

    /**
     * Maps each of the five handled kinds to its own interned message; any other kind ends in a
     * BaseException.
     */
    private static String describeError(ErrorType.Kind kind) {
        
        mixCount = (mixState + 85) % 128;
        
        switch (kind) {
            case CRITICAL: {
                
                String word = decodeString("");
                String result = word.intern();
                
                int mix = mixCount + 61;
                mixState = mix % 128;
                
                if (mix % 2 == 0) {
                    return result;
                }
                throw null;
            }
            
            case MAJOR: {
                
                String word = decodeString("");
                String result = word.intern();
                
                int mix = mixState + 107;
                mixCount = mix % 128;
                
                if (mix % 2 != 0) {
                    return result;
                }
                
                try {
                    byte first = (byte) (keyBytes[10] + 1);
                    byte second = (byte) (first + 1);
                    // The reflective call is named by deriveLookupName with arguments taken from
                    // keyBytes[10]; its result is discarded.
                    int code = ((Integer) Object.class.getMethod(deriveLookupName(first, second, second)).invoke(null)).intValue();
                    return result;
                } catch (Throwable thrown) {
                    // Reflection wraps a failure inside the invoked method, so the cause is thrown
                    // when present, and otherwise the reflection error itself.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(thrown);
                }
            }
            
            case MINOR: {
                
                String word = decodeString("");
                String result = word.intern();
                
                int mix = mixState + 23;
                mixCount = mix % 128;
                
                if (mix % 2 != 0) {
                    return result;
                }
                int quotient = 38 / 0;
                return result;
            }
            
            case WARNING: {
                
                String word = decodeString("");
                String result = word.intern();
                
                int mix = mixCount + 95;
                mixState = mix % 128;
                
                if (mix % 2 == 0) {
                    return result;
                }
                int quotient = 33 / 0;
                return result;
            }
            
            case INFO: {
                
                String word = decodeString("");
                String result = word.intern();
                
                int mix = mixCount + 81;
                mixState = mix % 128;
                
                if (mix % 2 == 0) {
                    return result;
                }
                int quotient = 64 / 0;
                return result;
            }
        }
        
        String word = decodeString("");
        throw new BaseException(word.intern());
    }

    @Override
    public void initSession() throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        mixState = (mixCount + 3) % 128;
        
        // A blocked registry stops every request before any native session is made.
        if (SessionManager.getRegistry().isBlocked()) {
            String word = decodeString("");
            throw new FormatException(word.intern());
        }
        
        // Creation runs only while sessionContext is null, so later calls reuse the same session
        // and cipher.
        if (sessionContext == null) {
            mixState = (mixCount + 15) % 128;
            // createNativeSession must run first, since createRequestBuilder throws
            // IllegalStateException without a sessionContext.
            createNativeSession((SessionConfig) options);
            createRequestBuilder();
            mixCount = (mixState + 105) % 128;
        }
        
        mixCount = (mixState + 27) % 128;
    }

    @Override
    public void createRequestBuilder() {
        int mix = mixState + 119;
        mixCount = mix % 128;
        
        if (mix % 2 == 0) {
            int quotient = 28 / 0;
        }
        if (sessionContext == null) {
            throw new IllegalStateException();
        }
        
        // Replaces any earlier cipher; callers reach it only through initSession, once per new
        // session.
        store = new NativeCipher(sessionContext);
        mixState = (mixCount + 95) % 128;
    }

    public void createNativeSession(SessionConfig options) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        // The mode is narrowed to a byte, so only its low 8 bits are kept; a mode of 300 is passed
        // as 44.
        Byte modeId = (byte) options.getMode();
        // Every session setting comes from the options, while the key store and environment come
        // from the instance.
        sessionContext = new NativeSession(keyStore, environment, options.getTokenName(), options.getSerial(), options.getProtocol(), options.getFlags(), options.getSeed(), options.getSettings(), modeId);
        
        int mix = mixState + 33;
        mixCount = mix % 128;
        if (mix % 2 != 0) {
            return;
        }
        throw null;
    }

    /**
     * Builds one byte array per session step, in step order, to pair with the tags from
     * buildIndexes.
     */
    private static byte[][] buildEncodedParts(OtpSession response) {
        byte[][] steps;
        int pos;
        
        int mix = mixState + 109;
        mixCount = mix % 128;
        
        // The parity of mixState + 109 picks whether filling starts at slot 0 or slot 1.
        if (mix % 2 == 0) {
            steps = new byte[response.getSteps().size()][];
            pos = 1;
        } else {
            steps = new byte[response.getSteps().size()][];
            pos = 0;
        }
        
        while (pos < steps.length) {
            int loopMix = mixState + 45;
            mixCount = loopMix % 128;
            
            OtpSession.SessionStep step = response.getSteps().get(pos);
            TlvAttribute attr = (TlvAttribute) step.getStep();
            
            if (loopMix % 2 == 0) {
                int quotient = 22 / 0;
            }
            
            // Mode steps are encoded from the target's text by their attribute cast as a
            // KeyEncoder, and all other steps use the target's own bytes.
            if (!(attr instanceof Mode)) {
                byte[] val = step.getTarget().toBytes();
                steps[pos] = val;
                
                mixState = (mixCount + 45) % 128;
            } else {
                mixCount = (mixState + 7) % 128;
                
                byte[] ptr = ((KeyEncoder) attr).encode(step.getTarget().toString());
                steps[pos] = ptr;
                mixCount = (mixState + 107) % 128;
            }
            
            pos++;
            mixState = (mixCount + 51) % 128;
        }
        
        int endMix = mixState + 85;
        mixCount = endMix % 128;
        
        if (endMix % 2 != 0) {
            return steps;
        }
        
        throw null;
    }

    /**
     * Collects the tag of each step's attribute into an array as long as the step list.
     */
    private static int[] buildIndexes(OtpSession otpSession) {
        int[] indexes;
        int m;
        
        int mix = mixState + 93;
        mixCount = mix % 128;
        
        if (mix % 2 == 0) {
            indexes = new int[otpSession.getSteps().size()];
            m = 1;
        } else {
            indexes = new int[otpSession.getSteps().size()];
            m = 0;
        }
        
        while (m < indexes.length) {
            int loopMix = mixCount + 121;
            mixState = loopMix % 128;
            
            indexes[m] = otpSession.getSteps().get(m).getStep().getTag();
            // The parity of mixCount + 121 picks a step of 1 or 63 through the list.
            if (loopMix % 2 == 0) {
                m++;
            } else {
                m += 63;
            }
        }
        
        int endMix = mixState + 27;
        mixCount = endMix % 128;
        
        if (endMix % 2 != 0) {
            return indexes;
        }
        
        throw null;
    }

    // Reads the message of the given error through a reflectively named method
    private static String readMessage(Class<?> type, Throwable error) {
        try {
            // The method name is always built from (0, 0, 0), so the same 10-char no-argument
            // method is called on every exception type.
            return (String) type.getMethod(deriveMethodName(0, (short) 0, (byte) 0)).invoke(error);
        } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(thrown);
        }
    }

    // Throws any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
