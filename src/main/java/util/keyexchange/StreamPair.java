/*
 * Listens for a transfer and keeps clones of the two keys delivered to onComplete, releasing an
 * optional semaphore so a waiting thread can go on. onStart destroys any keys already held and
 * also releases a permit. The getters return copies of the held keys, or null before any
 * completion.
 */
package util.keyexchange;

import java.util.concurrent.Semaphore;

import brarovik.types.Copyable;
import brarovik.memory.MemoryUtils;
import brarovik.fetch.TransferListener;
import util.crypto.store2.NativeKey;

/**
 * Listener which captures the pair of keys delivered to it and releases an
 * optional semaphore once they are available.
 */

class StreamPair implements TransferListener {

    private NativeKey first;

    private NativeKey second;

    /**
     * Null with the no-argument constructor, in which case releaseSemaphore does nothing.
     */
    private final Semaphore semaphore;

    public StreamPair() {
        semaphore = null;
    }

    public StreamPair(Semaphore semaphore) {
        this.semaphore=semaphore;
    }

    @Override
    public void onStart() {
        closeStreams();
        // Both onStart and onComplete release one permit, so a waiter may wake on either event.
        releaseSemaphore();
    }

    @Override
    public void onComplete(Copyable keyA, Copyable keyB) {
        MemoryUtils.requireNonNull(keyA);
        MemoryUtils.requireNonNull(keyB);
        // Stores clones rather than the passed objects.
        this.first=(NativeKey) keyA.clone();
        this.second=(NativeKey) keyB.clone();
        releaseSemaphore();
    }

    public void closeStreams() {

            if (first!=null) {
                first.destroy();
            }

            if (second!=null) {
                second.destroy();
            }

    }

    /**
     * @return The first key.
     */
    public NativeKey getFirst() {
        if (first!=null) {
            // Hands out copy() of the held key, not the field itself.
            return first.copy();
        }

        return null;
    }

    /**
     * @return The second NativeKey.
     */

    public NativeKey getSecond() {
        if (second != null) {
            return second.copy();
        }
        return null;
    }

    private void releaseSemaphore() {
        if (semaphore != null) {
            semaphore.release();
        }
    }
}
