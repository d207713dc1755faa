package brarovik.listener;

import brarovik.callback.TokenDispatchCallback;
import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;
import brarovik.token.model.ResultTokenV2;

/**
 * Receives the token that answers a signature request, or the session failure.
 */
public interface ResultListener extends TokenDispatchCallback {
    void onSuccess(ResultTokenV2 token);

    void onError(SessionException error);

    /**
     * Bridges the Detailed overload to the token overload by a cast.
     */
    @Override
    default void onSuccess(Envelopes.Detailed result) {
        // A Detailed result that is not a ResultTokenV2 throws ClassCastException here.
        onSuccess((ResultTokenV2) result);
    }
}
