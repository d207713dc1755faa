package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Answer of an asynchronous session call that returns a summary.
 */
public interface SummaryCallback extends UpdateCallback {
    /**
     * With at least two abstract methods, it can't be written as a lambda.
     */
    void onSuccess(Envelopes.Summary result);

    void onError(SessionException error);
}
