/*
 * Renders one list row with an icon, a label, a value text and an optional chevron, all taken from
 * XML attributes at construction. The value text is also cached in a field. getText reads the
 * cache, not the TextView, so the two setters differ in whether the screen is updated.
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

public class IconAndDataListItemView extends LinearLayout {
    /**
     * Holds the row's value text, starting from attribute index 2. It can drift from what is
     * displayed after setText.
     */
    private String text = null;
    public IconAndDataListItemView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public IconAndDataListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public IconAndDataListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null)
            inflater.inflate(R.layout.icon_and_data_list_item, this, true);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflateView(context);
        initView(attrs, defStyleAttr);
    }

    private void initView(AttributeSet attrs, int defStyleAttr) {
        // In edit mode attributes are not applied, so the preview shows the bare inflated layout
        // and text stays null.
        if (isInEditMode()) return;
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.IconAndDataListItemView, defStyleAttr, 0);
        // Attribute indices: 0 icon, 1 hide-chevron flag (default false), 2 value, 3 label.
        String label = a.getString(3);
        text = a.getString(2);
        boolean hideChevron = a.getBoolean(1,false);
        Drawable iconDrawable = a.getDrawable(0);
        a.recycle();
        ((ImageView) findViewById(R.id.ivListItemIcon)).setImageDrawable(iconDrawable);
        ((TextView) findViewById(R.id.tvListItemDataLabel)).setText(label);
        ((TextView) findViewById(R.id.tvListItemDataValue)).setText(text);
        // The chevron can only be hidden here. Nothing in this class makes it visible again.
        if (hideChevron) ((ImageView) findViewById(R.id.ivListItemArrow)).setVisibility(GONE);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Updates both the cached value and the displayed value TextView.
     */
    public void setHelpTextViewText(String text) {
        this.text = text;
        ((TextView) findViewById(R.id.tvListItemDataValue)).setText(text);
    }
    /**
     * Changes only the cached value, so getText returns the new string while the screen still
     * shows the old one.
     */
    public void setText(String text) {
        this.text = text;
    }
}
