package brarovik.message;

import brarovik.result.SendResult;

/**
 * Receives the result of sending a message.
 */
public interface ResponseCallback {
    /**
     * Used by both sendMessageAsync forms of Operation.
     */
    void onResponse(SendResult result);
}
