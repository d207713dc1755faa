/*
 * Shows a two-button choice dialog. Its texts and listener are stored by chained setters and
 * applied once in onCreate, so they must be set before the dialog is first shown. Button clicks
 * and cancellation are forwarded to a ChoiceListener. Cancellation is possible only when
 * setCancelable3(true) was called, and only then is the cancel callback attached.
 */
package brarovik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.ResId;

public class TwoButtonDialog extends Dialog {

    private int positiveButtonResId = R.string.common_button_yes;
    private int negativeButtonResId = R.string.common_button_no;
    private int titleResId = R.string.common_modal_title_error;
    private String message;
    private ChoiceListener listener = null;
    /**
     * False by default, so back presses and outside touches are ignored unless cancelling is
     * enabled.
     */
    private boolean cancelable = false;

    public static TwoButtonDialog create(@NonNull Context context) {
        return new TwoButtonDialog(context);
    }

    public TwoButtonDialog(
            @NonNull Context context) {
        super(context, R.style.DialogNoWindowTitle);
    }

    private void onCancelled(DialogInterface d) {
        if (listener != null) {
            listener.onDialogCanceled();
        }
    }

    /**
     * Dismisses first and then notifies, so the negative button closes the dialog even with no
     * listener set.
     */
    private void onNegativeClicked(View view) {
        dismiss();
        if (listener != null) {
            listener.onButtonNegativeClicked();
        }
    }

    /**
     * Dismissal happens only inside the listener check, so with no listener the positive button
     * leaves the dialog open.
     */
    private void onPositiveClicked(View v) {
        if (listener != null) {
            dismiss();
            listener.onButtonPositiveClicked();
        }
    }

    public TwoButtonDialog setNegativeButton(@ResId int resId) {
        this.negativeButtonResId = resId;
        return this;
    }

    public TwoButtonDialog setPositiveButton(@ResId int resId) {
        this.positiveButtonResId = resId;
        return this;
    }

    public TwoButtonDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public TwoButtonDialog setTitleRes(@ResId int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public TwoButtonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public TwoButtonDialog setCancelable3(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_error_two_buttons);
        // Applied here rather than in the setter, so the value held when the dialog is first
        // created is what counts.
        setCancelable(cancelable);
        // dismiss does not trigger the cancel listener, so onDialogCanceled fires only for a real
        // cancel such as a back press, never after a button click.
        if (cancelable) {
            setOnCancelListener(this::onCancelled);
        }

        final TextView textView = findViewById(R.id.tvErrorDialogTwoButtonMessage);
        // A null or empty message shows the title string in the message view instead.
        if (TextUtils.isEmpty(message)) {
            textView.setText(titleResId);
        } else {
            textView.setText(message);
        }

        final Button btnNegative = findViewById(R.id.btnErrorDialogTwoButtonNegative);
        btnNegative.setText(negativeButtonResId);
        btnNegative.setOnClickListener(this::onNegativeClicked);

        final Button btnPositive = findViewById(R.id.btnErrorDialogTwoButtonPositive);
        btnPositive.setText(positiveButtonResId);
        btnPositive.setOnClickListener(this::onPositiveClicked);
    }

    public interface ChoiceListener {

        void onButtonNegativeClicked();

        void onButtonPositiveClicked();

        void onDialogCanceled();
    }
}
