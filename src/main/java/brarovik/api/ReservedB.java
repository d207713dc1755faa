package brarovik.api;

/** Reserved. */
public final class ReservedB {
}
