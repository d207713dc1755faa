package brarovik.backpressure;

/** Backpressure handling kind for reactive APIs. */
public enum BackpressureKind {
    PASS_THROUGH,
    FULL,
    SPECIAL,
    UNBOUNDED_IN,
    ERROR,
    NONE;
}
