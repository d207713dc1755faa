/*
 * Shows a single-button warning dialog. Chained setters store values that onCreate applies once,
 * so they must be set before the dialog is first shown. The confirm button and optional
 * cancellation are reported to a ConfirmListener.
 */
package brarovik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.ResId;

import org.apache.commons.lang3.StringUtils;

public class WarningDialog extends Dialog {

    private int positiveButtonResId = R.string.common_button_yes;
    private int titleResId = R.string.modal_window_label_title;
    private String message = "";
    private ConfirmListener listener = null;
    /**
     * False by default, so back presses and outside touches do nothing unless setCancelable4(true)
     * is called before the dialog is shown.
     */
    private boolean cancelable = false;

    public static WarningDialog create(@NonNull Context context) {
        return new WarningDialog(context);
    }

    public WarningDialog(
            @NonNull Context context) {
        super(context, R.style.DialogNoWindowTitle);
    }

    private void onCancelled(DialogInterface d) {
        if (listener != null) {
            listener.onDialogCanceled();
        }
    }

    /**
     * With no listener the click does nothing and the dialog stays open. Otherwise the dialog is
     * dismissed before the listener runs, and that dismissal does not produce an onDialogCanceled
     * call.
     */
    private void onConfirmClicked(View view) {
        if (listener != null) {
            dismiss();
            listener.onButtonConfirmClicked();
        }
    }

    public WarningDialog setButtonText(@ResId int resId) {
        this.positiveButtonResId = resId;
        return this;
    }

    public WarningDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public WarningDialog setTitleRes(@ResId int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public WarningDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public WarningDialog setCancelable4(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning_single_button);
        setCancelable(cancelable);
        // The cancel callback is attached only for cancelable dialogs, so onDialogCanceled cannot
        // fire otherwise.
        if (cancelable) {
            setOnCancelListener(this::onCancelled);
        }

        final TextView textView = findViewById(R.id.tvWarningDialogSingleButtonMessage);
        // isBlank also treats whitespace-only text as missing, so a message of two spaces shows
        // the title string rather than blank space.
        if (StringUtils.isBlank(message)) {
            textView.setText(titleResId);
        } else {
            textView.setText(message);
        }

        final Button btnConfirm = findViewById(R.id.btnWarningDialogSingleButtonConfirm);
        btnConfirm.setText(positiveButtonResId);
        btnConfirm.setOnClickListener(this::onConfirmClicked);
    }

    public interface ConfirmListener {

        void onButtonConfirmClicked();

        void onDialogCanceled();
    }
}
