package brarovik.api;

/**
 * A message part with a label and a title.
 */
public interface Labeled {
    /**
     * Tracked hands this label out as the message's tracking id.
     */
    String getLabel();

    String getTitle();
}
