/*
 * Builds a settings row with an icon and a label. Their content and line limit can come from
 * styled attributes or be changed later through the public setters. The constructors inflate the
 * layout first. initView then reads the attributes and routes them through setImageIcon and
 * setText, the same methods callers use afterwards.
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

public class SettingsListItemView extends LinearLayout {

    public SettingsListItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SettingsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SettingsListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.settings_list_item, this, true);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        inflateView(context);
        initView(attrs, defStyle);
    }

    /**
     * Skipped in the layout editor, which leaves the layout's own icon and text. Outside it,
     * absent attributes give a null label, a null icon and a max-lines value of 0.
     */
    private void initView(AttributeSet attrs, int defStyle) {
        // Skip attribute binding in the layout editor
        if(isInEditMode())
            return;

        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.SettingsListItemView, defStyle, 0);

        String labelString = typedArray.getString(2);
        Drawable imageIcon = typedArray.getDrawable(0);
        int maxLinesLabel = typedArray.getInteger(1, 0);

        // Recycle attrs
        typedArray.recycle();

        setImageIcon(imageIcon);
        setText(labelString, maxLinesLabel);
    }

    /**
     * Looks the icon view up again on every call; a null drawable clears the image.
     */
    public void setImageIcon(Drawable imageIcon) {
        ((ImageView)findViewById(R.id.ivSettingsIcon)).setImageDrawable(imageIcon);
    }

    /**
     * A maxLinesLabel of 0 leaves the TextView's current line limit unchanged, so passing 0 keeps
     * the layout's setting. For example, setText(label, 2) limits the label to two lines, while
     * setText(label, 0) only replaces the text.
     */
    public void setText(String text, int maxLinesLabel) {
        TextView tvSettingsLabel = findViewById(R.id.tvSettingsLabel);
        tvSettingsLabel.setText(text);

        if(maxLinesLabel != 0)
            tvSettingsLabel.setMaxLines(maxLinesLabel);
    }
}
