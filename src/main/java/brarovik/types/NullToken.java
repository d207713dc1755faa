package brarovik.types;

/**
 * A marker parameter of the OTP providers; it holds nothing to release.
 */
public class NullToken implements Token {

    /**
     * Nothing to release: this marker holds no state.
     */
    @Override
    public void release() {
    }
}
