package brarovik.checks;

import android.os.Build;

import java.io.File;

/**
 * Looks for signs that the device is rooted: a build signed with test keys, or an {@code su}
 * binary in one of the usual places.
 */
public class EnvironmentCheck {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su",
            "/su/bin/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk"
    };

    /**
     * True when a sign of a rooted device was found.
     */
    public boolean isFlagged() {
        String tags = Build.TAGS;
        // Guards a null TAGS before calling contains.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Stops at the first path found; any single one flags the device.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
