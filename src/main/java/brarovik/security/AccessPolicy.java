package brarovik.security;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted, from what the host shows: a build signed with test keys,
 * or an {@code su} binary on one of the usual paths.
 */
public class AccessPolicy {

    /**
     * Any existing file on these paths counts, including the Superuser.apk entry, not only an
     * executable su.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    public enum AccessLevel {
        TRUSTED, COMPROMISED
    }

    /** @return the device's access level */
    public AccessLevel a() {
        // Build.TAGS can be null, hence the null check before contains.
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return AccessLevel.COMPROMISED;
        }
        // The first path found ends the search; a path the app cannot see counts as absent, since
        // exists() then returns false.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return AccessLevel.COMPROMISED;
            }
        }
        return AccessLevel.TRUSTED;
    }
}
