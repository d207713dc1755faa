package brarovik.envelope;

import com.welrotec.idp.mobile.msp.a;

/**
 * A parsed MSP envelope: its kind, index, version, name and time.
 */
public interface ParsedEnvelope {
    a getContext();

    int getIndex();

    int getVersion();

    String getName();

    /**
     * The time carried by the envelope, as a long.
     */
    long getTimestamp();
}
