package brarovik.reflect;

/**
 * Named in the class lists that the integrity probes hand to the token service; nothing calls it.
 */
public final class ReflectiveAccessReader {

    /**
     * Private and empty: the class is only referenced by name.
     */
    private ReflectiveAccessReader() {
    }
}
