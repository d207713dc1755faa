/*
 * Turns throwables from the SDK and the network layer into user-facing dialogs, and for some
 * errors into navigation such as logout, closing the task or going back. handleError is the entry
 * point. It first tries handleKnownError, which logs the throwable, walks a fixed chain of
 * exception types and ends in network errors. Next it tries handleBackEndError, which maps
 * back-end status codes. If neither matches, it shows a generic unknown-error message. Both
 * helpers return true when they displayed something, so callers can chain them and fall back.
 * Dialogs come from MessageDialogBuilder, WarningDialog or the activity's MessageDialogHelper.
 */
package com.dratarel.oneid.mobile.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;
import com.dratarel.oneid.mobile.app.dialog.ButtonType;
import com.dratarel.oneid.mobile.app.dialog.WarningDialog;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;
import com.dratarel.oneid.mobile.sdk.exception.FrontEndStatusCode;
import com.dratarel.oneid.mobile.sdk.exception.OneIDAppVersionNotSupportedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDAuthException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDBadRequestException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDConnectionException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDDeviceCompromisedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDEnrollmentException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDInternalServerException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSSLException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDUnauthorizedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIdEmailMissingException;
import com.dratarel.oneid.mobile.sdk.exception.OneIdFileContentInvalidException;
import com.dratarel.oneid.mobile.sdk.exception.OneIdImportFileException;
import com.dratarel.oneid.mobile.sdk.exception.OneIdOverlappingSignatureException;
import com.dratarel.oneid.mobile.sdk.exception.OneIdVirusInDocumentException;

import java.net.SocketTimeoutException;
import java.util.Locale;

import javax.net.ssl.SSLException;

import brarovik.dialogs.MessageDialogBuilder;
import brarovik.util3.FieldFormatter;
import androidx.annotation.NonNull;

public final class ErrorDialogHelper {

    private ErrorDialogHelper() {}

    /**
     * When the exception carries an HTTP status code, the code is formatted into the with-code
     * template; for example, 503 fills that template with 503. Without a code, the plain
     * connection message is shown.
     */
    private static void showConnectionError(OneIDConnectionException e, Activity activity) {
        if (e.getHttpStatusCode() != null) {
            String message = activity.getResources().getString(R.string.connection_settings_are_turned_off_with_code);
            showMessage(activity, String.format(Locale.getDefault(), message, e.getHttpStatusCode()));
        } else {
            showMessage(activity, activity.getResources().getString(R.string.connection_settings_are_turned_off));
        }
    }

    /**
     * One-button message dialog that does nothing on OK.
     */
    private static void showMessage(Activity activity, String message) {
        MessageDialogBuilder.create(activity)
                .setMessage(message)
                .show();
    }

    /**
     * Same as showMessage, except OK triggers the activity's back navigation, so the current
     * screen is left after the user acknowledges.
     */
    private static void showMessageThenExit(final Activity activity, String message) {
        MessageDialogBuilder.create(activity)
                .setMessage(message)
                .setOkListener(new MessageDialogBuilder.OkListener() {
                    @Override
                    public void onOk() {
                        activity.onBackPressed();
                    }
                })
                .show();
    }

    /**
     * A missing or UNKNOWN front-end code gives the plain message. Any other code is shown
     * negated, so a code whose getErrorCode is -12 would display 12. Pressing OK locks the home
     * drawer closed.
     */
    private static void showDeviceCompromised(Activity activity, OneIDDeviceCompromisedException e) {
        String message;
        if (e.getFrontEndStatusCode() == null || e.getFrontEndStatusCode().equals(FrontEndStatusCode.UNKNOWN)) {
            message = activity.getResources().getString(R.string.common_device_jailbroken);
        } else {
            String messageWithCode = activity.getResources().getString(R.string.common_device_jailbroken_with_code);
            message = String.format(Locale.getDefault(), messageWithCode, -e.getFrontEndStatusCode().getErrorCode());
        }
        MessageDialogBuilder.create(activity)
                .setMessage(message)
                .setOkListener(() -> lockDrawer(activity))
                .show();
    }

    /**
     * OK calls finishAffinity, which finishes this activity and those below it in the same task.
     */
    private static void showDeactivated(Activity activity) {
        MessageDialogBuilder.create(activity)
                .setMessage(activity.getString(R.string.common_device_deactivated_label_message))
                .setOkListener(activity::finishAffinity)
                .show();
    }

    /**
     * Marked non-cancelable through setCancelable2(false). Upgrade opens the store page, not-now
     * finishes the activity, and a cancel callback falls back to back navigation.
     */
    private static void showUpgradeRequired(final Activity activity) {
        WarningDialog.create(activity)
                .setType(ButtonType.PRIMARY)
                .setTitleRes(R.string.upgrade_text)
                .setNegativeButtonText(R.string.upgrade_button_not_now)
                .setPositiveButtonText(R.string.upgrade_button_upgrade)
                .setListener(new WarningDialog.WarningDialogListener() {
                    @Override
                    public void onButtonPositiveClicked() {
                        openAppStore(activity);
                    }

                    @Override
                    public void onButtonNegativeClicked() {
                        activity.finish();
                    }

                    @Override
                    public void onDialogCanceled() {
                        activity.onBackPressed();
                    }
                })
                .setCancelable2(false)
                .show();
    }

    /**
     * The call order sets precedence: typed exceptions first, then back-end codes, then a generic
     * message. Because handleKnownError runs first, every throwable passed here gets logged.
     * Back-end call dialogs go back when cancelled. A OneIDSDKException gets the message
     * FieldFormatter builds from both the with-code and plain unknown-error texts; any other
     * throwable gets the plain text.
     */
    public static void handleError(@NonNull final BaseAppCompatActivity activity, @NonNull final Throwable t) {
        if (handleKnownError(activity, t)) {
            return;
        }
        if(handleBackEndError(activity, t, activity::onBackPressed)) {
            return;
        }

        showMessage(activity, t instanceof OneIDSDKException ?
                FieldFormatter.formatErrorMessage((OneIDSDKException) t, activity.getResources().getString(R.string.unknown_error_with_code), activity.getResources().getString(R.string.unknown_error))
                : activity.getResources().getString(R.string.unknown_error));
    }

    /**
     * Returns false for non-SDK throwables, for SDK exceptions with no back-end code, and for any
     * code not listed, so the caller can continue. Certificate problems open the call-contact
     * dialog, whose cancel button runs negativeAction. NOT_EXPECTED_APPLICATION shows a plain
     * message and ignores negativeAction.
     */
    public static boolean handleBackEndError(@NonNull final BaseAppCompatActivity activity, @NonNull final Throwable t, @NonNull Runnable negativeAction) {
        if (t instanceof OneIDSDKException && ((OneIDSDKException) t).getBackEndStatusCode() != null) {
            switch (((OneIDSDKException) t).getBackEndStatusCode()) {
                case SIGNER_USER_KEY_NOT_FOUND:
                    activity.getMessageDialogHelper().showCallContactDialog(R.string.common_error_certificate_not_valid, negativeAction);
                    return true;
                // Blocked and cancelled certificates share one message.
                case CLOUD_CERTIFICATE_BLOCKED:
                case CLOUD_CERTIFICATE_CANCELLED:
                    activity.getMessageDialogHelper().showCallContactDialog(R.string.common_error_certificate_blocked, negativeAction);
                    return true;
                case CLOUD_CERTIFICATE_EXPIRED:
                    activity.getMessageDialogHelper().showCallContactDialog(R.string.common_error_certificate_expired, negativeAction);
                    return true;
                case NOT_EXPECTED_APPLICATION:
                    showMessage(activity, activity.getString(R.string.common_error_not_expected_application));
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Each throwable is logged, wrapped in a new Exception, before any check runs. The checks run
     * in a fixed order and the first matching instanceof wins, so reordering them changes the
     * dialog for any exception that matches several listed types. Anything unmatched falls through
     * to handleNetworkError, and its result is returned.
     */
    public static boolean handleKnownError(@NonNull final BaseAppCompatActivity activity, @NonNull final Throwable t) {
        OneIdAppLogger.INSTANCE.log(new Exception(t));

        if (t instanceof OneIDDeviceCompromisedException) {
            showDeviceCompromised(activity, (OneIDDeviceCompromisedException) t);
            return true;
        }

        if (t instanceof OneIDUnauthorizedException) {
            showDeactivated(activity);
            return true;
        }

        // Session expiry logs the user out with the session-expired text instead of showing a
        // dialog here.
        if (t instanceof OneIDAuthException) {
            activity.logoutUser(activity.getString(R.string.common_error_session_expired));
            return true;
        }

        if (t instanceof OneIdImportFileException) {
            showMessage(activity, activity.getString(R.string.import_document_issues_opening_file));
            return true;
        }

        // Of the import errors, only a virus finding also navigates back after OK.
        if (t instanceof OneIdVirusInDocumentException) {
            showMessageThenExit(activity, activity.getString(R.string.import_document_contains_virus_message));
            return true;
        }

        if (t instanceof OneIdFileContentInvalidException) {
            showMessage(activity, activity.getString(R.string.import_document_content_invalid_message));
            return true;
        }
        if (t instanceof OneIDAppVersionNotSupportedException) {
            showUpgradeRequired(activity);
            return true;
        }

        if (t instanceof OneIdOverlappingSignatureException) {
            showMessage(activity, activity.getString(R.string.import_document_overlapping_signature_message));
            return true;
        }

        // Email-missing and enrollment messages embed the support phone number, read from the
        // configuration's contact entry under the key phone.
        if(t instanceof OneIdEmailMissingException) {
            String message = activity.getResources().getString(R.string.common_error_email_missing);
            showMessage(activity, String.format(Locale.getDefault(), message, OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("phone")));
            return true;
        }

        if(t instanceof OneIDEnrollmentException) {
            String message = activity.getResources().getString(R.string.new_codes_invalid);
            showMessage(activity, String.format(Locale.getDefault(), message, OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getContact().get("phone")));
            return true;
        }

        return handleNetworkError(activity, t);
    }

    /**
     * Checks run in this order: SDK server and bad-request errors; SSL errors, with the SDK's own
     * type checked before any throwable caused by SSLException; a socket-timeout cause; then
     * generic connection errors. Because the cause checks come first, a connection exception
     * caused by a timeout shows the timeout message. Returns false when nothing matched.
     */
    private static boolean handleNetworkError(@NonNull final BaseAppCompatActivity activity, @NonNull final Throwable t) {
        if (t instanceof OneIDInternalServerException) {
            showMessage(activity, activity.getResources().getString(R.string.server_error));
            return true;
        }

        if (t instanceof OneIDBadRequestException) {
            showMessage(activity, activity.getResources().getString(R.string.unknown_error));
            return true;
        }

        if (t instanceof OneIDSSLException) {
            String message = activity.getResources().getString(R.string.connection_settings_are_turned_off_with_code);
            // SSL codes are negated before being formatted into the with-code connection message,
            // as in showDeviceCompromised.
            showMessage(activity, String.format(Locale.getDefault(), message, -FrontEndStatusCode.SSL_HANDSHAKE_ERROR.getErrorCode()));
            return true;
        }

        if (t.getCause() instanceof SSLException) {
            String message = activity.getResources().getString(R.string.connection_settings_are_turned_off_with_code);
            showMessage(activity, String.format(Locale.getDefault(), message, -FrontEndStatusCode.SSL_ERROR.getErrorCode()));
            return true;
        }

        if (t.getCause() instanceof SocketTimeoutException) {
            showMessage(activity, activity.getResources().getString(R.string.common_error_socket_timeout_exception));
            return true;
        }

        if (t instanceof OneIDConnectionException) {
            OneIDConnectionException e = (OneIDConnectionException) t;
            // Only a NO_CONNECTION error while the device's internet is off opens the settings
            // dialog. Any other connection failure, including NO_CONNECTION while internet reports
            // on, shows the generic connection message.
            if (e.getFrontEndStatusCode() == FrontEndStatusCode.NO_CONNECTION && !activity.isInternetConnectionTurnedOn()) {
                activity.getMessageDialogHelper().showConnectionSettingsDialog();
                return true;
            } else {
                showConnectionError(e, activity);
                return true;
            }
        }

        return false;
    }

    /**
     * Screens without the home drawer make the lookup return null, and then nothing is locked.
     */
    private static void lockDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayoutHomePage);
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the Play Store web details page of this app's package name,
     * leaving the choice of handler to the system.
     */
    private static void startStoreIntent(Context context) {
        final String appPackageName = context.getPackageName();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }

    /**
     * Public wrapper around startStoreIntent; the upgrade dialog's positive button uses it.
     */
    public static void openAppStore(final Context context) {
        startStoreIntent(context);
    }
}
