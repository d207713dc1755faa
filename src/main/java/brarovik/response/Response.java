package brarovik.response;

import java.util.Map;

import util.mail.Acceptance;

/**
 * An answer to an OOB session: whether an OTP answers it, with metadata.
 */
public interface Response {
    Acceptance getAcceptance();

    String getTag() throws brarovik.core.StatusException;

    String getType();

    Map<String, String> getMeta();

    void reset();
}
