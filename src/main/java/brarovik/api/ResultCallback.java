package brarovik.api;

import brarovik.oob2.ItemProvider;

/**
 * Receives the entries of an OOB message, or the failure that stood in for them.
 */
public interface ResultCallback {
    /**
     * A failure arrives here too, in place of the entries.
     */
    void onComplete(ItemProvider result);
}
