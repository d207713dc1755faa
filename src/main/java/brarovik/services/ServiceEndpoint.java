package brarovik.services;

/**
 * A service that keeps its entries in a store.
 */
public interface ServiceEndpoint {
    /**
     * The store where this service's entries are registered and looked up.
     */
    Store getStore();
}
