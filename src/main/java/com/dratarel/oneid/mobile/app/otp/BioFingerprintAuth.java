/*
 * Turns fingerprint authentication events from the OneID SDK into UI reactions on one
 * BaseAppCompatActivity. createCallbacks hands out an inner callback object that reads the
 * activity field, so every callback acts on the activity given at construction. Lockouts,
 * unrecognised fingers and help messages become dialogs. An invalidated biometric key turns off
 * biometric auth, and a successful SDK result is forwarded to the activity's fingerprint
 * authentication handler.
 */
package com.dratarel.oneid.mobile.app.otp;

import android.os.Build;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks;

import java.lang.ref.WeakReference;

import brarovik.dialogs.MessageDialogBuilder;

public class BioFingerprintAuth {

    private final BaseAppCompatActivity activity;

    public BioFingerprintAuth(BaseAppCompatActivity activity) {
        BaseAppCompatActivity tmpActivity = activity;
        this.activity = new WeakReference<>(tmpActivity).get();;
    }

    public IOneIdBioFingerprintAuthenticationCallbacks createCallbacks() {
        return new BioAuthCallbacks();
    }

    /**
     * The private constructor means instances come only from createCallbacks.
     */
    public class BioAuthCallbacks implements IOneIdBioFingerprintAuthenticationCallbacks {
        private BioAuthCallbacks() {}

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            // 7: too many attempts, sensor locked out
            if (errMsgId == 7) {
                activity.getMessageDialogHelper().showFingerprintLockout();
            }
        }

        @Override
        public void onAuthenticationFailed() {
            if (activity == null) {
                return;
            }
            // Below API 28, a "not recognized" error is shown for each failed read; from API 28
            // on, nothing is shown here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                activity.getMessageDialogHelper().showFingerprintError(R.string.bio_auth_label_fingerprint_not_recognized);
            }
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            if (activity == null) {
                return;
            }
            // 5: finger moved too fast
            if (helpMsgId == 5) {
                activity.getMessageDialogHelper().showFingerprintError(R.string.bio_auth_label_finger_moved_too_fast);
            } else {
                // Any other help code shows the SDK-provided help text verbatim in a plain message
                // dialog.
                MessageDialogBuilder.create(activity)
                        .setMessage(helpString.toString())
                        .show();
            }

        }

        /**
         * Does nothing; this class updates the activity on a recognised fingerprint only through
         * onSuccess.
         */
        @Override
        public void onAuthenticationSucceeded() {
        }

        @Override
        public void onStartFPSensor() {

        }

        @Override
        public void onError(int rc) {
            if (activity == null) {
                return;
            }

            // Biometric key was invalidated
            if (rc == 6216) {
                // If disabling throws, the SDK error dialog is shown instead of the invalidation
                // message. Either way, the activity's fingerprint handler, if present, then gets
                // updateUI(false).
                try {
                    // Disable fingerprint authentication
                    activity.getSecurityProvider().disableBioAuth();
                    MessageDialogBuilder.create(activity)
                            .setMessage(activity.getString(R.string.bio_auth_label_token_invalidated))
                            .show();
                } catch (OneIDSDKException exception) {
                    ErrorDialogHelper.handleError(activity, exception);
                }
                if (activity.getFingerprintAuthentication() != null) {
                    activity.getFingerprintAuthentication().updateUI(false);
                }
            }
        }

        /**
         * Hands the SDK's input data to the activity's fingerprint handler, if one is set.
         */
        @Override
        public void onSuccess(IOneIDBioFingerAuthInput inputData) {
            if (activity == null) {
                return;
            }
            if (activity.getFingerprintAuthentication() != null) {
                activity.getFingerprintAuthentication().onFingerprintRecognized(inputData);
            }
        }
    }
}
