package brarovik.auth;

import brarovik.errors.Record;

/**
 * The result of an OOB authentication request.
 */
public interface AuthResult extends Record {
}
