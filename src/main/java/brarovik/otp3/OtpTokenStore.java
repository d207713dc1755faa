package brarovik.otp3;

import brarovik.fetch.Task;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;

/**
 * Creates and looks up OTP tokens.
 */
public interface OtpTokenStore extends com.welrotec.idp.mobile.otp.d
{

    /**
     * Creates a token.
     *
     * @param calldata the token id
     * @param task the task
     * @param factory the fingerprint configuration
     * @return the token
     */
    <T extends RequestContext> T createToken(String calldata, Task task, DeviceFingerprintConfig factory) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, SdkException;

    /**
     * Restores a token.
     *
     * @param tokenId   the token id
     * @param signature the token data
     * @return the token
     */
    <T extends RequestContext> T restoreToken(String tokenId, byte[] signature) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException;

    /**
     * Loads a token.
     *
     * @param tokenId    the token id
     * @param dest       the task
     * @return the token
     */
    <T extends RequestContext> T loadToken(String tokenId, Task dest) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, SdkException;

    /**
     * Gets a token by its identifier.
     *
     * @param tokenId        the token id
     * @return the token
     */
    <T extends RequestContext> T getToken(String tokenId) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException;

}
