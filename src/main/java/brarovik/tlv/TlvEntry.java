/*
 * Holds a tag and its encoded value, which may be null, from an MSP envelope. d() returns a.H0
 * when the value is null or empty, and a.I0 otherwise.
 */
package brarovik.tlv;

import brarovik.codec5.EncodedText;
import com.welrotec.idp.mobile.msp.c;

/**
 * A tagged value read from an MSP envelope.
 */
public class TlvEntry extends c {
    private final int tag;
    private final EncodedText value;

    public TlvEntry(int tag, EncodedText value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public int getTag() {
        return tag;
    }

    @Override
    public a d() {
        return value == null || value.length() == 0 ? a.H0 : a.I0;
    }

    public EncodedText getValue() {
        return value;
    }
}
