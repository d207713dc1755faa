package util.codec;

import java.nio.charset.StandardCharsets;

import brarovik.data.Entry;
import brarovik.otp4.PayloadException;
import util.chars.EncodedMessage;
import util.chars.KeyEncoder;

/**
 * A text attribute: its value has between the minimum and the maximum number of characters (a maximum of 0 sets
 * no bound) and is encoded by the given encoder, or as UTF-8 when there is none.
 */
public abstract class TextDecoder extends EncodedMessage implements KeyEncoder {
    protected final int format;
    protected final int minLength;
    protected final int maxLength;
    private final KeyEncoder encoder;

    public TextDecoder(int id, String name, int format, int min, int max, KeyEncoder encoder) {
        super(id, name, min, max);
        this.format = format;
        this.minLength = min;
        this.maxLength = max;
        this.encoder = encoder;
    }

    @Override
    public void process(Entry entry) {
        int length = entry.toString().length();
        if (length < minLength || (maxLength > 0 && length > maxLength)) {
            throw new PayloadException("Value of " + getName() + " has " + length + " characters");
        }
    }

    @Override
    public byte[] encode(String value) {
        return encoder != null ? encoder.encode(value) : value.getBytes(StandardCharsets.UTF_8);
    }
}
