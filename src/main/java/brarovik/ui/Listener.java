package brarovik.ui;

/**
 * A native key store as the sessions take it: it tells how many keys it holds.
 */
public interface Listener {
    /**
     * The number of keys in the native key store behind this object.
     */
    int getCount();
}
