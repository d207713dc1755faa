package brarovik.api;

import brarovik.errors.Record;

/**
 * Receives the failure of an OOB listen call.
 */
public interface FailureCallback {
    /**
     * Called with the failure record; the listen call itself returns nothing.
     */
    void onComplete(Record result);
}
