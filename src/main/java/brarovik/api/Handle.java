package brarovik.api;

import brarovik.data.ByteSource;
import brarovik.data.Entry;

/**
 * A named raw request that opens sessions.
 */
public interface Handle extends brarovik.message.Handle {
    String getName();

    String getKind();

    String getTitle2();

    ByteSource getSettings();

    Entry openSession();

    /**
     * Like openSession, but for the session of the given user id.
     */
    Entry openSessionFor(String userId);

    void close();
}
