package brarovik.api;

import brarovik.errors.Record;

/**
 * Receives the result of an OOB submit call.
 */
public interface SuccessCallback {
    /**
     * The submit call returns nothing; its result comes only here.
     */
    void onComplete(Record result);
}
