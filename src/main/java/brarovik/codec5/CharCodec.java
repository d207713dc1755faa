package brarovik.codec5;

/**
 * Named only in the list of classes that {@code util.link.RemoteClient} hands to the integrity
 * check; it has no members of its own.
 */
public final class CharCodec {

    /**
     * Private constructor and no members; only the class itself is named.
     */
    private CharCodec() {
    }
}
