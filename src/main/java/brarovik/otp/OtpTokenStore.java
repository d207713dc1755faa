/*
 * Contract for making OTP tokens available: create them, import them from a Task or raw bytes,
 * restore them by index, and look them up by name or index. Each blocking method is generic, so
 * the caller picks the OtpToken subtype it receives; because of erasure a wrong pick surfaces only
 * as a ClassCastException where the result is assigned. The two async methods return void and take
 * a d.a argument instead of returning a token.
 */
package brarovik.otp;

import brarovik.crypto.CryptoException;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.fetch.Task;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;

/**
 * Creates, imports and retrieves OTP tokens.
 */
public interface OtpTokenStore extends com.welrotec.idp.mobile.otp.d {
    /**
     * Task here is brarovik.fetch.Task, a different type from the brarovik.store3.Task that
     * OtpOperations takes.
     */
    void createTokenAsync(String tokenId, Task taskHandler, DeviceFingerprintConfig config,
            com.welrotec.idp.mobile.otp.d.a listener);

    <T extends OtpToken> T createToken(String id, Task taskHandler, DeviceFingerprintConfig config) throws ServiceException, CryptoException, OtpStorageException, SdkException;

    <T extends OtpToken> T importToken(String id, Task credential) throws ServiceException, CryptoException, OtpStorageException, SdkException;

    <T extends OtpToken> T importTokenBytes(String id, byte[] credential) throws ServiceException, CryptoException, OtpStorageException;

    /**
     * Takes the same id and Task as importToken, plus the d.a argument in place of a return value.
     */
    void importTokenAsync(String id, Task task, com.welrotec.idp.mobile.otp.d.a tokenListener);

    <T extends OtpToken> T restoreToken(int index, byte[] token) throws ServiceException, CryptoException, OtpStorageException;

    <T extends OtpToken> T getToken(String name) throws ServiceException, CryptoException, OtpStorageException;

    <T extends OtpToken> T getTokenAt(int index) throws ServiceException, CryptoException, OtpStorageException;
}
