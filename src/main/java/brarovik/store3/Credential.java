/*
 * Marker type with no members, passed around by CredentialStore and CredentialSource.
 */
package brarovik.store3;

public interface Credential {
}
