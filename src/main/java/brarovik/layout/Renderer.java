package brarovik.layout;

/**
 * The renderer that draws a layout.
 */
public enum Renderer {
    /**
     * DEFAULT is the only constant, so values() always has length one.
     */
    DEFAULT
}
