package brarovik.items;

import brarovik.buildinfo.Optional2;

/**
 * A template with two required data objects (ids 00 and 01) and an optional one (id 02).
 */
public interface ValidatedItem extends CompositeItem {
    String getPrimaryValue();

    String getSecondaryValue();

    /**
     * Optional because id 02 may be absent; the two required ids return plain String.
     */
    Optional2<String> getOptionalValue();
}
