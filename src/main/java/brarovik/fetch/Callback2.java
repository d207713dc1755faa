package brarovik.fetch;

import android.util.Pair;

import java.util.List;

import brarovik.store.Entry;

/**
 * Receives the stages of a keyed exchange: token claims, a validation step that returns a verdict,
 * request and response hooks with their listeners, and failures.
 */
public interface Callback2 {

    public void onClaims(String key, TokenClaims claims);

    public boolean onValidate(String key, Entry block, List<Pair<String, Entry>> keyArray);

    public void onRequest(String key, RequestInfo block, StreamListener callback);

    public void onResponse(String key, RequestInfo block, TransferListener callback);

    public void onFailure(String key, Entry reason);

}
