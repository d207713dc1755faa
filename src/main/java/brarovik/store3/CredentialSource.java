/*
 * Declares a source that reports whether it is enabled and supported and supplies a Credential.
 */
package brarovik.store3;

public interface CredentialSource {
    boolean isEnabled();

    Credential getCredential();

    boolean isSupported();
}
