package brarovik.fetch;

import brarovik.runtime.BaseException;

/**
 * Unchecked signal that a token id is already registered.
 */
public class RegistrationException extends BaseException {
}
