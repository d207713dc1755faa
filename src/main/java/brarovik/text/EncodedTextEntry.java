package brarovik.text;

import brarovik.codec5.EncodedText;

/**
 * An {@link EncodedText} made from a string.
 */
public class EncodedTextEntry extends EncodedText {

    public EncodedTextEntry(String value) {
        // Adds nothing; the string goes straight to EncodedText.
        super(value);
    }
}
