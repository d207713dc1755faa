package brarovik.transport2;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;

/**
 * Named item with optional extra bytes.
 */
public interface EventData {
  /**
   * Gets the name.
   *
   * @return Name.
   */
  @NonNull
  String getName();

  /**
   * Gets the extra bytes.
   *
   * @return Extra bytes, may be null.
   */
  @Nullable2
  byte[] getExtras();
}
