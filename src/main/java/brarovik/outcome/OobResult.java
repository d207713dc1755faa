package brarovik.outcome;

import brarovik.errors.Record;

/**
 * The result of a blocking OOB call.
 */
public interface OobResult extends Record {
}
