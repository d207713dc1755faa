/*
 * Abstract task that carries an entry value and leaves the creation of a HandshakeStep for a path
 * to subclasses, which may fail with ConnectException.
 */
package brarovik.keys2;

import brarovik.crypto3.ConnectException;
import brarovik.fetch.Task;
import util.keyexchange.HandshakeStep;

public abstract class KeySpec extends Task {
    private static int specState = 0;
    private static int specSeed = 1;

    public KeySpec(int entry) {
        super(entry);
    }

    /**
     * Returns the inherited priority field; the arithmetic around it only updates the static
     * counters specState and specSeed.
     */
    public int getLength() {
        int seed = specSeed;
        int sum = (seed & 0x74) + (seed | 0x74);
        int step = ~sum + ((sum & ~0) << 1);
        int state = step % 128;
        specState = state;
        int parity = step % 2;
        int entry = this.priority;
        int low = state & 7;
        int step2 = ((state | 7) & ~low) + (low << 1);
        specSeed = step2 % 128;
        int parity2 = step2 % 2;
        return entry;
    }

    public abstract HandshakeStep newSpec(String path) throws ConnectException;
}
