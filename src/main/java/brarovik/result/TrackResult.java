package brarovik.result;

import brarovik.errors.Record;

/**
 * The result of tracking a message.
 */
public interface TrackResult extends Record {
}
