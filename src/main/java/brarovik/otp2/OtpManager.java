/*
 * Declares credential lifecycle operations keyed by a string or integer id: create, load, import,
 * open and fetch, each returning a RequestInvoker subtype chosen by the caller. T is inferred from
 * the call site, so the type check happens in the caller's assignment rather than inside the
 * implementation. Options read back through getSpec can be passed to createWithSpec and
 * openCredential. The asynchronous create and remove variants declare no checked exceptions and
 * take a callback instead.
 */
package brarovik.otp2;

import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.fetch.Task;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;

public interface OtpManager extends com.welrotec.idp.mobile.otp.d {
    <T extends RequestInvoker> T createCredential(String id, Task task, DeviceFingerprintConfig fingerPrintConfig) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, SdkException, brarovik.runtime.CodedException;

    <T extends RequestInvoker> T getCredential(String id) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, brarovik.runtime.CodedException;

    <T extends RequestInvoker> T loadCredential(String id, Task task) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, SdkException, brarovik.runtime.CodedException;

    <T extends RequestInvoker> T importCredential(String id, byte[] credential) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, brarovik.runtime.CodedException;

    <T extends RequestInvoker> T getCredentialById(int id) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, brarovik.runtime.CodedException;

    /**
     * Asynchronous form of createCredential; since it declares no checked exceptions, outcomes can
     * reach the caller only through the callback.
     */
    void createCredentialAsync(String id, Task task, DeviceFingerprintConfig fingerPrintConfig, com.welrotec.idp.mobile.otp.d.a callback);

    <T extends RequestInvoker> T importCredentialById(int id, byte[] credential) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, brarovik.runtime.CodedException;

    /**
     * Removal has only this asynchronous, callback-based form in this interface.
     */
    void removeAsync(String id, Task task, com.welrotec.idp.mobile.otp.d.a callback);

    <T extends RequestInvoker> T createWithSpec(String id, Task task, RequestInvoker.Options spec, DeviceFingerprintConfig fingerPrintConfig) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, SdkException, brarovik.runtime.CodedException;

    void createWithSpecAsync(String id, Task task, RequestInvoker.Options spec, DeviceFingerprintConfig fingerPrintConfig, com.welrotec.idp.mobile.otp.d.a callback);

    /**
     * Returns the Options stored for an id, suitable for passing back into createWithSpec or
     * openCredential.
     */
    RequestInvoker.Options getSpec(String id) throws brarovik.runtime.CodedException;

    <T extends RequestInvoker> T openCredential(String id, Task task, RequestInvoker.Options spec) throws ServiceException, brarovik.crypto.CryptoException, brarovik.storage.OtpStorageException, SdkException, brarovik.runtime.CodedException;
}
