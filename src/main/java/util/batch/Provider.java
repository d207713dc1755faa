package util.batch;

import java.util.ArrayList;

/**
 * The entries a check found, in the order found.
 */
public class Provider<T> extends ArrayList<T> {

    /** @return a new list of the same entries */
    public Provider<T> copy() {
        Provider<T> copy = new Provider<>();
        // Shallow copy: both lists share the same entry objects.
        copy.addAll(this);
        return copy;
    }
}
