/*
 * Declares the OOB message client, where each operation comes as a pair: one overload takes an
 * options value of type c and one does not. fetchMessage, query and fetch return their result,
 * while listen, send and submit report through callbacks.
 */
package brarovik.api;

import java.util.List;

import brarovik.oob2.ItemProvider;
import brarovik.oob2.NamePair;
import brarovik.outcome.OobResult;
import com.welrotec.idp.mobile.oob.c;

/**
 * The OOB message client: fetch, query and submit entries, blocking or with callbacks.
 */
public interface OobApi {
    ItemProvider fetchMessage();

    ItemProvider fetchMessage(c options);

    OobResult query();

    OobResult query(c options);

    OobResult fetch(List<NamePair> list);

    OobResult fetch(List<NamePair> list, c options);

    void listen(FailureCallback callback);

    void listen(FailureCallback callback, c options);

    void send(ResultCallback callback);

    void send(ResultCallback callback, c options);

    void submit(List<NamePair> list, SuccessCallback callback);

    void submit(List<NamePair> list, SuccessCallback callback, c options);
}
