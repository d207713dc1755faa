package brarovik.envelope;

import com.welrotec.idp.mobile.msp.d;

/**
 * An MSP envelope as received, before it is parsed.
 */
public interface EncodedEnvelope {
    /**
     * Available before parsing, from the encoded form alone.
     */
    d getStatus();
}
