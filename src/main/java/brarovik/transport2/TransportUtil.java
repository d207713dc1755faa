/*
 * Holds no members, and its private constructor blocks creating instances.
 */
package brarovik.transport2;

/**
 * Non-instantiable class.
 */
public final class TransportUtil {
  private TransportUtil() {
    super();
  }
}
