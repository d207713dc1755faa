/*
 * Deprecated card view that only forwards its constructors to Material's circular-reveal card
 * view, passing null attributes from the one-argument form.
 */
package brarovik.legacyview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;

@Deprecated
public class LegacyView extends CircularRevealCardView {
    public LegacyView(Context context) {
        this(context, null);
    }

    public LegacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
