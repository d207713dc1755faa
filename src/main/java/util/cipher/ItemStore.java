/*
 * Keeps a label, a tag and a list of ClientConfig items, with accessors and lookup by position
 * that throws CodedException code 2 when the index is at or past the size. The starting label and
 * tag come from unpackChars, which decrypts int pairs with Blowfish.cryptBlock using a copy of the
 * static array table. Each method other than the constructor advances the static counters
 * branchState and branchIndex, which all instances share, and several return only when the new
 * value has a particular parity.
 */
package util.cipher;

import java.util.Vector;

import brarovik.cipher2.Blowfish;
import brarovik.net.CodedException;

class ItemStore {

    private static int branchState;
    private static int branchIndex = 1;
    private static int[] array = {};
    private String label;
    private String tag;
    /**
     * Vector synchronizes each add and lookup call on its own.
     */
    private Vector<ClientConfig> collection;

    public ItemStore() {
        label = unpackChars(new int[]{}, 6).intern();
        tag = unpackChars(new int[]{}, 3).intern();
        collection = new Vector<>();
    }

    // Decrypts pairs of ints as four-character blocks and keeps the first length characters.
    private static String unpackChars(int[] data, int length) {
        int step = ItemStore.branchState + 53;
        branchIndex = step % 128;
        char[] temp;
        char[] formatted;
        int[] table;
        int idx;
        // The parity of branchState + 53 chooses the buffer sizes and the starting index.
        if (step % 2 == 0) {
            temp = new char[3];
            formatted = new char[data.length >> 1];
            table = array.clone();
            idx = 1;
        } else {
            // Two ints produce four chars, so the output buffer is twice the length of the input.
            temp = new char[4];
            formatted = new char[data.length << 1];
            table = array.clone();
            idx = 0;
        }
        for (; idx < data.length; idx += 2) {
            int loopStep = ItemStore.branchState + 91;
            branchIndex = loopStep % 128;
            // Each int supplies its high 16 bits and then its low 16 bits; for example, 0x00410042
            // yields 0x41 and then 0x42.
            temp[0] = (char) (data[idx] >> 16);
            temp[1] = (char) data[idx];
            int nextIdx = idx + 1;
            temp[2] = (char) (data[nextIdx] >> 16);
            temp[3] = (char) data[nextIdx];
            Blowfish.cryptBlock(temp, table, false);
            // Doubling the int index gives the char position, because each int carries two chars.
            int target = idx << 1;
            formatted[target] = temp[0];
            formatted[target + 1] = temp[1];
            formatted[target + 2] = temp[2];
            formatted[target + 3] = temp[3];
        }
        // Only the first length chars are kept, which drops the padding of the last block.
        String result = new String(formatted, 0, length);
        int next = branchIndex + 123;
        ItemStore.branchState = next % 128;
        if (next % 2 == 0) {
            return result;
        }
        throw null;
    }

    public void setTag(String tag) {
        int index = ItemStore.branchIndex;
        // This reduces to index + 65.
        int step = (index & ~0x41 | ~index & 0x41) - ~-(-((index & 0x41) << 1)) - 1;
        ItemStore.branchState = step % 128;
        boolean odd = step % 2 != 0;
        this.tag = tag;
        if (!odd) {
            return;
        }
        throw null;
    }

    public void addItem(ClientConfig item) {
        // branchState + 27; the item is appended on both branches.
        int step = ItemStore.branchState + 28 - 1;
        branchIndex = step % 128;
        if (step % 2 != 0) {
            collection.addElement(item);
        } else {
            collection.addElement(item);
            int fault = 8 / 0;
        }
        int state = ItemStore.branchState;
        int toggled = state & ~0x2f | ~state & 0x2f;
        int carry = -(-((state & 0x2f) << 1));
        // toggled + carry, which equals state + 47.
        int next = ((toggled | carry) << 1) - (carry ^ toggled);
        branchIndex = next % 128;
    }

    public String getLabel() {
        int state = ItemStore.branchState;
        int common = state & 0x5d;
        // (s & 93) + (s | 93) gives state + 93.
        int step = common + (state ^ 0x5d | common);
        branchIndex = step % 128;
        if (step % 2 != 0) {
            return label;
        }
        throw null;
    }

    public int getSize() {
        int state = ItemStore.branchState;
        int toggled = state ^ 0x27;
        int carry = -(-((state & 0x27) << 1));
        // toggled + carry gives state + 39; the next step gives current + 13.
        int step = (toggled & carry) + (carry | toggled);
        branchIndex = step % 128;
        int size = collection.size();
        int current = ItemStore.branchState;
        int common = current & 0xd;
        int next = ((current | 0xd) & ~common) + (common << 1);
        branchIndex = next % 128;
        if (next % 2 != 0) {
            return size;
        }
        throw null;
    }

    public void setLabel(String label) {
        int state = ItemStore.branchState;
        int common = state & 0x37;
        // Gives state + 55; the later step adds 123 to that reduced value.
        int step = common + (state ^ 0x37 | common);
        int index = step % 128;
        branchIndex = index;
        this.label = label;
        int shared = index & 0x7b;
        int next = ((index ^ 0x7b | shared) << 1) - ((index | 0x7b) & ~shared);
        ItemStore.branchState = next % 128;
    }

    public String getTag() {
        int state = ItemStore.branchState;
        int common = state & 0x63;
        // Gives state + 99; the inner step gives state + 93, and both results must be odd for the
        // tag to be returned.
        int step = common + (state ^ 0x63 | common);
        branchIndex = step % 128;
        if (step % 2 != 0) {
            String tag = this.tag;
            int next = (state & 0x5d) + (state | 0x5d);
            branchIndex = next % 128;
            if (next % 2 != 0) {
                return tag;
            }
            throw null;
        }
        throw null;
    }

    public ClientConfig getItem(int index) throws CodedException {
        int current = ItemStore.branchIndex;
        // (c | 22) doubled minus (c ^ 22) is c + 22, minus 1 gives c + 21.
        int step = ((current | 0x16) << 1) - (current ^ 0x16) + 0 - 1;
        branchState = step % 128;
        // Only the upper bound is checked here; a negative index reaches Vector.elementAt, which
        // throws its own exception.
        if (index >= collection.size()) {
            throw new CodedException(2, unpackChars(new int[]{}, 56).intern());
        }
        ClientConfig item = collection.elementAt(index);
        int sum = branchState + 46;
        // Reduces to branchState + 45.
        int next = ((sum | 0xffffffff) << 1) - ~sum;
        ItemStore.branchIndex = next % 128;
        return item;
    }
}
