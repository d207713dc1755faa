/*
 * Creates and immediately shows Material snackbars on a view, in three forms: plain, with an
 * action, and colored with a success icon. Each method returns null without showing anything when
 * the view is null. Otherwise it returns the shown Snackbar so callers can dismiss or change it.
 */
package brarovik.util2;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.dratarel.mobile.oneid.R;

import java.util.function.Consumer;

public class SnackbarHelper {

    public Snackbar makeSnackbar(View view, String message, int length) {
        if(view == null) return null;

        Snackbar res = Snackbar.make(view, message, length);

        res.show();

        return res;
    }

    public Snackbar makeActionSnackbar(View view, String message, Consumer<View> action, Integer color, int length) {
        if(view == null) return null;
        
        Snackbar res = Snackbar.make(view, message, length);

        // The action button label is always the view string resource; without an action no button
        // appears, so the color has no visible effect.
        if(action != null)
            res.setAction(R.string.view, v -> action.accept(v));
        if(color != null)
            res.setActionTextColor(color);

        res.show();

        return res;
    }

    public Snackbar makeColoredSnackbar(View view, String message, Integer backgroundColor, int length) {
        if(view == null) return null;

        Snackbar res = Snackbar.make(view, message, length);

        View v = res.getView();

        if(backgroundColor != null)
            v.setBackgroundColor(backgroundColor);

        TextView textView = v.findViewById(R.id.snackbar_text);
        // Puts the success icon after the message text, on the end side for the current layout
        // direction.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_success_snackbar, 0);

        res.show();

        return res;
    }
}
