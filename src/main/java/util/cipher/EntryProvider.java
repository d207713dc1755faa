package util.cipher;

import brarovik.codec5.EncodedText;
import brarovik.model.Entry;

/**
 * Gives the settings' default entry. Its hidden text is not in this tree, so the entry is empty.
 */
class EntryProvider {

    static Entry provide() {
        // A new entry on every call, so callers never share one instance.
        return new EncodedText("");
    }
}
