package brarovik.api;

/**
 * A no-op runnable that does nothing.
 */
public final class NoOpRunnable implements Runnable {
  /**
   * One shared instance suffices because the runnable has no state.
   */
  public static final NoOpRunnable INSTANCE = new NoOpRunnable();

  /**
   * Private so that only the single shared instance exists.
   */
  private NoOpRunnable() {}

  @Override
  public final void run() {}
}
