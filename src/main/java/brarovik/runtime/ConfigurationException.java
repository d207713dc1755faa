package brarovik.runtime;

/**
 * Unchecked error for a configuration value out of its allowed range.
 */
public class ConfigurationException extends BaseException {

    public ConfigurationException(String message) {
        // The message is the only detail kept.
        super(message);
    }
}
