package brarovik.fetch;

import brarovik.runtime.BaseException;

/**
 * Unchecked signal that a credential request was skipped because it was already prepared.
 */
public class RequestSkippedException extends BaseException {
}
