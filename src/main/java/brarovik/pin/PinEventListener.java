package brarovik.pin;

import brarovik.types.Copyable;

/**
 * Event listener for PIN entry screens.
 *
 * <p>Provides callbacks for PIN entry lifecycle events.
 */
public interface PinEventListener {

  /**
   * Called when the user submits a PIN.
   *
   * @param pin The PIN string entered by the user
   */
  void onPinSubmitted(String pin);

  /**
   * Called with the two PIN values.
   *
   * @param index First value
   * @param total Second value
   */
  void onPinChanged(Copyable index, Copyable total);

  /** Called when the user cancels. */
  void onCancel();

  /**
   * Notifies listener of step transitions.
   *
   * @param currentStep The current step number
   */
  void onStepChanged(int currentStep);

  /**
   * Notifies listener of progress.
   *
   * @param current Current progress value
   * @param total Total progress value
   */
  void onProgressChanged(int current, int total);

  /** Called when PIN entry completes. */
  void onComplete();
}
