package brarovik.settings;

/**
 * Settings of a connection to a server: the connect and read timeout in milliseconds.
 */
public interface ServerSettings {
    /**
     * One value serves as both the connect and the read timeout, in milliseconds.
     */
    int getTimeout();
}
