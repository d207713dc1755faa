/*
 * Read-only view of a component's state: an error, keyed values with their key set, a tag, a
 * count, enabled and ready flags and a status.
 */
package brarovik.runtime;

import java.util.Set;

public interface StateProvider {
    Exception getError();

    Object getValue(String str);

    Set<String> getKeys();

    String getTag();

    int getCount();

    boolean isEnabled();

    boolean isReady();

    int getStatus();
}
