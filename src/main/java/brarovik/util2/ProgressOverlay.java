/*
 * Shows and hides a full-screen progress overlay on one activity, with fade animations and two
 * labels that appear only after a configured delay. It also hides the soft keyboard and sets up a
 * PIN entry view with optional biometrics. The first showOverlay inflates the overlay view, which
 * is then reused. hideOverlay must therefore not be called before showOverlay has run once.
 */
package brarovik.util2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.otp.BioFingerprintAuth;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;

import java.lang.ref.WeakReference;

public class ProgressOverlay {

    private final BaseAppCompatActivity activity;

    private View overlayView;

    private long animationDuration;
    private long pleaseWaitDelay;

    public ProgressOverlay(BaseAppCompatActivity oneIdActivity) {
        this.activity = (BaseAppCompatActivity) new WeakReference<BaseAppCompatActivity>(oneIdActivity).get();
    }

    /**
     * The body runs only once: the overlay is added on top of the activity's content, filling the
     * window, and the timings are read then. A resource value of 3 seconds becomes a
     * pleaseWaitDelay of 3000 ms.
     */
    private void ensureOverlayInflated() {
        if (overlayView == null) {
            overlayView = activity.getLayoutInflater().inflate(R.layout.progress_overlay, null);
            ViewGroup.LayoutParams paramsView = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            activity.addContentView(overlayView, paramsView);
            animationDuration = activity.getResources().getInteger(R.integer.loadingScreenAnimationDuration);
            pleaseWaitDelay = activity.getResources().getInteger(R.integer.seconds_before_please_wait_appears) * 1000L;
        }
    }

    private void hideOverlayView() {
        overlayView.setVisibility(View.GONE);
    }

    public void hideKeyboard() {
        if (null == activity) return;

        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    public void hideOverlay() {
        // The overlay fades to transparent and becomes GONE only when the fade ends, so it stays
        // in the layout for the whole animation.
        overlayView.animate().setDuration(animationDuration).alpha(0f).withEndAction(() -> hideOverlayView()).start();
        overlayView.findViewById(R.id.tvPleaseWaitLabel).clearAnimation();
        overlayView.findViewById(R.id.tvLongerThenUsualLabel).clearAnimation();
        // Fading both labels to zero leaves them hidden, so the next showOverlay fades them in
        // again after the delay.
        overlayView.findViewById(R.id.tvPleaseWaitLabel).animate().setDuration(animationDuration).alpha(0f).start();
        overlayView.findViewById(R.id.tvLongerThenUsualLabel).animate().setDuration(animationDuration).alpha(0f).start();
    }

    public void showOverlay() {
        ensureOverlayInflated();

        // Visibility is restored before the fade-in because hideOverlay leaves the view GONE.
        overlayView.setVisibility(View.VISIBLE);
        overlayView.animate().setDuration(animationDuration).alpha(1f).start();
        // These animators have no start call, but a ViewPropertyAnimator starts on its own at the
        // next frame, so the labels begin fading in after pleaseWaitDelay.
        overlayView.findViewById(R.id.tvPleaseWaitLabel).animate().setDuration(animationDuration).alpha(1f).setStartDelay(pleaseWaitDelay);
        overlayView.findViewById(R.id.tvLongerThenUsualLabel).animate().setDuration(animationDuration).alpha(1f).setStartDelay(pleaseWaitDelay);
    }

    public void configurePinView(EnterPinView pinView, boolean isBiometricOn) {
        if (null == activity) return;

        // Biometrics are offered only when the security provider has them enabled and the caller
        // asks for them; this single flag drives the label, the mask view and the click listener.
        boolean isBiometricEnabled = activity.getSecurityProvider().isBioAuthEnabled() && isBiometricOn;

        String pinPromptLabel = isBiometricEnabled
                ? activity.getString(R.string.bio_auth_confirm_label_confirm_enter_pin_or_scan)
                : activity.getString(R.string.bio_auth_confirm_label_confirm_enter_pin);

        pinView.setPinMaskView(pinPromptLabel, isBiometricEnabled);

        // Text for the system biometric prompt, taken from string resources in the order title,
        // subtitle, description and negative button.
        BiometricPromptTranslations biometricPromptTranslations = new BiometricPromptTranslations(
                activity.getString(R.string.biometric_prompt_title),
                activity.getString(R.string.biometric_prompt_subtitle),
                activity.getString(R.string.biometric_prompt_description),
                activity.getString(R.string.biometric_prompt_negative_button_text)
        );

        pinView.setBiometricOnClickListener(isBiometricEnabled,
                activity.getSecurityProvider(), new BioFingerprintAuth(activity).createCallbacks(), biometricPromptTranslations);
    }

}
