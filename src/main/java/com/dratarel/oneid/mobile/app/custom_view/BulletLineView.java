/*
 * Inflates a one-line bullet layout into itself and fills its text, either from styleable
 * attribute index 0 or through setBulletText.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.AppAttrs;

public class BulletLineView extends LinearLayout {
    public BulletLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BulletLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    public BulletLineView(Context context) {
        super(context);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.BulletLineView, defStyle, 0);

        // Read before recycle, because a TypedArray must not be used after it is recycled; an
        // absent attribute gives null text.
        String bulletText = a.getString(0);

        a.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            // Without an inflater the layout is never added.
            return;
        }

        layoutInflater.inflate(R.layout.bullet_line_view, this, true);
        setBulletText(bulletText);
    }

    /**
     * tvBulletText is looked up again on every call rather than cached, so this works only after
     * init has inflated the layout.
     */
    public void setBulletText(String text) {
        TextView tvBulletText = findViewById(R.id.tvBulletText);
        tvBulletText.setText(text);
    }
}
