package brarovik.backpressure;

/** A marker annotation. */
public @interface Flagged {
}
