package brarovik.secure;

/**
 * Secret bytes that can give copies of themselves as a new container.
 */
public interface ByteSource extends brarovik.data.ByteSource {

    /**
     * @return an independent copy holding the same bytes
     */
    ByteSource copySource();

    /**
     * @return an independent copy seen as a secret value
     */
    OtpValue copyValue();
}
