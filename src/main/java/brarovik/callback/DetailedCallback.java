package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous session call that returns a detailed result.
 */
public interface DetailedCallback {
    /**
     * The answer is Envelopes.Detailed; a failure comes as SessionException instead.
     */
    void onSuccess(Envelopes.Detailed result);

    void onError(SessionException error);
}
