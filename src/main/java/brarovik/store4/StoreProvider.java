/*
 * Lazily creates one shared StoreImpl on the first request; getInstance is synchronized, so
 * concurrent first calls receive the same instance.
 */
package brarovik.store4;

import java.io.UnsupportedEncodingException;

import brarovik.storage.StoreImpl;

public final class StoreProvider {
  private static Store instance;

  public synchronized static Store getInstance()
      throws UnsupportedEncodingException {
    if (instance == null) {
      instance = new StoreImpl();
    }
    return instance;
  }
}
