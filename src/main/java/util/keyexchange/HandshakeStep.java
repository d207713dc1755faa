/*
 * Declares a single step whose perform call yields CipherParameters. It reports SDK, state,
 * crypto, OTP storage, service and connection failures as checked exceptions.
 */
package util.keyexchange;

import brarovik.crypto3.ConnectException;
import brarovik.fetch.ServiceException;
import brarovik.otp.OtpStorageException;
import brarovik.runtime.SdkException;
import brarovik.runtime.SdkStateException;
import brarovik.crypto.CryptoException;

public interface HandshakeStep {

    public CipherParameters perform() throws SdkException, SdkStateException, CryptoException, OtpStorageException, ServiceException, brarovik.runtime.ServiceException, ConnectException;
}
