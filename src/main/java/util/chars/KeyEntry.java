package util.chars;

/**
 * An entry whose value is sent and received under the given keys (-1 when a key is not given).
 */
public abstract class KeyEntry extends ConfigEntry {

    public enum Mode { STANDARD, ALTERNATE }

    /**
     * -1 marks a key that is not given; both keys and the mode are fixed at construction.
     */
    private final int txKey;
    private final int rxKey;
    private final Mode mode;

    protected KeyEntry(int tag, String name, int txKey, int rxKey, Mode mode) {
        super(tag, name);
        this.txKey = txKey;
        this.rxKey = rxKey;
        this.mode = mode;
    }
}
