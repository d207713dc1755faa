package brarovik.oob2;

import java.util.List;

import brarovik.data.Record;

/**
 * A {@code Record} that holds {@code NamePair}s.
 */
public interface ItemProvider extends Record {
    /**
     * Gets the {@code NamePair} entries.
     * @return              {@code NamePair} list.
     */
    List<NamePair> getEntries();
}
