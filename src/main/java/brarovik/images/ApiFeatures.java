package brarovik.images;

import brarovik.features.VersionedFeature;

/**
 * Lists the versioned features this client declares.
 */
public final class ApiFeatures {

    /** Client telemetry feature, version 1. */
    public static final VersionedFeature CLIENT_TELEMETRY_FEATURE = new VersionedFeature("CLIENT_TELEMETRY", 1L);

    /** All features listed by this class. */
    public static final VersionedFeature[] FEATURES = {CLIENT_TELEMETRY_FEATURE};
}
