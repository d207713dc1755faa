package brarovik.faults;

import util.app.cache.PageCacheException;

/**
 * Raised for a tag that has no template, at the top level or under a parent tag.
 */
public class PageNotFoundException extends PageCacheException {

    public PageNotFoundException(int kind) {
        // Both constructors use category 4; only the message tells the top-level case apart.
        super(4, "No template for tag " + kind);
    }

    public PageNotFoundException(int kind, int parentKind) {
        super(4, "No template for tag " + kind + " under tag " + parentKind);
    }
}
