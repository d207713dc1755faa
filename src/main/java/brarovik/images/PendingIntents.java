package brarovik.images;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Wraps PendingIntent creation and exposes a mutability flag chosen once from the running platform
 * version.
 */
public final class PendingIntents {
    public static final int PENDING_INTENT_MUTABLE_FLAG;

    // The flag is set on API 31+, or on API 30 when the codename is a single letter from S to Z.
    static {
        boolean with = false;
        if (Build.VERSION.SDK_INT >= 31) {
            with = true;
        } else if (Build.VERSION.SDK_INT >= 30) {
            String codename = Build.VERSION.CODENAME;
            with = codename.length() == 1 && (codename.charAt(0) >= 'S' && codename.charAt(0) <= 'Z');
        }
        // The flag is either this fixed value or 0, so callers can always OR it into their flags.
        PENDING_INTENT_MUTABLE_FLAG = with ? 33554432 : 0;
    }

    /**
     * The flags argument is passed unchanged; callers add PENDING_INTENT_MUTABLE_FLAG themselves
     * where needed.
     */
    public static PendingIntent createActivity(Context source, int dataOrVideoId, Intent intem, int getNumber) {
        return PendingIntent.getActivity(source, dataOrVideoId, intem, getNumber);
    }
}
