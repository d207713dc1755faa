package brarovik.oob2;

/**
 * Receives an entry provider.
 */
public interface EntryCallback {
    /**
     * Called with an entry provider.
     * @param entries         Provider of {@link NamePair} entries.
     */
    void onEntry(ItemProvider entries);
}
