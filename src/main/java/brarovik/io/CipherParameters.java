/*
 * Abstract holder for key, IV and round count; init stores the array references without copying
 * them.
 */
package brarovik.io;

public abstract class CipherParameters {
    public byte[] key;
    public byte[] iv;
    public int rounds;

    public void init(byte[] key, byte[] iv, int rounds) {
        this.key = key;
        this.iv = iv;
        this.rounds = rounds;
    }
}
