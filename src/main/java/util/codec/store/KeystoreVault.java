package util.codec.store;

/**
 * Named in the class lists that the integrity probes hand to the token service; nothing calls it.
 */
public final class KeystoreVault {

    private KeystoreVault() {
    }
}
