package brarovik.fetch;

import brarovik.types.Copyable;

/**
 * Notified when a stream opens and with each chunk of data that arrives.
 */
public interface StreamListener {

    public void onOpen();

    public void onData(Copyable chunk);

}
