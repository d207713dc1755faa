package brarovik.envelope;

import com.welrotec.idp.mobile.msp.c;

/**
 * A parsed cached envelope and the certificates it holds.
 */
public interface CachedEnvelope extends ParsedEnvelope {
    /**
     * Each finder returns one certificate held by this envelope.
     */
    c findCertificateAt();

    c findIssuerCertificate();

    c findSubjectCertificate();

    c findTrustCertificate();
}
