package brarovik.result;

import brarovik.errors.Record;

/**
 * The result of sending a message.
 */
public interface SendResult extends Record {
}
