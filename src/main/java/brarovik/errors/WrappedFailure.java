/*
 * Holds either the parsed entries of an OOB message, with its tag and error text, or the exception
 * that was raised instead. Only the entries are exposed.
 */
package brarovik.errors;

import java.util.Collections;
import java.util.List;

import brarovik.envelope.Envelopes;
import brarovik.oob2.ItemProvider;
import brarovik.oob2.NamePair;

/**
 * The entries of an OOB message, or the failure that stood in for them.
 */
public class WrappedFailure implements ItemProvider {
    private final Envelopes.Tagged tagged;
    private final List<NamePair> entries;
    private final String error;
    private final Exception exception;

    public WrappedFailure(Exception exception) {
        this.tagged = null;
        // After a failure, getEntries returns an empty list rather than null, so callers can
        // iterate without a check.
        this.entries = Collections.emptyList();
        this.error = null;
        this.exception = exception;
    }

    public WrappedFailure(Envelopes.Tagged tagged, List<NamePair> entries, String error) {
        this.tagged = tagged;
        this.entries = entries;
        this.error = error;
        this.exception = null;
    }

    @Override
    public List<NamePair> getEntries() {
        // Returns the list from the second constructor as given, not copied.
        return entries;
    }
}
