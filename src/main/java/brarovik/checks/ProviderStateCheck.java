package brarovik.checks;

import util.crypto.token.CryptoProvider;

/**
 * Reads the state of the crypto provider.
 */
public final class ProviderStateCheck {

    /**
     * True when a crypto provider is registered and enabled.
     */
    public boolean isActive() {
        // isEnabled is asked only once a provider is found, by the short-circuit &&.
        return CryptoProvider.hasProvider() && CryptoProvider.isEnabled();
    }
}
