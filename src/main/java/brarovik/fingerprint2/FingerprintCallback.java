/*
 * Callback for a fingerprint attempt: help, error, success and failure events, a sensor-start
 * signal, and a coded error or a successful auth input.
 */
package brarovik.fingerprint2;

import brarovik.runtime.CodedException;

/**
 * FingerprintCallback
 *
 * @deprecated
 */
@SuppressWarnings("unused")
@Deprecated
public interface FingerprintCallback {

    void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

    void onAuthenticationError(int errCode, CharSequence errString);

    void onAuthenticationSucceeded();

    void onAuthenticationFailed();

    void onStartFPSensor();

    void onError(CodedException ex);

    void onSuccess(BioFingerprintAuthInput authInput);
}
