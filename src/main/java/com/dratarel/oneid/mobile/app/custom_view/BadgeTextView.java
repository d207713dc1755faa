/*
 * Shows a count badge: setBadgeNumber hides it for null or zero, shows ".." above 999, and shows
 * the number otherwise.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;

import brarovik.util3.FieldFormatter;

public class BadgeTextView extends TextView {

    public BadgeTextView(Context context) {
        this(context, null);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Starts hidden; INVISIBLE still reserves the badge's layout space, unlike GONE.
        hide();
        setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.blankTextColor, context.getTheme()));
        setBackgroundResource(R.drawable.badge_background);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setBadgeNumber(Integer number) {
        // The text is cleared before hiding, so no stale count appears if show is later called
        // directly.
        if (number == null || number == 0) {
            setText("");
            hide();
        } else {
            // Example: 1000 shows "..", 999 shows "999", and a negative number is shown as
            // written, e.g. "-3".
            if (number > 999) {
                setText("..");
            } else {
                setText(String.valueOf(number));
            }
            show();
        }
    }
}
