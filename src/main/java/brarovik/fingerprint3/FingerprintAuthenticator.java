/*
 * Abstract entry point for one fingerprint authentication request. An implementation gets the
 * credential store, tag, domain, dialog title and message, and a cancellation signal, and reports
 * the outcome through the callback.
 */
package brarovik.fingerprint3;

import android.os.CancellationSignal;

import brarovik.store3.CredentialStore;

public abstract class FingerprintAuthenticator {
    public abstract void authenticate(CredentialStore store,
                                      String tag,
                                      String domain,
                                      String title,
                                      String message,
                                      CancellationSignal signal,
                                      AuthenticationCallback callback);
}
