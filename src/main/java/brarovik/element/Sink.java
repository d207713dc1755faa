package brarovik.element;

import brarovik.otp4.Status;

/**
 * An attribute that reports its kind and its level.
 */
public interface Sink extends Source {

    /**
     * The level of this attribute, besides the kind that Source gives.
     */
    Status.Level getStatus();
}
