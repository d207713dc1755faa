package brarovik.envelope;

import java.util.List;

import com.welrotec.idp.mobile.msp.c;

/**
 * A parsed signed envelope and the certificates it holds.
 */
public interface SignedEnvelope extends ParsedEnvelope {
    /**
     * All certificates this envelope holds; the finders return single ones.
     */
    List<c> getCertificates();

    c findCertificate();

    c findSigningCertificate();

    c findRootCertificate();
}
