package brarovik.fetch;

import brarovik.types.Copyable;

/**
 * Signalled when a transfer starts and on completion, with the original data and its checksum.
 */
public interface TransferListener {

    public void onStart();

    public void onComplete(Copyable original, Copyable checksum);

}
