package brarovik.validation;

import brarovik.session4.PageSource;
import util.app.cache.PageCacheException;

/**
 * The checks over the top-level data objects of an EMV QR code: the mandatory data objects are present, at least one
 * merchant account is given, and the payload format is version 01.
 */
public class CheckerFactory {
    /**
     * Ids are checked in this order. The first missing one is reported with two digits, e.g. 0
     * shows as "00".
     */
    private static final int[] MANDATORY = {0, 52, 53, 58, 59, 60, 63};

    /**
     * The source is not kept.
     */
    public CheckerFactory(PageSource source) {
    }

    public Validator getPrimaryValidator() {
        return entries -> {
            for (int id : MANDATORY) {
                if (!entries.containsKey(id)) {
                    throw new PageCacheException(5, String.format("Mandatory data object %02d missing", id));
                }
            }
        };
    }

    public Validator getSecondaryValidator() {
        return entries -> {
            // subMap(2, 52) excludes 52, so ids 2 through 51 count as merchant accounts.
            if (entries.subMap(2, 52).isEmpty()) {
                throw new PageCacheException(5, "No merchant account information (02-51)");
            }
        };
    }

    public Validator getTertiaryValidator() {
        return entries -> {
            // This assumes entry 0 exists, which the primary validator checks. Run alone on data
            // without it, this throws NullPointerException.
            if (!"01".equals(entries.get(0).getName())) {
                throw new PageCacheException(1, "Unsupported payload format indicator " + entries.get(0).getName());
            }
        };
    }
}
