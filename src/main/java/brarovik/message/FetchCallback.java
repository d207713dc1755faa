package brarovik.message;


/**
 * Receives fetched messages.
 */
public interface FetchCallback {
    /**
     * Both the single-id and the count fetches of Operation report through this callback.
     */
    void onFetched(FetchResult result);
}
