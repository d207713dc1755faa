package brarovik.listener;

import brarovik.session.SessionException;
import brarovik.token.model.ResultTokenV2;

/**
 * Receives the token that answers a signature request, or the session failure.
 */
public interface ResultListener {
    void onSuccess(ResultTokenV2 token);

    void onError(SessionException error);
}
