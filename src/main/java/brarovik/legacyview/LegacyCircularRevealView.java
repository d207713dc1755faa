/*
 * Deprecated frame layout that only forwards to Material's circular-reveal frame layout; the
 * one-argument constructor delegates with null attributes.
 */
package brarovik.legacyview;

import android.content.Context;
import android.util.AttributeSet;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;

@Deprecated
public class LegacyCircularRevealView extends com.google.android.material.circularreveal.CircularRevealFrameLayout {
    public LegacyCircularRevealView(@NonNull Context context) {
        this(context, null);
    }

    public LegacyCircularRevealView(@NonNull Context context, @Nullable2 AttributeSet attrs) {
        super(context, attrs);
    }
}
