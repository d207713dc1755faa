package brarovik.message;

import brarovik.errors.Record;

/**
 * The result of fetching messages.
 */
public interface FetchResult extends Record {
}
