/*
 * Builds a settings row that shows an icon and a label, both taken from styled attributes when the
 * view is created. The constructors inflate a fixed layout into this LinearLayout and then bind
 * the attributes once. Unlike SettingsListItemView, it has no setters and reads no max-lines
 * value.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;

public class SettingsListItemTouchIdView extends LinearLayout {

    public SettingsListItemTouchIdView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SettingsListItemTouchIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SettingsListItemTouchIdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Attaches the layout's children directly to this view; nothing is inflated if no inflater
     * service is returned.
     */
    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.settings_list_item_touch_id, this, true);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflateView(context);
        initView(attrs, defStyle);
    }

    /**
     * Reads the SettingsListItemView styleable, shared with the other settings row, by position: a
     * label string and an icon drawable. In the layout editor it returns at once, so only the
     * layout's own content shows. Absent attributes give a null label and a null icon.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        // Skip attribute binding in the layout editor
        if(isInEditMode())
            return;

        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.SettingsListItemView, defStyle, 0);

        String labelString = typedArray.getString(2);
        Drawable imageIcon = typedArray.getDrawable(0);

        // Recycle attrs
        typedArray.recycle();

        ((ImageView)findViewById(R.id.ivSettingsIcon)).setImageDrawable(imageIcon);
        ((TextView)findViewById(R.id.tvSettingsLabel)).setText(labelString);
    }
}
