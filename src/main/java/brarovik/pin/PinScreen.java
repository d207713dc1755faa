/*
 * Declares a PIN screen that shows, hides, dismisses, changes step and exposes its dialog
 * fragment.
 */
package brarovik.pin;

public interface PinScreen {
    void show();
    void hide();
    androidx.fragment.app.DialogFragment getDialogFragment();
    void dismiss();

    void setStep(int i);
}
