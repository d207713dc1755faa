package brarovik.pin;

import brarovik.types.Copyable;

/** Listener for PIN comparison results. */
@Deprecated
public interface PinComparisonListener {
  /**
   * Called when PIN comparison completes.
   *
   * @param pin First PIN entered
   * @param repeat Second PIN entered
   */
  @Deprecated
  void onPinCompared(Copyable pin, Copyable repeat);
}
