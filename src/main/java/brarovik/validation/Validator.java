package brarovik.validation;

import java.util.SortedMap;

import brarovik.cache2.TreeNode;
import util.app.cache.PageCacheException;

/**
 * A check over all top-level data objects of an EMV QR code.
 */
public interface Validator {
    /**
     * Entries arrive in ascending key order; a failed check throws instead of returning a result.
     */
    void validate(SortedMap<Integer, TreeNode> entries) throws PageCacheException;
}
