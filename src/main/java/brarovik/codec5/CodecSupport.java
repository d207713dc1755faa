package brarovik.codec5;

/**
 * Marker class of the codec support code; callers only name it as a class in the lists of
 * classes handed to the integrity check.
 */
public final class CodecSupport {

    /**
     * Never instantiated; callers only name the class.
     */
    private CodecSupport() {
    }
}
