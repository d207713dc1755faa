package brarovik.message;

import brarovik.result.TrackResult;

/**
 * Receives the result of tracking a message.
 */
public interface ResultCallback {
    /**
     * Used by both trackMessageAsync forms of Operation.
     */
    void onResult(TrackResult result);
}
