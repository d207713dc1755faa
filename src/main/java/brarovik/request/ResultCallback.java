package brarovik.request;

import brarovik.auth.AuthResult;

/**
 * Receives the result of an asynchronous OOB authentication request.
 */
public interface ResultCallback {
    void onResult(AuthResult result);
}
