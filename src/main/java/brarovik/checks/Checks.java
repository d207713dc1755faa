package brarovik.checks;

import brarovik.check.Preconditions;

/**
 * The checks of {@link Preconditions}, and a null check with a message.
 */
public final class Checks extends Preconditions {

    private Checks() {
    }

    /**
     * Returns the reference, or throws NullPointerException with the message if it is null.
     */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
