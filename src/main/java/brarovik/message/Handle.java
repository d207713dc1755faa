package brarovik.message;

import brarovik.data.ByteSource;

/**
 * A request whose body is given as raw bytes.
 */
public interface Handle extends Request {
    ByteSource getSettings();
}
