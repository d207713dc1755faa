package brarovik.message;

import brarovik.result.FetchResult;

/**
 * Receives fetched messages.
 */
public interface FetchCallback {
    void onFetched(FetchResult result);
}
