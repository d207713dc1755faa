package brarovik.pin;

import brarovik.codec5.StringDecoder;
import brarovik.config.PinConfig;
import brarovik.legacy.LegacyPinDialog;
import brarovik.store3.StoreFactory;
import brarovik.types.Factory;
import util.ui.pin.view.DefaultPinUi;

/** Entry point that creates the PIN UI components. */
public class PinManager {

  /**
   * Create a new PinManager.
   *
   * @param cfg Configuration
   */
  private PinManager(PinConfig cfg) {
  }

  /**
   * Create a PinManager.
   *
   * @param cfg Configuration
   * @return Configured PinManager
   */
  public static PinManager create(PinConfig cfg) {
    // Fails before any store is created when the config is null.
    StringDecoder.requireAllNonNull(cfg);
    // Creating the store factory is a side effect of every create call, and it happens before the
    // manager exists.
    Factory.create(StoreFactory.create());
    // The constructor does not keep the config, so it only needs to pass the null check.
    return new PinManager(cfg);
  }

  /**
   * Create the default UI.
   *
   * @return PinUi implementation
   */
  public PinUi createDefault() {
    // Each call returns a new UI instance and nothing is cached.
    return new DefaultPinUi();
  }

  /**
   * Construct a PIN dialog.
   *
   * @return a new PinDialog instance
   */
  @Deprecated
  public PinDialog createLegacy() {
    return new LegacyPinDialog();
  }
}
