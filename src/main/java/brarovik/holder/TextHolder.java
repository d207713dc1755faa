package brarovik.holder;

/**
 * Something that carries a text.
 */
public interface TextHolder {

    /**
     * @return the text, or null
     */
    String getText();
}
