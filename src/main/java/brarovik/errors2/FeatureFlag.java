package brarovik.errors2;

import brarovik.annotation.ApiMarker;

/** Holds a single boolean flag. */
@ApiMarker
public final class FeatureFlag {
    /**
     * Final and assigned only in the constructor, so a flag never changes after creation.
     */
    @ApiMarker
    public final boolean enabled;

    /**
     * Constructs a FeatureFlag.
     *
     * @param enabled the flag value.
     */
    @ApiMarker
    public FeatureFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
