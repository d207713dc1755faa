package brarovik.dto;

/**
 * What otp/activate gives back: the client UUID of this app instance and its hal alias.
 */
public class ActivationPayload {
    /**
     * Both fields stay null until set; nothing here checks their format.
     */
    private String clientUuid;
    /**
     * The alias is stored and returned unchanged.
     */
    private String halAlias;

    public ActivationPayload() {
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public String getHalAlias() {
        return halAlias;
    }

    public void setClientUuid(final String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public void setHalAlias(final String halAlias) {
        this.halAlias = halAlias;
    }
}
