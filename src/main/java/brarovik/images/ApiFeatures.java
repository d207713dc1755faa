package brarovik.images;

import com.google.android.gms.common.Feature;

/**
 * Lists the versioned features this client declares.
 */
public final class ApiFeatures {

    /** Client telemetry feature, version 1. */
    public static final Feature CLIENT_TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);

    /** All features listed by this class. */
    public static final Feature[] FEATURES = {CLIENT_TELEMETRY_FEATURE};
}
