/*
 * Holds one attachment of an outgoing message: content, file name, content type and metadata. As a
 * MessagePart it can be released, which clears its held content.
 */
package brarovik.mail;

import java.util.Map;

import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.message.MessagePart;

/**
 * An attachment of an outgoing message: its content, file name, content type and metadata.
 */
public class Envelope implements MessagePart {
    private final ByteSource content;
    private final String name;
    private final Entry contentType;
    private final Map<String, String> meta;

    public Envelope(ByteSource content, String name, Entry contentType, Map<String, String> meta) {
        // Keeps the result of content.copy() rather than the caller's source, so release clears
        // that held object. Null content stays null, and release then does nothing.
        this.content = content != null ? content.copy() : null;
        this.name = name;
        this.contentType = contentType;
        this.meta = meta;
    }

    @Override
    public void release() {
        if (content != null) {
            content.clear();
        }
    }
}
