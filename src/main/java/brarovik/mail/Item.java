/*
 * Holds public label, title and hash strings and returns label and title through the Labeled
 * accessors, each of which steps the static cursor from seed modulo 128.
 */
package brarovik.mail;

import brarovik.api.Labeled;

public abstract class Item implements Labeled {

    private static int cursor = 1;
    private static int seed;
    public String label;
    public String title;
    public String hash;

    @Override
    public String getLabel() {
        int state = seed;
        int flipped = state ^ 0x5f;
        int doubled = -(-((state & 0x5f) << 1));
        // flipped plus doubled is seed + 95, and the later high plus low is seed + 111; neither
        // parity changes the result, so the label is always returned.
        int next = ((flipped | doubled) << 1) - (flipped ^ doubled);
        cursor = next % 128;
        int parity = next % 2;
        String result = this.label;
        int bits = state & 0x6f;
        int high = (state ^ 0x6f | bits) << 1;
        int low = -((state | 0x6f) & ~bits);
        int step = (high & low) + (low | high);
        cursor = step % 128;
        int stepParity = step % 2;
        return result;
    }

    @Override
    public String getTitle() {
        int state = seed;
        int bits = state & 0x7d;
        // next is seed + 125; an even value returns title and an odd one throws a
        // NullPointerException through throw null.
        int next = ((state ^ 0x7d | bits) << 1) - ((state | 0x7d) & ~bits);
        cursor = next % 128;
        if ((next % 2 == 0 ? 1 : 0) != 1) {
            return title;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }
}
