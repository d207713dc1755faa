package brarovik.fetch;

/**
 * Connection settings of the provisioning session.
 */
public enum ConfigHolder {
    DEFAULT(30000);

    private final int timeoutMillis;

    ConfigHolder(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /** @return the connect and read timeout in milliseconds */
    public int getConfig() {
        return timeoutMillis;
    }
}
