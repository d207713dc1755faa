package brarovik.callback;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;

/**
 * Receives the envelope summary of an OOB authentication, or the session failure.
 */
public interface TokenCallback extends TokenDeliveryCallback {
    void onToken(Envelopes.Summary summary);

    /**
     * Routes the delivery contract to onToken, so implementers only write onToken and onError.
     */
    @Override
    default void onSuccess(Envelopes.Summary result) {
        onToken(result);
    }

    void onError(SessionException error);
}
