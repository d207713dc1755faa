package util.crypto.token;

import android.os.Build;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import brarovik.crypto3.ConnectException;
import brarovik.runtime.CodedException;
import brarovik.runtime.WrappedCodedException;
import brarovik.runtime.ServiceException;
import brarovik.codec5.ResultUtil;
import brarovik.codec5.StringDecoder;
import brarovik.failure.FailureException;
import brarovik.descriptor.Keep;
import brarovik.descriptor.MethodDescriptors;
import brarovik.session.SessionListener;
import brarovik.status.StatusException;
import brarovik.transport.TransportException;

import util.buffer.Initializer;
import util.buffer.NativeSession;
import util.buffer.NativeStringBuffer;
import util.buffer.ResultWriter;
import util.buffer.IntArrayProcessor;
import util.buffer.IntFetcher;
import util.buffer.IntArrayDecoder;
import util.buffer.NativeBuffer;
import util.buffer.TokenRequest;
import util.buffer.NativeBuffers;
import util.buffer.NativeBinding;
import util.buffer.NativeResource;
import util.buffer.NativeStream;
import util.buffer.PointerStream;
import util.buffer.NativeBuffer2;
import util.buffer.NativeMemoryHolder;

public class TokenService {
    private static long key;
    // rolling counters advanced on every call; some parities end in a deliberate throw
    private static int stateA;
    private static int stateB;
    private static int seed;
    private static byte[] keyBytes;
    private static char[] charTable;
    public static TokenService instance;

    private static String decodeChars(int length, char xorMask, int offset) {
        int localOffset = offset;
        stateA = (stateB + 81) % 128;
        int localLen = length;
        char[] built = new char[localLen];
        int idx = 0;
        while (idx < localLen) {
            int step = stateB + 99;
            stateA = step % 128;
            if (step % 2 == 0) {
                built[idx] = (char) (charTable[localOffset + idx] ^ idx * key ^ xorMask);
                idx++;
            } else {
                built[idx] = (char) (charTable[localOffset * idx] / (idx % key) / xorMask);
                idx += 46;
            }
            stateB = (stateA + 91) % 128;
        }
        return new String(built);
    }

    static {
        keyBytes = null;
        initKeyBytes();
        stateA = 0;
        stateB = 1;
        initTable();
        instance = new TokenService();
        int next = stateB + 39;
        stateA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public com.welrotec.idp.mobile.core.b.a queryState() throws WrappedCodedException {
        NativeSession session = new NativeSession();
        com.welrotec.idp.mobile.core.b.a state;
        try {
            int status = session.readInt();
            if (status == 0) {
                int next = stateA + 53;
                stateB = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                state = com.welrotec.idp.mobile.core.b.a.H0;
            } else if (status == -100) {
                stateA = (stateB + 89) % 128;
                state = com.welrotec.idp.mobile.core.b.a.I0;
                stateB = (stateA + 51) % 128;
            } else if (status == -1800) {
                throw new IOException(String.format(Locale.US, decodeChars(17, '\u0000', 4798).intern(), Integer.valueOf(status)));
            } else {
                state = null;
            }
        } catch (IOException e) {
            String reflected;
            try {
                reflected = (String) IOException.class.getMethod(buildLabel((byte) 0, (byte) 0, (byte) 0), (Class<?>[]) null).invoke(e, (Object[]) null);
            } catch (Throwable t) {
                Throwable cause = t.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(t);
            }
            throw new WrappedCodedException(3303, reflected, e);
        }
        stateA = (stateB + 1) % 128;
        stateB = (stateA + 61) % 128;
        int next = stateA + 103;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return state;
    }

    public synchronized int fetchInt() {
        int[] buffer = new int[1];
        try {
            IntFetcher fetcher = new IntFetcher();
            fetcher.fetch(buffer);
            int resultCode = fetcher.count();
            try {
                ResultUtil.checkResult(resultCode);
            } catch (StatusException | FailureException | ServiceException | ConnectException ignored) {
            }
            buffer[0] = fetcher.fetchAt(0);
        } catch (IOException e) {
        }
        int result = buffer[0];
        int next = stateA + 35;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    public synchronized byte[] encodeBlock(byte[] data, String label, boolean flag) {
        StringDecoder.requireNonNull(data, decodeChars(23, '\u4d92', 0).intern());
        if (data.length < 128) {
            throw new IllegalArgumentException(decodeChars(10, '\u0000', 23).intern());
        }
        byte[] retData = new byte[3];
        int result;
        try {
            NativeStream stream = new NativeStream();
            stream.writeWithHeader(data);
            stream.allocate(data.length);
            stream.write(retData);
            stream.reserve(3);
            result = stream.readInt();
            stream.read(data);
            stream.readChunk(retData);
            stateB = (stateA + 13) % 128;
        } catch (IOException ignored) {
            result = -2;
        }
        if (result != 0) {
            stateA = (stateB + 125) % 128;
            Arrays.fill(retData, (byte) 0);
        }
        return retData;
    }

    public void submitText(String text) {
        try {
            NativeBuffer2 textHelper = new NativeBuffer2();
            textHelper.writeString(text);
            textHelper.readInt();
        } catch (IOException e) {
            stateA = (stateB + 41) % 128;
            return;
        }
        stateB = (stateA + 41) % 128;
        stateA = (stateB + 41) % 128;
    }

    public void finishRequest(SessionListener callback) {
        try {
            ResultWriter writer = new ResultWriter();
            writer.write(callback);
            writer.flush();
        } catch (IOException e) {
            stateB = (stateA + 15) % 128;
            return;
        }
        stateB = (stateA + 73) % 128;
        stateB = (stateA + 15) % 128;
    }

    public void resetSession() {
        try {
            Initializer util = new Initializer();
            util.run();
            stateB = (stateA + 65) % 128;
        } catch (IOException e) {
            System.exit(0);
        }
        stateA = (stateB + 39) % 128;
    }

    public void sendRequest(Object request) {
        try {
            NativeMemoryHolder holder = new NativeMemoryHolder();
            holder.setListener(request);
            holder.commit();
            stateA = (stateB + 113) % 128;
        } catch (IOException e) {
            System.exit(0);
        }
        stateB = (stateA + 47) % 128;
    }

    public void startSession() {
        try {
            NativeResource marker = new NativeResource();
            marker.reloadInt();
            stateB = (stateA + 65) % 128;
        } catch (IOException e) {
        }
        stateB = (stateA + 5) % 128;
    }

    public void handleCallback(NativeBinding.Events.Handler callback) {
        try {
            NativeBinding binding = new NativeBinding();
            binding.registerCallback(callback);
            binding.readInt();
            stateA = (stateB + 79) % 128;
        } catch (IOException e) {
        }
        int next = stateA + 27;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public byte[] requestToken(String serialNum, String token) throws IOException {
        TokenRequest req = new TokenRequest();
        req.setName(serialNum);
        req.setPassword(token);
        byte[] result = new byte[20];
        req.fill(result);
        int code = req.getStatus();
        if (code != 0) {
            throw new TransportException(code, decodeChars(38, '\u0000', 4815).intern(), (Throwable) null);
        } else {
            byte[] serialSpecific = req.getResult();
            System.arraycopy(serialSpecific, 0, result, 0, serialSpecific.length);
            int next = stateB + 47;
            stateA = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return result;
        }
    }

    public void setCredentials(String name, String password) {
        try {
            NativeStringBuffer helper = new NativeStringBuffer();
            helper.writeString(name);
            helper.writeStringRaw(password);
            helper.close();
            stateB = (stateA + 59) % 128;
        } catch (IOException e) {
        }
        int next = stateB + 51;
        stateA = next % 128;
        if (next % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
    }

    public synchronized long fetchLong() {
        long[] scratch = new long[1];
        try {
            NativeBuffers storage = new NativeBuffers();
            storage.writeLongs(scratch);
            int code = storage.readInt();
            try {
                ResultUtil.checkResult(code);
            } catch (StatusException | FailureException | ServiceException | ConnectException ignored) {
            }
            scratch[0] = storage.readLong(0);
            stateB = (stateA + 67) % 128;
        } catch (IOException e) {
        }
        long longValue = scratch[0];
        stateA = (stateB + 37) % 128;
        return longValue;
    }

    public synchronized byte[] encryptWithDeviceInfo(boolean flag, byte[] data, List exclusions, Class<? extends Annotation> policy) throws CodedException {
        StringDecoder.requireNonNull(data, decodeChars(29, '\u29c9', 33).intern());
        if (data.length < 128) {
            throw new IllegalArgumentException(decodeChars(10, '\u0000', 23).intern());
        }
        byte[] result = new byte[]{0, 0, 0};
        if (exclusions != null && !exclusions.isEmpty()) {
            byte[] localExcl;
            try {
                StringBuilder sb = new StringBuilder();
                Iterator it = exclusions.iterator();
                while (it.hasNext()) {
                    String tok = MethodDescriptors.describe(it.next(), policy);
                    if (tok != null) {
                        stateB = (stateA + 63) % 128;
                        if (tok.length() != 0) {
                            stateB = (stateA + 51) % 128;
                            sb.append(tok);
                            sb.append(':');
                        }
                    }
                }
                localExcl = sb.toString().getBytes();
            } catch (IllegalArgumentException e2) {
                throw new IllegalArgumentException(decodeChars(46, '\u245a', 62).intern());
            }
            byte[] derived = null;
            if (policy == Keep.class) {
                StringBuilder dev = new StringBuilder(decodeChars(1142, '\u5913', 108).intern());
                dev.append(decodeChars(2141, '\u0000', 1250).intern());
                dev.append(decodeChars(271, '\u0000', 3391).intern());
                int sdk = Build.VERSION.SDK_INT;
                if (sdk >= 28) {
                    dev.append(decodeChars(179, '\u0000', 3662).intern());
                }
                if (sdk >= 26) {
                    dev.append(decodeChars(132, '\u0000', 3841).intern());
                }
                derived = dev.append(decodeChars(825, '\u0000', 3973).intern()).toString().getBytes();
            }
            int litLen = localExcl.length;
            int derivedLen;
            if (derived != null) {
                stateB = (stateA + 65) % 128;
                derivedLen = derived.length;
            } else {
                derivedLen = 0;
            }
            int total = litLen + derivedLen + 1;
            byte[] exclBytes = new byte[total];
            int exclLen = 0;
            if (derived != null) {
                for (byte part : derived) {
                    exclBytes[exclLen++] = part;
                }
            }
            for (byte part : localExcl) {
                exclBytes[exclLen++] = part;
            }
            exclBytes[total - 1] = 0;
            int retCode;
            try {
                PointerStream stream = new PointerStream();
                stream.writeHeader(data);
                stream.allocate(data.length);
                stream.writeBody(result);
                stream.initWithCount(3);
                stream.writeBytes(exclBytes);
                stream.initWithCapacity(total);
                retCode = stream.readInt();
                stream.readHeader(data);
                stream.readBytes(result);
                stream.readPrimary(exclBytes);
            } catch (IOException e) {
                retCode = -2;
            }
            if (retCode != 0) {
                throw new CodedException(1000, retCode, null);
            } else {
                return result;
            }
        } else {
            return result;
        }
    }

    public byte[] encryptOrFallback(boolean flag, byte[] data, List exclusions) {
        int next = stateB + 29;
        stateA = next % 128;
        byte[] output = new byte[]{0, 0, 0};
        try {
            if (next % 2 != 0) {
                instance.encryptWithDeviceInfo(flag, data, exclusions, Keep.class);
                throw null;
            }
            output = instance.encryptWithDeviceInfo(flag, data, exclusions, Keep.class);
        } catch (CodedException err) {
            if (err.getSubCode() == 3) {
                StringDecoder.deriveKeyBytes(output, data, true);
                stateB = (stateA + 97) % 128;
            }
        }
        stateA = (stateB + 77) % 128;
        return output;
    }

    public int processInts(int[] data) {
        int result;
        try {
            IntArrayDecoder decoder = new IntArrayDecoder();
            decoder.decode(data);
            result = decoder.size();
            int[] intermediate = decoder.result();
            System.arraycopy(intermediate, 0, data, 0, intermediate.length);
            stateB = (stateA + 77) % 128;
        } catch (IOException e) {
            result = -100;
        }
        int next = stateA + 101;
        stateB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;
    }

    public int transformInts(int[] data) {
        int result;
        try {
            IntArrayProcessor processor = new IntArrayProcessor();
            processor.process(data);
            result = processor.count();
            int[] intermediate = processor.result();
            System.arraycopy(intermediate, 0, data, 0, intermediate.length);
            stateB = (stateA + 47) % 128;
        } catch (IOException e) {
            result = -100;
        }
        stateB = (stateA + 101) % 128;
        return result;
    }

    private static void initKeyBytes() {
        keyBytes = new byte[]{};
        seed = 213;
    }

    private static String buildLabel(byte src, int prefixLen, short postfixLen) {
        int seedValue = 103 - (postfixLen * 2);
        int length = (src * 4) + 10;
        int delta = 3 - (prefixLen * 4);
        byte[] keyStore = keyBytes;
        byte[] buffer = new byte[length];
        int limit = length - 1;
        int out = 0;
        if (keyStore == null) {
            seedValue = delta + limit - 7;
        }
        while (true) {
            buffer[out] = (byte) seedValue;
            delta++;
            if (out == limit) {
                return new String(buffer, 0);
            }
            out++;
            seedValue = seedValue + keyStore[delta] - 7;
        }
    }

    public synchronized int decryptBlock(byte[] data) {
        int rc = -101;
        StringDecoder.requireNotEmpty(data, null);
        try {
            NativeBuffer buffer = new NativeBuffer();
            buffer.writeBytes(data);
            buffer.storeInt(data.length);
            rc = buffer.readInt();
            if (rc == 0) {
                int next = stateB + 113;
                stateA = next % 128;
                if (next % 2 != 0) {
                    byte[] raw = buffer.readBytes();
                    System.arraycopy(raw, 1, data, 0, raw.length);
                } else {
                    byte[] sm = buffer.readBytes();
                    System.arraycopy(sm, 0, data, 0, sm.length);
                }
            }
        } catch (IOException ignored) {
        }
        stateB = (stateA + 45) % 128;
        return rc;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    public static void initTable() {
        try {
            key = 8933831207383769252L;
            char[] table = new char[4853];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(table, 0, table.length);
            charTable = table;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }
}
