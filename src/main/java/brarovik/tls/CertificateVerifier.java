package brarovik.tls;

import brarovik.settings.VerifierSettings;

/**
 * The verifier settings a pinned connection is built with.
 */
public class CertificateVerifier extends VerifierSettings {
}
