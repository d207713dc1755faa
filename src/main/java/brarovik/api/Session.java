package brarovik.api;

import java.util.Map;

import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.errors.WrappedException;
import brarovik.response.Response;
import util.mail.Acceptance;

/**
 * An OOB session message: its frame, subject and locale; opening it gives the response.
 */
public interface Session {
    /**
     * Needs the acceptance, the subject entry and the meta map; any failure comes out as
     * WrappedException.
     */
    Response open(Acceptance request, Entry subject, Map<String, String> meta) throws WrappedException;

    String getLocale();

    String getTag();

    String getType();

    Entry getSubject();

    ByteSource getFrame();

    Map<String, String> getMeta();

    void reset();
}
