package util.otp.provider;

import android.os.Handler;
import android.os.Looper;

import com.welrotec.idp.mobile.otp.d;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.fetch.ConfigHolder;
import brarovik.fetch.RequestSkippedException;
import brarovik.fetch.Task;
import brarovik.fingerprint.BoundFingerprint;
import brarovik.messages.FormatException;
import brarovik.otp.OtpToken;
import brarovik.otp.OtpTokenStore;
import brarovik.runtime.BaseException;
import brarovik.runtime.CodedException;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.keys2.KeySpec;
import brarovik.crypto.CryptoException;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import brarovik.ui.StatusListener;
import brarovik.ui.TokenFactory;

import util.otp.client.OtpManager;
import util.otp.client.OtpProvider;
import util.keyexchange.HandshakeStep;
import util.link.Session;
import util.otp.session.TokenRequest;
import util.crypto.token.KeyUtil;
import util.crypto.token.SessionManager;
import util.crypto.token.TokenService;

public class OtpCredentialProvider extends OtpManager implements OtpTokenStore {

    private <T extends OtpToken> T createCredential(String id, byte[] taskSpec) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
        registerBaseClasses();

        if (SessionManager.getRegistry().isBlocked()) {
            throw new FormatException(decodeText(17, '\u0000', 371).intern());
        }

        com.welrotec.idp.mobile.otp.a account = (com.welrotec.idp.mobile.otp.a) SessionManager.getInstance().getEntry(decodeText(10, '\u0000', 388).intern());
        com.welrotec.idp.mobile.otp.a.b type = account.getRootPolicy();
        if (type != com.welrotec.idp.mobile.otp.a.b.H0) {
            // An all-zero index triple is accepted; otherwise the indexed buffer values are range-checked
            byte[] buffer = new byte[128];
            String blockKey = decodeText(6, '\u0000', 398).intern();
            byte[] indexes = TokenService.instance.encodeBlock(buffer, blockKey, false);
            boolean allZero = indexes != null && indexes.length == 3
                    && indexes[0] == 0 && indexes[1] == 0 && indexes[2] == 0;
            if (!allZero) {
                boolean valid = false;
                if (indexes != null && indexes.length == 3
                        && indexes[0] >= 0 && indexes[1] >= 0 && indexes[2] >= 0
                        && indexes[0] != indexes[1] && indexes[1] != indexes[2] && indexes[0] != indexes[2]) {
                    byte first = buffer[indexes[0]];
                    byte second = buffer[indexes[1]];
                    byte third = buffer[indexes[2]];
                    valid = first < second
                            && first >= 0 && first <= 100
                            && second >= 0 && second <= 100
                            && third >= 0 && third <= 100
                            && third >= first;
                }
                if (!valid) {
                    handleEvent(type, id);
                }
            }
        }

        if (containsKey(id)) {
            if (ensureRegistered(id)) {
                storeKey(id, taskSpec);
            } else if (hasPrimaryEntry(id)) {
                releaseEntry(id);
            }

            ByteSource src = TokenFactory.createSource(id, taskSpec);
            Listener listener = TokenFactory.createListener(id, taskSpec);
            if (src.getFormatVersion() != 1) {
                String initMsg = decodeText(35, '\u103c', 432).intern() + id + decodeText(6, '\u9a25', 467).intern() + (int) src.getFormatVersion();
                throw new BaseException(initMsg);
            }

            return (T) new Session(id, src, listener);
        }

        return null;
    }

    private <T extends OtpToken> T createCredentialFromStore(String id, TokenRequest placeholder, int keyLen, byte[] fingerprint) throws ServiceException, SdkException, CryptoException, OtpStorageException {
        StringDecoder.requireAllNonNull(id, placeholder);
        if (keyLen >= ConfigHolder.UPPER_BOUND.getValue()) {
            throw new IllegalArgumentException(decodeText(371, '\u0000', 0).intern());
        }

        registerAllClasses();
        if (SessionManager.getRegistry().isBlocked()) {
            throw new FormatException(decodeText(17, '\u0000', 371).intern(), new Object[0]);
        }

        com.welrotec.idp.mobile.otp.a account = (com.welrotec.idp.mobile.otp.a) SessionManager.getInstance().getEntry(decodeText(10, '\u0000', 388).intern());
        com.welrotec.idp.mobile.otp.a.b type = account.getRootPolicy();
        if (type != com.welrotec.idp.mobile.otp.a.b.H0) {
            // An all-zero index triple is accepted; otherwise the indexed buffer values are range-checked
            byte[] buffer = new byte[128];
            String blockKey = decodeText(6, '\u0000', 398).intern();
            byte[] indexes = TokenService.instance.encodeBlock(buffer, blockKey, false);
            boolean allZero = indexes != null && indexes.length == 3
                    && indexes[0] == 0 && indexes[1] == 0 && indexes[2] == 0;
            if (!allZero) {
                boolean valid = false;
                if (indexes != null && indexes.length == 3
                        && indexes[0] >= 0 && indexes[1] >= 0 && indexes[2] >= 0
                        && indexes[0] != indexes[1] && indexes[1] != indexes[2] && indexes[0] != indexes[2]) {
                    byte first = buffer[indexes[0]];
                    byte second = buffer[indexes[1]];
                    byte third = buffer[indexes[2]];
                    valid = first < second
                            && first >= 0 && first <= 100
                            && second >= 0 && second <= 100
                            && third >= 0 && third <= 100
                            && third >= first;
                }
                if (!valid) {
                    handleEvent(type, id);
                }
            }
        }

        if (containsId(id)) {
            String initMsg = decodeText(28, '\u0000', 404).intern() + id;
            throw new ServiceException(initMsg);
        }

        try {
            placeholder.process(id, keyLen);
        } catch (RequestSkippedException e) {
            // ignored, the token is loaded below either way
        } catch (ConnectException e) {
            int errorCode = e.getCode();
            String errorMessage = getErrorMessage(e);
            throw new ServiceException(errorCode, errorMessage);
        }

        if (fingerprint == null) {
            return getToken(id);
        }
        return importTokenBytes(id, fingerprint);
    }

    @Override
    public Set<String> getAllIds() throws ServiceException {
        Set<String> keySet = keyStore.getNames();
        Set<String> result = new HashSet<>();
        try {
            for (String key : keySet) {
                byte value = getTypeCode(key);
                byte entryType = getEntryType(key);

                if (value == 1) {
                    if (entryType == 0) {
                        result.add(key);
                    }
                }
            }
        } catch (ConnectException e) {
            int k = e.getCode();
            throw new ServiceException(1010, k, e, getErrorMessage(e));

        } finally {
            keySet.clear();
        }

        return result;
    }

    @Override
    public <T extends OtpToken> T createToken(String id, Task keySpec, DeviceFingerprintConfig fpConfig) throws ServiceException, CryptoException, OtpStorageException, SdkException {
        StringDecoder.requireAllNonNull(id, keySpec, fpConfig);
        int keyLen = ((KeySpec) keySpec).getLength();


        if (keyLen < ConfigHolder.UPPER_BOUND.getValue())
            try {

                HandshakeStep handshakeStep = ((KeySpec) keySpec).newSpec(id);
                StatusListener statusListener = new StatusListener(fpConfig, keyLen);

                TokenRequest credentialTask = new TokenRequest(handshakeStep, statusListener);

                return createCredentialFromStore(id, credentialTask, keyLen, fpConfig.getFingerprint().getData());


            } catch (ConnectException connectException) {
                int k = connectException.getCode();
                throw new ServiceException(1010, k, connectException, getErrorMessage(connectException));
            }


        throw new BaseException(decodeText(371, '\u0000', 0).intern(), new Object[0]);
    }

    @Override
    public <T extends OtpToken> T getToken(String id) throws ServiceException, CryptoException, OtpStorageException {

        StringDecoder.requireAllNonNull(id);

        try {
            T token = createCredential(id, null);
            return token;

        } catch (ConnectException e) {
            int errorCode = e.getCode();
            String errorMessage = getErrorMessage(e);
            throw new ServiceException(1010, errorCode, e, errorMessage);
        } finally {
            KeyUtil.reset();
        }
    }

    @Override
    public <T extends OtpToken> T importToken(String id, Task keySpec) throws ServiceException, CryptoException, OtpStorageException, SdkException {
        return createToken(id, keySpec, DeviceFingerprintConfig.DEFAULT);
    }

    @Override
    public <T extends OtpToken> T importTokenBytes(String id, byte[] bytes) throws ServiceException, CryptoException, OtpStorageException {

        StringDecoder.requireAllNonNull(id, bytes);

        try {
            return createCredential(id, bytes);

        } catch (ConnectException e) {
            int errorCode = e.getCode();
            String errorMessage = getErrorMessage(e);
            throw new ServiceException(1010, errorCode, e, errorMessage);
        } finally {
            KeyUtil.reset();
        }


    }

    @Override
    public <T extends OtpToken> T getTokenAt(int index) throws ServiceException, CryptoException, OtpStorageException {


        try {
            //find the id for the index provided
            String name = findNameForType(index);

            return createCredential(name, null);


        } catch (ConnectException e) {
            int errorCode = e.getCode();
            String errorMessage = getErrorMessage(e);
            throw new ServiceException(1010, errorCode, e, errorMessage);
        } finally {
            KeyUtil.reset();
        }

    }

    private String findNameForType(int type) throws ServiceException, OtpStorageException, CryptoException, ConnectException {
        String name = new String();
        for (String remoteKey : getAllIds()) {
            if (getDigitCount(remoteKey) == type) {
                name = remoteKey;
            }
        }
        return name;
    }

    @Override
    public void createTokenAsync(String id, Task spec, DeviceFingerprintConfig fpProvider, d.a callback) {
        loadWithCallback(id, spec, 1, fpProvider, callback);
    }

    private void loadWithCallback(String account, final Task taskSpec, int tokenType, DeviceFingerprintConfig config, final d.a callback) {
        StringDecoder.requireAllNonNull(account, taskSpec, config, callback);
        int keyLength = ((KeySpec) taskSpec).getLength();
        try {

            HandshakeStep handshakeStep = ((KeySpec) taskSpec).newSpec(account);
            StatusListener statusListener = new StatusListener(config, keyLength);
            TokenRequest request = new TokenRequest(handshakeStep, statusListener);

            registerAllClasses();
            if (SessionManager.getRegistry().isBlocked()) {
                throw new FormatException(decodeText(17, '\u0000', 371).intern(), new Object[0]);
            }
            com.welrotec.idp.mobile.otp.a account1 = (com.welrotec.idp.mobile.otp.a) SessionManager.getInstance().getEntry(decodeText(10, '\u0000', 388).intern());

            com.welrotec.idp.mobile.otp.a.b type = account1.getRootPolicy();
            if (type != com.welrotec.idp.mobile.otp.a.b.H0) {
                // An all-zero index triple is accepted; otherwise the indexed buffer values are range-checked
                byte[] buffer = new byte[128];
                String rawKey = decodeText(6, '\u0000', 398).intern();
                byte[] indexes = TokenService.instance.encodeBlock(buffer, rawKey, false);
                boolean allZero = indexes != null && indexes.length == 3
                        && indexes[0] == 0 && indexes[1] == 0 && indexes[2] == 0;
                if (!allZero) {
                    boolean valid = false;
                    if (indexes != null && indexes.length == 3
                            && indexes[0] >= 0 && indexes[1] >= 0 && indexes[2] >= 0
                            && indexes[0] != indexes[1] && indexes[1] != indexes[2] && indexes[0] != indexes[2]) {
                        byte first = buffer[indexes[0]];
                        byte second = buffer[indexes[1]];
                        byte third = buffer[indexes[2]];
                        valid = first < second
                                && first >= 0 && first <= 100
                                && second >= 0 && second <= 100
                                && third >= 0 && third <= 100
                                && third >= first;
                    }
                    if (!valid) {
                        handleEvent(type, account);
                    }
                }
            }

            if (containsId(account)) {
                String initMsg = decodeText(28, '\u0000', 404).intern() + account;
                throw new ServiceException(initMsg);
            }

            request.submit(account, keyLength, tokenType, config.getFingerprint().getData(), new OtpProvider() {
                @Override
                public void setup(final com.welrotec.idp.mobile.otp.c credential, final Map<String, String> metadata) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(credential, metadata);
                        }
                    });
                }

                @Override
                public void onError(final CodedException error) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }

                @Override
                public com.welrotec.idp.mobile.otp.c create(String alias, byte[] encoded) throws CodedException {
                    OtpToken token;
                    if (encoded != null)
                        token = OtpCredentialProvider.this.importTokenBytes(alias, encoded);
                    else
                        token = OtpCredentialProvider.this.getToken(alias);

                    return token;
                }
            });

        } catch (ServiceException e) {
            callback.onError(e);
        } catch (ConnectException e) {
            int errorCode = e.getCode();
            String errorMessage = getErrorMessage(e);
            callback.onError(new ServiceException(1010, errorCode, e, errorMessage));
        }
    }

    @Override
    public <T extends OtpToken> T restoreToken(int i, byte[] bytes) throws ServiceException, CryptoException, OtpStorageException {
        StringDecoder.requireAllNonNull(i, bytes);

        try {
            String name = findNameForType(i);
            return createCredential(name, bytes);

        } catch (ConnectException e) {
            int errorCode = e.getCode();
            String errorMessage = getErrorMessage(e);
            throw new ServiceException(1010, errorCode, e, errorMessage);
        } finally {
            KeyUtil.reset();
        }

    }

    @Override
    public void importTokenAsync(String id, Task keySpec, d.a callback) {
        BoundFingerprint fingerprint = new BoundFingerprint(false, new byte[0]);
        DeviceFingerprintConfig config = new DeviceFingerprintConfig(true, fingerprint);
        loadWithCallback(id, keySpec, 2, config, callback);
    }

    // The accessor is looked up by its encoded name
    private static String getErrorMessage(ConnectException error) {
        try {
            return (String) ConnectException.class.getMethod(decodeMethodName((byte) 0, (byte) 0, (short) 0)).invoke(error);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw sneakyThrow(cause != null ? cause : e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String decodeText(int objectRef, char mask, int projectRef) {
        char[] result = new char[objectRef];
        for (int a = 0; a < objectRef; a++) {
            result[a] = (char) (charTable[projectRef + a] ^ a * mixKey ^ mask);
        }
        return new String(result);
    }

    private static String decodeMethodName(byte start, byte offset, short lengthAdjust) {
        int value = 103 - start * 4;
        int length = 10 - lengthAdjust * 3;
        byte[] table = methodNameTable;
        int index = 4 - offset * 3;
        byte[] result = new byte[length];
        int last = length - 1;
        int position = 0;
        if (table == null) {
            value = last + -value - 7;
            index++;
        }
        while (true) {
            result[position] = (byte) value;
            if (position == last) {
                return new String(result, 0);
            }
            position++;
            value = value + -table[index] - 7;
            index++;
        }
    }

    private static final byte[] methodNameTable = new byte[]{};
    private static long mixKey = -2797864227557742061L;
    private static char[] charTable = new char[]{};

}
