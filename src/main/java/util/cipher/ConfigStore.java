/*
 * Keeps a name, label and tag, a lazily created string map and a list of (String, Entry) pairs,
 * with getters that rebuild fixed strings through decode from the static char table and key. Every
 * method also rewrites the static counter and state, which start at 1 and 0 and stay in 0..127.
 * Many methods then return or throw depending on their parity, so the outcome of a call depends on
 * the calls made before it on any instance. put fills and clears the map, and lookup reads it
 * back.
 */
package util.cipher;

import android.util.Pair;

import java.util.Hashtable;
import java.util.List;
import brarovik.text.DebugLog;
import brarovik.model.Entry;

class ConfigStore
{
    public String label;
    /**
     * Created on the first put with a non-empty key, or replaced wholesale by setMap; until then
     * it is null, which lookup treats as no entries.
     */
    private Hashtable<String, String> map;
    private List<Pair<String, Entry>> items;
    private String name;
    private String tag;

    public ConfigStore() {
        super();
        this.name = decode(3, '\uf875', 0).intern();
        this.label = decode(7, '\udd7a', 3).intern();
        this.tag = null;
        this.map = null;
        this.items = null;
    }

    // Rebuilds a string from the packed character table; the static counters advance on every call.
    private static String decode(final int loc, final char k1, final int mixin) {
        // counter is set once here and state is reset from it on each pass, so from state 0
        // counter becomes 113 and state ends at (113 + 93) % 128 = 78 whenever loc > 0.
        final int criticalSection = (ConfigStore.state + 113) % 128;
        ConfigStore.counter = criticalSection;
        final char[] base = new char[loc];
        int j = 0;
        while (j < loc) {
            final int n = j;
            // The long product key * j makes the XOR a long, and the cast keeps its low 16 bits;
            // at j = 0 that term is zero, so with k1 = '\0' the first char is data[mixin]
            // unchanged. mixin + loc must not exceed data.length.
            base[n] = (char)(ConfigStore.data[mixin + n] ^ ConfigStore.key * j ^ k1);
            ++j;
            final int criticalSection2 = (ConfigStore.counter + 93) % 128;
            ConfigStore.state = criticalSection2;
        }
        return new String(base);
    }

    public String getDefault() {
        ConfigStore.state = (ConfigStore.counter + 0x67) % 128;
        final String intern = decode(34, '\u28b1', 114).intern();
        ConfigStore.state = (ConfigStore.counter + 0x3D) % 128;
        return intern;
    }

    public void setName(final String name) {
        ConfigStore.state = (ConfigStore.counter + 0x1B) % 128;
        this.name = name;
        ConfigStore.counter = (ConfigStore.state + 63) % 128;
    }

    public String getMarker() {
        // (c & 0x51) + (c | 0x51) equals c + 81; adding 87 next restores counter's entry parity,
        // so the string is returned only when counter was odd on entry.
        ConfigStore.state = ((ConfigStore.counter & 0x51) + (ConfigStore.counter | 0x51)) % 128;
        final String intern = decode(35, '\0', 10).intern();
        ConfigStore.counter = (ConfigStore.state + 0x57) % 128;
        if (ConfigStore.counter % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return intern;
    }

    public String getSeparator() {
        ConfigStore.counter = (ConfigStore.state + 0x33) % 128;
        // counter is state + 51: from state 0 it is 51, odd, so 36 chars are built from offset 45;
        // an even counter selects 38 chars from offset 103.
        final String intern = decode((ConfigStore.counter % 2 == 0) == true?38:36, '\u5134', (ConfigStore.counter % 2 == 0) == true?103:45).intern();
        ConfigStore.counter = (ConfigStore.state + 61 - 1 - 1) % 128;
        return intern;
    }

    public String getFooter() {
        // (s | 0x49) + (s & 0x49) equals s + 73, so an odd state picks 117 chars at offset 105 and
        // an even state 33 chars at 81.
        final int criticalSection = ((ConfigStore.state | 0x49) + (ConfigStore.state & 0x49)) % 128;
        ConfigStore.counter = criticalSection;
        final String intern = decode((criticalSection % 2 == 0) ? 117 : 33, '\uaf4b', (criticalSection % 2 == 0) ? 105 : 81).intern();
        ConfigStore.state = (ConfigStore.counter + 0x53) % 128;
        return intern;
    }

    public String getName() {
        // state becomes counter + 25, even only when counter is odd; then counter + 109 is even
        // too, so the name is returned exactly when counter is odd on entry, and throw null raises
        // a NullPointerException otherwise.
        ConfigStore.state = (ConfigStore.counter + 27 - 1 - 0 - 1) % 128;
        if (ConfigStore.state % 2 == 0) {
            final String name = this.name;
            ConfigStore.state = (ConfigStore.counter + 0x6D) % 128;
            if (ConfigStore.state % 2 != 0) {
                throw new ArithmeticException("/ by zero");
            }
            return name;
        }
        throw null;
    }

    public String getTitle() {
        ConfigStore.counter = (ConfigStore.state + 0x35) % 128;
        // counter and then state each add an odd constant, so state comes back to its entry parity
        // and the string is returned only when state was even on entry.
        final String intern = decode((ConfigStore.counter % 2 == 0) ? 30 : 27, '\uf2e7', (ConfigStore.counter % 2 == 0) ? 7465 : 148).intern();
        ConfigStore.state = (ConfigStore.counter + 0x13) % 128;
        if (ConfigStore.state % 2 == 0) {
            return intern;
        }
        throw null;
    }

    public void put(final String mapKey, final String mapValue) {
        ConfigStore.counter = (ConfigStore.state + 0x5F) % 128;
        // A null key skips to the final state update, as does an empty key, so nothing is stored
        // for either.
        if (mapKey != null) {
            // counter and state each add an odd step, so this throws a NullPointerException unless
            // state was even on entry.
            ConfigStore.state = (ConfigStore.counter + 0x75) % 128;
            if (ConfigStore.state % 2 != 0) {
                throw null;
            }
            if (mapKey.length() != 0) {
                // Hashtable rejects null keys and values, which the checks around here keep out of
                // it.
                if (this.map == null) {
                    this.map = new Hashtable<String, String>();
                    ConfigStore.counter = (ConfigStore.state + 14 - 1) % 128;
                }
                // A null value means removal: the key is dropped if present, and the parity steps
                // below then leave counter odd so the call returns without storing.
                if (mapValue == null) {
                    ConfigStore.counter = (ConfigStore.state + 0x19) % 128;
                    if (this.map.containsKey(mapKey)) {
                        ConfigStore.counter = (ConfigStore.state + 0x31) % 128;
                        this.map.remove(mapKey);
                        ConfigStore.state = (ConfigStore.counter + 0xF) % 128;
                    }
                }
                if (mapValue == null) {
                    ConfigStore.counter = (ConfigStore.state + 0x47) % 128;
                    if (ConfigStore.counter % 2 != 0) {
                        return;
                    }
                    throw null;
                }
                // A non-null value replaces any earlier value for the same key.
                this.map.put(mapKey, mapValue);
                ConfigStore.counter = (ConfigStore.state + 0x43) % 128;
                return;
            }
        }
        ConfigStore.state = (ConfigStore.counter + 124 - 1) % 128;
    }

    public String getLabel() {
        // counter + 67 is even only for an odd counter, so the label is returned only then.
        ConfigStore.state = (ConfigStore.counter + 0x43) % 128;
        if (ConfigStore.state % 2 == 0) {
            final String label = this.label;
            ConfigStore.state = (ConfigStore.counter + 9) % 128;
            return label;
        }
        throw null;
    }

    public String getPrefix() {
        ConfigStore.counter = (ConfigStore.state + 25) % 128;
        final String intern = decode(41, '\0', 175).intern();
        // (s ^ 0x5D) + ((s & 0x5D) << 1) equals s + 93.
        ConfigStore.counter = ((ConfigStore.state ^ 0x5D) + ((ConfigStore.state & 0x5D) << 1)) % 128;
        return intern;
    }

    public void setLabel(final String label) {
        // The message is a decoded prefix followed by the new label and is logged before the field
        // changes.
        DebugLog.log(false, this.getClass(), decode(11, '\0', 244).intern() + label);
        this.label = label;
        ConfigStore.state = (ConfigStore.counter + 0x61) % 128;
    }

    public String getTag() {
        // Both steps add odd amounts, so the tag is returned only when state was even on entry;
        // otherwise throw null raises a NullPointerException.
        ConfigStore.counter = (ConfigStore.state + 81 - 1 - 1) % 128;
        final String tag = this.tag;
        ConfigStore.state = (ConfigStore.counter + 0x3B) % 128;
        if (ConfigStore.state % 2 != 0) {
            throw null;
        }
        return tag;
    }

    public String getSuffix() {
        // This sum equals counter + 31, so an odd counter selects 28 chars at offset 216 and an
        // even one 66 chars at offset 17216.
        ConfigStore.state = ((ConfigStore.counter ^ 0x1F) + ((ConfigStore.counter & 0x1F) << 1)) % 128;
        final String intern = decode((ConfigStore.state % 2 == 0) ? 28 : 66, '\0', (ConfigStore.state % 2 == 0) ? 216 : 17216).intern();
        ConfigStore.state = (ConfigStore.counter + 0x5F) % 128;
        return intern;
    }

    public void setTag(final String tag) {
        ConfigStore.state = (ConfigStore.counter + 0x5D) % 128;
        // The tag is stored before the parity check, so it stays set even when the
        // ArithmeticException is thrown, which happens when counter was even on entry.
        this.tag = tag;
        if (ConfigStore.state % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        ConfigStore.counter = (ConfigStore.state + 0x41) % 128;
    }

    public List<Pair<String, Entry>> getItems() {
        // Both state values are even only when counter is odd on entry, which is the only case
        // that returns items.
        ConfigStore.state = (ConfigStore.counter + 0x71) % 128;
        final List<Pair<String, Entry>> items = this.items;
        ConfigStore.state = (ConfigStore.counter + 0x40 - 1) % 128;
        if (ConfigStore.state % 2 == 0) {
            return items;
        }
        throw null;
    }

    public void setMap(final Hashtable<String, String> map) {
        ConfigStore.state = (ConfigStore.counter + 82 - 1) % 128;
        // The map is stored first; an even counter on entry then raises ArithmeticException, while
        // an odd one makes the next counter odd so the call returns.
        this.map = map;
        if (ConfigStore.state % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        ConfigStore.counter = (ConfigStore.state + 0x37) % 128;
        if (ConfigStore.counter % 2 != 0) {
            return;
        }
        throw null;
    }

    public Hashtable<String, String> getMap() {
        // counter becomes state + 83, so an odd state on entry throws a NullPointerException; with
        // an even state the second step gives an odd counter and the map is returned.
        ConfigStore.counter = (ConfigStore.state + 0x54 - 1) % 128;
        if (ConfigStore.counter % 2 == 0) {
            throw null;
        }
        final Hashtable<String, String> map = this.map;
        ConfigStore.counter = (ConfigStore.state + 0x11) % 128;
        if (ConfigStore.counter % 2 == 0) {
            throw new ArithmeticException("/ by zero");
        }
        return map;
    }

    public void setItems(final List<Pair<String, Entry>> items) {
        ConfigStore.state = (ConfigStore.counter + 0x25) % 128;
        // Stored before the check; counter ends with its entry parity, so the call returns when
        // counter was odd and throws a NullPointerException after storing when it was even.
        this.items = items;
        ConfigStore.counter = (ConfigStore.state + 0x64 - 1) % 128;
        if (ConfigStore.counter % 2 != 0) {
            return;
        }
        throw null;
    }

    public String lookup(final String mapKey) {
        // Throws ArithmeticException unless counter is odd on entry.
        ConfigStore.state = (ConfigStore.counter + 0x47) % 128;
        if (ConfigStore.state % 2 != 0) {
            throw new ArithmeticException("/ by zero");
        }
        // Null or empty keys, a null or empty map and an absent key all yield null rather than
        // throwing.
        if (mapKey != null) {
            ConfigStore.state = (ConfigStore.counter + 0x47) % 128;
            if (mapKey.length() != 0) {
                final Hashtable<String, String> map = this.map;
                if (map != null) {
                    ConfigStore.state = (ConfigStore.counter + 24 - 1) % 128;
                    if (map.size() != 0) {
                        if (!this.map.containsKey(mapKey)) {
                            ConfigStore.counter = (ConfigStore.state + 0x63) % 128;
                            ConfigStore.state = (ConfigStore.counter + 19) % 128;
                            return null;
                        }
                        // Hashtable holds no null values, so get on a present key is non-null
                        // here.
                        final String value = this.map.get(mapKey).toString();
                        ConfigStore.counter = (ConfigStore.state + 0xA - 1) % 128;
                        return value;
                    }
                }
                ConfigStore.state = (ConfigStore.counter + 0x53) % 128;
                return null;
            }
        }
        // state is even at this point, so counter becomes odd and null is returned.
        ConfigStore.counter = (ConfigStore.state + 0x13) % 128;
        if (ConfigStore.counter % 2 != 0) {
            return null;
        }
        throw null;
    }

    private static final char[] data;
    private static final long key;
    /**
     * counter and state are static, so every instance and decode share them; they start at 1 and
     * 0.
     */
    private static int counter;
    private static int state;

    static {
        key = 3351655001248968723L;
        counter = 1;
        state = 0;
        data = new char[] {};
    }
}
