package brarovik.json2;

/**
 * Context that is passed to {@link JsonSerializer#serialize}.
 */
public interface JsonContext {

}
