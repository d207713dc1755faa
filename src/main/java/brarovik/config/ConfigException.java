package brarovik.config;

import brarovik.runtime.BaseException;

/**
 * Unchecked error for handshake parameters that the configuration cannot provide.
 */
public class ConfigException extends BaseException {
}
