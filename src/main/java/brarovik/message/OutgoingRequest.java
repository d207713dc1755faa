package brarovik.message;

import brarovik.content.ByteSource;

/**
 * A message to send: its content and content type.
 */
public interface OutgoingRequest {
    ByteSource getContent();

    String getContentType();
}
