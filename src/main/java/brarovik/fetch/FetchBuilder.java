package brarovik.fetch;

import brarovik.types.Copyable;
import brarovik.data.ByteSource;
import brarovik.crypto3.ConnectException;
import util.keyexchange.EncryptingChannel;

/**
 * Holds a source, a byte store and a cache flag, plus a maximum size (default 255) and a maximum
 * number of attempts (default 1) that the chained setters can change. build passes all five values
 * to EncryptingChannel.create. If that call throws ConnectException, build returns
 * EncryptingChannel.failure for that exception, so build itself never throws ConnectException.
 */
public class FetchBuilder {

    private Copyable source = null;

    private ByteSource store = null;

    private boolean useCache = true;

    private int maxAttempts = 1;

    private int maxSize = 255;

    public FetchBuilder(Copyable source, ByteSource store, boolean useCache) {
        this.source = source;
        this.store = store;
        this.useCache = useCache;
    }

    public Task build() {
        Task channel = null;
        try {
            channel = EncryptingChannel.create(maxSize, maxAttempts, source, store, useCache);
        } catch (ConnectException ce) {
            channel = EncryptingChannel.failure(ce);
        }
        return channel;
    }

    public FetchBuilder setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public FetchBuilder setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
        return this;
    }
}
