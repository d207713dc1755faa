/*
 * Authentication listener that is a store Task and adds no members.
 */
package brarovik.fingerprint3;

import brarovik.store3.Task;

public interface AuthenticationListener extends Task {
}
