package brarovik.services;

import brarovik.store3.StoreException;
import brarovik.store3.Task;

/**
 * A store of named entries, each registered with the task that produces it.
 */
public interface Store {
    int size();

    void unregister(String type) throws StoreException;

    /**
     * Each name is registered together with the task that produces its entry.
     */
    void register(String type, Task task) throws StoreException;

    boolean contains(String type) throws StoreException;

    void put(String type) throws StoreException;
}
