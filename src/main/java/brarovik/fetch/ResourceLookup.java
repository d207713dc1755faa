package brarovik.fetch;

import static brarovik.common.Checks.requireAllNonNull;

import util.bits.ResultLoader;

/**
 * Passes the name through requireAllNonNull, then returns whatever ResultLoader.load gives for it.
 */
public class ResourceLookup {

    public static Resource lookup(final String resourceName) {

        requireAllNonNull(resourceName);

        return ResultLoader.load(resourceName);

    }

}
