package brarovik.legacyview;

import android.content.Context;
import android.util.AttributeSet;

import brarovik.views.BaseView;

@Deprecated
public class LegacyView extends BaseView {
    /**
     * Code-only constructor; delegates with null attributes, so no XML attributes are applied.
     */
    public LegacyView(Context context) {
        this(context, null);
    }

    public LegacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
