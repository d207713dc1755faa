package brarovik.oob2;

import com.welrotec.idp.mobile.oob.c;

import java.util.List;

import brarovik.data.Record;

/**
 * Record and {@link NamePair} operations, some of them against a given store.
 */
public interface OobManager {
    /**
     * Loads the entries.
     * @return            Entry provider.
     */
    ItemProvider loadEntries();

    /**
     * Reads a record from a store.
     * @param store           Store to read from.
     * @return                Record read.
     */
    Record readValue(c store);

    /**
     * Adds a value callback.
     * @param callback      Callback to add.
     */
    void addCallback(ValueCallback callback);

    /**
     * Submits entries to a {@code store}.
     * @param entries         Entries to submit.
     * @param sender          Value consumer.
     * @param store           Target store.
     */
    void submitEntries(List<NamePair> entries, ValueConsumer sender, c store);

    /**
     * Queries a {@code store} for entries.
     * @param store           Store to query.
     * @return                Entry provider.
     */
    ItemProvider queryEntries(c store);

    /**
     * Builds a record from entries.
     * @param entries         Entries to use.
     * @return                Built record.
     */
    Record buildValue(List<NamePair> entries);

    /**
     * Returns the current record.
     * @return                Current record.
     */
    Record currentValue();

    /**
     * Requests entries from a store.
     * @param delegate        Callback for the entries.
     * @param router          Store to request from.
     */
    void requestEntry(EntryCallback delegate, c router);

    /**
     * Removes an entry callback.
     * @param callback      Callback to remove.
     */
    void removeCallback(EntryCallback callback);

    /**
     * Subscribes a value callback to a store.
     * @param callback        Callback to notify.
     * @param store           Store to watch.
     */
    void subscribe(ValueCallback callback, c store);

    /**
     * Resolves a record from entries against a store.
     * @param entries         Entries to use.
     * @param store           Store to use.
     * @return                Resolved record.
     */
    Record resolveValue(List<NamePair> entries, c store);

    /**
     * Publishes entries.
     * @param entries         Entries to publish.
     * @param sender          Value consumer.
     */
    void publishEntries(List<NamePair> entries, ValueConsumer sender);
}
