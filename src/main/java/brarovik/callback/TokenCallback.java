package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Receives the envelope summary of an OOB authentication, or the session failure.
 */
public interface TokenCallback {
    void onToken(Envelopes.Summary summary);

    void onError(SessionException error);
}
