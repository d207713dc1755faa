/*
 * Authentication handler that is a store Credential and adds no members.
 */
package brarovik.fingerprint3;

import brarovik.store3.Credential;

public interface AuthenticationHandler extends Credential {
}
