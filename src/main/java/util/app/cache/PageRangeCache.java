package util.app.cache;

import java.util.NavigableMap;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Splits EMV QR text into its data objects: a two-digit id, a two-digit length, then the value, one after another.
 * Holds the data objects of the last text read, by id.
 */
public class PageRangeCache {
    private final TreeMap<Integer, String> pages = new TreeMap<>();

    public PageRangeCache() {
    }

    /** Reads a whole payload; a malformed one is an error. */
    public void load(String payload) throws PageCacheException {
        // Cleared first, so after a failure the map holds only the data objects read before the
        // bad one.
        clear();
        String error = split(payload);
        if (error != null) {
            // Every split failure is reported with code 2, whatever its kind, a repeated id
            // included.
            throw new PageCacheException(2, error);
        }
    }

    /** Reads the value of a template; false when it is not a sequence of data objects. */
    public Boolean parse(String value) {
        clear();
        // False on the same failures that make load throw; the map may then hold a partial result.
        return split(value) == null;
    }

    public void clear() {
        pages.clear();
    }

    public NavigableMap<Integer, String> getPageMap() {
        // Both getters hand out the live map, not a copy; the next load, parse or clear changes
        // it.
        return pages;
    }

    public SortedMap<Integer, String> getPages() {
        return pages;
    }

    private String split(String text) {
        int at = 0;
        while (at < text.length()) {
            if (at + 4 > text.length()) {
                return "Truncated data object at " + at;
            }
            String head = text.substring(at, at + 4);
            // Checked as digits first so parseInt cannot throw. Example: "0002AB" gives id 0,
            // length 2, value "AB".
            if (!head.chars().allMatch(Character::isDigit)) {
                return "Invalid id or length at " + at + ": " + head;
            }
            int id = Integer.parseInt(head.substring(0, 2));
            int length = Integer.parseInt(head.substring(2));
            if (at + 4 + length > text.length()) {
                return "Value of data object " + head.substring(0, 2) + " is shorter than " + length;
            }
            // A repeated id fails, but its second value has already replaced the first in the map.
            if (pages.put(id, text.substring(at + 4, at + 4 + length)) != null) {
                return "Data object " + head.substring(0, 2) + " given twice";
            }
            at += 4 + length;
        }
        return null;
    }
}
