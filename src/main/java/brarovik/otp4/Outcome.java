package brarovik.otp4;

import java.util.List;

import brarovik.data.Entry;

/**
 * A TLV container built for an entry: its purpose, the entry, and the values it yields.
 */
public class Outcome {

    /** What a container is built for. */
    public enum Flags { STANDARD }

    private final Flags purpose;
    private final Entry entry;
    private final Entry first;
    private final Entry second;
    private final List<Entry> values;

    public Outcome(Flags purpose, Entry entry, Entry first, Entry second, List<Entry> values) {
        this.purpose = purpose;
        this.entry = entry;
        this.first = first;
        this.second = second;
        // The list is kept as given, not copied, so later changes by the caller show here.
        this.values = values;
    }
}
