/*
 * Builds a two-button warning dialog through chained setters that only store values. Everything is
 * applied once, in onCreate, when the dialog is first created, so the setters must be called
 * before it is shown. Button clicks and cancels are forwarded to an optional
 * WarningDialogListener.
 */
package com.dratarel.oneid.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;

import brarovik.util3.FieldFormatter;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import org.apache.commons.lang3.StringUtils;


public class WarningDialog extends Dialog {
    /**
     * Callbacks for the two buttons and for a cancel. onDialogCanceled fires only when the dialog
     * was made cancelable through setCancelable2.
     */
    public interface WarningDialogListener {
        void onButtonNegativeClicked();
        void onButtonPositiveClicked();
        void onDialogCanceled();
    }

    /**
     * Default labels and title, used whenever the caller does not override them.
     */
    private int positiveButtonText = R.string.common_button_yes;
    private int negativeButtonText = R.string.common_button_no;
    private int titleRes = R.string.modal_window_label_title;
    /**
     * An empty or blank message makes onCreate show titleRes as the message text instead.
     */
    private String message = "";
    private Spanned spannedMessage = null;
    private WarningDialogListener listener = null;
    /**
     * Stays null unless set, and null leaves the TextView's own break strategy in place.
     */
    private Integer breakStrategy = null;
    /**
     * Applied in onCreate, so by default back presses and outside touches do not close the dialog.
     */
    private boolean cancelable = false;
    private ButtonType type;

    public WarningDialog(@NonNull Context context) {
        super(context, R.style.DialogNoWindowTitle);
    }

    public static WarningDialog create(@NonNull Context context) {
        return new WarningDialog(context);
    }

    /**
     * Used only as the cancel listener that onCreate registers for a cancelable dialog.
     */
    private void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onDialogCanceled();
        }
    }

    /**
     * Closes the dialog first and then notifies the listener, if there is one.
     */
    private void onNegativeClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onButtonNegativeClicked();
        }
    }

    private void onPositiveClick(View view) {
        if (listener != null) {
            dismiss();
            listener.onButtonPositiveClicked();
        }
    }

    /**
     * Restyles only the positive button: its background tint comes from a theme attribute chosen
     * by type. NEUTRAL also changes the text color, and PRIMARY or any other value falls back to
     * the primary background.
     */
    private WarningDialog applyStyle() {
        Button btn = findViewById(R.id.btnWarningDialogTwoButtonPositive);

        int backgroundColor;
        switch (type) {
            case NEUTRAL:
                backgroundColor = FieldFormatter.resolveThemeAttribute(R.attr.lightBaseBackgroundColor, getContext().getTheme());
                btn.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.primaryTextColor, getContext().getTheme()));
                break;
            case CONFIRM:
                backgroundColor = FieldFormatter.resolveThemeAttribute(R.attr.successBackgroundColor, getContext().getTheme());
                break;
            case CANCEL:
                backgroundColor = FieldFormatter.resolveThemeAttribute(R.attr.errorBackgroundColor, getContext().getTheme());
                break;
            case PRIMARY:
            default:
                backgroundColor = FieldFormatter.resolveThemeAttribute(R.attr.primaryBackgroundColor, getContext().getTheme());
                break;
        }

        btn.setBackgroundTintList(ColorStateList.valueOf(backgroundColor));

        return this;
    }

    public WarningDialog setNegativeButtonText(@StringRes int stringRes) {
        negativeButtonText = stringRes;
        return this;
    }

    public WarningDialog setPositiveButtonText(@StringRes int stringRes) {
        positiveButtonText = stringRes;
        return this;
    }

    public WarningDialog setListener(WarningDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public WarningDialog setTitleRes(@StringRes int stringRes) {
        titleRes = stringRes;
        return this;
    }

    /**
     * When a spanned message is set, it is shown instead of the plain message.
     */
    public WarningDialog setSpannedMessage(Spanned spanned) {
        spannedMessage = spanned;
        return this;
    }

    public WarningDialog setMessage(String msg) {
        message = msg;
        return this;
    }

    public WarningDialog setBreakStrategy(int breakStrategy) {
        this.breakStrategy = breakStrategy;
        return this;
    }

    public WarningDialog setType(ButtonType type) {
        this.type = type;
        return  this;
    }

    /**
     * The layout must be set before applyStyle and the findViewById calls, since those look up
     * views in it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_warning_two_buttons);
        applyStyle();


        // Overrides any earlier setCancelable call made directly on the dialog, because the stored
        // flag from setCancelable2 wins here.
        setCancelable(cancelable);
        if (cancelable == true) {
            setOnCancelListener(dialog -> WarningDialog.this.onCancel(dialog));
        }


        TextView messageField = findViewById(R.id.tvWarningDialogTwoButtonMessage);
        // The message text is chosen in this order: spanned message, then a non-blank plain
        // message, then the title resource.
        if (spannedMessage != null) {
            messageField.setText(spannedMessage);
        } else { // use text String
            if (StringUtils.isBlank(message)) {
                messageField.setText(titleRes); // Set default message if other is not available
            } else {
                messageField.setText(message);
            }
        }
        if (breakStrategy != null) {
            messageField.setBreakStrategy(breakStrategy);
        }

        Button btnNegative = findViewById(R.id.btnWarningDialogTwoButtonNegative);
        btnNegative.setText(negativeButtonText);
        btnNegative.setOnClickListener(view -> WarningDialog.this.onNegativeClick(view));

        Button btnPositive = findViewById(R.id.btnWarningDialogTwoButtonPositive);
        btnPositive.setText(positiveButtonText);
        btnPositive.setOnClickListener(view -> WarningDialog.this.onPositiveClick(view));
    }

    /**
     * Stores the cancelable flag for onCreate to apply. Unlike Dialog.setCancelable, it returns
     * this so calls can be chained.
     */
    public WarningDialog setCancelable2(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
