/*
 * Callback for one authentication attempt. It receives error or help codes with text, plain
 * success or failure, a coded exception, or success that hands back a listener.
 */
package brarovik.fingerprint3;

import brarovik.runtime.CodedException;

public interface AuthenticationCallback {
    void onAuthenticationError(int errorCode, CharSequence errString);
    void onAuthenticationHelp(int helpCode, CharSequence helpString);
    void onAuthenticationSucceeded();
    void onAuthenticationFailed();
    void onError(CodedException exception);
    void onSuccess(AuthenticationListener listener);
}
