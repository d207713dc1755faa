/*
 * Empty holder class; its private constructor blocks creating instances.
 */
package brarovik.internal3;

/**
 * Non-instantiable class.
 */
public final class InternalUtils {

    private InternalUtils() {}
}
