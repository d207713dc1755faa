package brarovik.model;

import brarovik.data.ByteSource;
import brarovik.data.Entry;

/**
 * A received attachment: its name, file name, identifier and content.
 */
public interface Attachment {
    String getName();

    String getFileName();

    String getIdentifier();

    Entry getContent();

    Entry getContent(String charset);

    ByteSource getData();

    void release();
}
