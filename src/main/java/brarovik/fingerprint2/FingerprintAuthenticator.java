/*
 * Abstract base for a fingerprint check that reads a credential store and reports each outcome
 * through a callback.
 */
package brarovik.fingerprint2;

import android.os.CancellationSignal;

import brarovik.store3.CredentialStore;

/**
 * FingerprintAuthenticator
 *
 * @deprecated
 */
@Deprecated
public abstract class FingerprintAuthenticator {

    abstract public void authenticate(CredentialStore store, CancellationSignal signal, FingerprintCallback callback);

}
