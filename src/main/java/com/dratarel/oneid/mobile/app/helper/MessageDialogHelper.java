/*
 * Shows the dialogs that need an activity instance: calling support about certificate errors,
 * reopening network settings, fingerprint errors and lockout, and choosing a certificate from a
 * list. Each method builds a dialog bound to the activity given at construction. The buttons are
 * wired to activity methods such as startCallIntent, connectionErrorPositiveButtonClick or the
 * settings result launcher. Fingerprint error dialogs are stored on the activity so that a new one
 * can dismiss the previous one.
 */
package com.dratarel.oneid.mobile.app.helper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.ArrayAdapter;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;
import com.dratarel.oneid.mobile.app.dialog.ButtonType;
import com.dratarel.oneid.mobile.app.dialog.WarningDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.function.BiConsumer;

import brarovik.dialogs.TwoButtonDialog;
import brarovik.dialogs.MessageDialogBuilder;
import brarovik.dto.CertificateKeyInfo;
import brarovik.util3.FieldFormatter;

public class MessageDialogHelper {

    private final BaseAppCompatActivity activity;

    public MessageDialogHelper(BaseAppCompatActivity activity) {
        this.activity = new WeakReference<>(activity).get();
    }

    /**
     * The message resource needs a format slot for the support phone number from the
     * configuration's contact entry. Call dials that same number, and Cancel runs
     * negativeButtonClickAction when it is non-null. The dialog is marked non-cancelable through
     * setCancelable3(false), and onDialogCanceled does nothing.
     */
    public void showCallContactDialog(int errorMessageID, final Runnable negativeButtonClickAction) {
        TwoButtonDialog.create(activity)
                .setMessage(String.format(activity.getString(errorMessageID), OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("phone")))
                .setNegativeButton(R.string.common_button_cancel)
                .setPositiveButton(R.string.common_button_call)
                .setListener(new TwoButtonDialog.ChoiceListener() {
                    @Override
                    public void onButtonPositiveClicked() {
                        activity.startCallIntent(OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("phone"));
                    }

                    @Override
                    public void onButtonNegativeClicked() {
                        if (negativeButtonClickAction == null) {
                            return;
                        }

                        negativeButtonClickAction.run();
                    }

                    @Override
                    public void onDialogCanceled() {}
                })
                .setCancelable3(false)
                .show();

    }

    /**
     * Retry defers to the activity's connectionErrorPositiveButtonClick, and cancelling the dialog
     * navigates back.
     */
    public void showConnectionSettingsDialog() {
        if (activity == null) {
            return;
        }

        WarningDialog.create(activity)
                .setType(ButtonType.NEUTRAL)
                .setTitleRes(R.string.connection_settings_are_turned_off)
                .setNegativeButtonText(R.string.title_settings)
                .setPositiveButtonText(R.string.common_button_retry)
                .setListener(new WarningDialog.WarningDialogListener() {
                    @Override
                    public void onButtonPositiveClicked() {
                        activity.connectionErrorPositiveButtonClick();
                    }

                    @Override
                    public void onButtonNegativeClicked() {
                        final String SETTINGS;
                        // Below Android O (API 26) the general settings screen opens; from O on,
                        // the wireless settings screen opens instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            SETTINGS = Settings.ACTION_SETTINGS;
                        } else {
                            SETTINGS = Settings.ACTION_WIRELESS_SETTINGS;
                        }

                        // Launched through the activity's result launcher, so the activity gets a
                        // callback when the user returns from settings.
                        activity.openNetworkConnectionSettings.launch(new Intent(SETTINGS));
                    }

                    @Override
                    public void onDialogCanceled() {
                        activity.onBackPressed();
                    }
                })
                .setCancelable2(true)
                .show();
    }


    /**
     * Same title and buttons as showConnectionSettingsDialog, but all button and cancel handling
     * goes to the caller's listener.
     */
    public void showSettingsDialog(WarningDialog.WarningDialogListener listener) {
        if (activity == null) {
            return;
        }

        WarningDialog.create(activity)
                .setType(ButtonType.NEUTRAL)
                .setTitleRes(R.string.connection_settings_are_turned_off)
                .setNegativeButtonText(R.string.title_settings)
                .setPositiveButtonText(R.string.common_button_retry)
                .setListener(listener)
                .setCancelable2(true)
                .show();
    }

    /**
     * Dismisses any fingerprint error dialog still showing before it stores and shows the new one,
     * so only the latest one from this method stays on screen.
     */
    public void showFingerprintError(int stringResourceId) {
        if (activity == null) {
            return;
        }
        if (activity.getFingerprintErrorDialog() != null && activity.getFingerprintErrorDialog().isShowing()) {
            activity.getFingerprintErrorDialog().dismiss();
        }
        activity.setFingerprintErrorDialog(MessageDialogBuilder.create(activity).setMessage(activity.getString(stringResourceId)));
        activity.getFingerprintErrorDialog().show();
    }

    /**
     * Disables the fingerprint UI and removes any stored error dialog before showing the
     * too-many-attempts message; this lockout dialog is not stored on the activity.
     */
    public void showFingerprintLockout() {
        if (activity == null) {
            return;
        }

        if (activity.getFingerprintAuthentication() != null) {
            activity.getFingerprintAuthentication().updateUI(false);
        }
        if (activity.getFingerprintErrorDialog() != null && activity.getFingerprintErrorDialog().isShowing())
            activity.getFingerprintErrorDialog().dismiss();

        MessageDialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.bio_auth_label_too_many_failed_attempts))
                .show();
    }

    /**
     * Rows are the certificate owner strings produced by FieldFormatter. selectListener receives
     * the dialog and the tapped row's position, and the cancel button only dismisses.
     */
    public void showCertificateSelection(List<CertificateKeyInfo> certificateList, BiConsumer<DialogInterface, Integer> selectListener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_modal_title_select_certificate)
                .setNegativeButton(R.string.common_button_cancel, (dialog, which) -> dismissDialog(dialog, which))
                .setAdapter(new ArrayAdapter<>(activity, R.layout.certificate_list_item, FieldFormatter.formatCertificateOwners(certificateList)), selectListener::accept)
                .create()
                .show();

    }

    private static void dismissDialog(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
