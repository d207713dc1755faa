package brarovik.bitmappool;

/**
 * An interface representing an resource cache for any object type.
 */
public interface ObjectCache {

    int MAX_SIZE = 65536;

    /**
     * Trim memory held by the cache.
     *
     * @param level The level associated with the Memory Trim callback.
     */
    void trimMemory( int level );

    /**
     * Clear the memory held by this cache.
     */
    void clearMemory();

    /**
     * Get an object that is cached and matches the length specifier for the class.
     * @param length The length specifier for the object.
     *
     * @param clazz The class of the object stored
     * @param <T> The type of object specified by the client.
     * @return A cached object that matches the class and length.
     */
    <T> T get( int length, Class<T> clazz );

    /**
     * Put an object into the cache for later reuse.
     *
     * @param obj The object to store in the cache.
     * @param <T> The type of object specified by the client.
     */
    <T> void put(T obj );

    /**
     * Put an object into the cache for later reuse.
     *
     * @param obj The object to store in the cache.
     * @param clazz The class of the object used to store the instance for later reuse.
     * @param <T> The type of object specified by the client.
     */
    @Deprecated
    <T> void store(T obj, Class<T> clazz );

    /**
     * Lookup or create an instance of the generic class desired with specified length.
     *
     * @param clazz The class of the instance.
     * @param length The specified length of the instance.
     * @return an instance of the generic class of the specified length.
     * @param <T> The type of object specified by the client.
     */
    <T> T getOrCreate( int length, Class<T> clazz );
}
