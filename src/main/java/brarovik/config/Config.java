package brarovik.config;

/**
 * The SDK settings, read from the YAML settings file (oneid_sdk_env.yml) of the app's assets.
 * Each nested class is one level of the file, e.g. oneId.oneIdServer.url.
 */
public class Config {
    /**
     * A section missing from the file leaves its field null, since no getter supplies defaults.
     * Every class here keeps a public no-argument constructor and setters so the YAML bean mapping
     * can fill each level.
     */
    private OneId oneId;
    private TokenProvider tokenProvider;

    public OneId getOneId() {
        return oneId;
    }

    public void setOneId(final OneId oneId) {
        this.oneId = oneId;
    }

    public TokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public void setTokenProvider(final TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    /**
     * The app's name at the OneID server and where that server is.
     */
    public static class OneId {
        private String applicationName;
        private Server oneIdServer;

        public String getApplicationName() {
            return applicationName;
        }

        public void setApplicationName(final String applicationName) {
            this.applicationName = applicationName;
        }

        public Server getOneIdServer() {
            return oneIdServer;
        }

        public void setOneIdServer(final Server oneIdServer) {
            this.oneIdServer = oneIdServer;
        }
    }

    /**
     * Also the base of TokenProviderServer, so the url key sits at the same level under both
     * servers.
     */
    public static class Server {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(final String url) {
            this.url = url;
        }
    }

    /**
     * The root policy (a name of ExitMode) and the server that provisions the OTP token.
     */
    public static class TokenProvider {
        /**
         * Kept as text; nothing here checks it against the ExitMode names, so a misspelled policy
         * passes loading.
         */
        private String rootPolicy;
        private TokenProviderServer tokenProviderServer;

        public String getRootPolicy() {
            return rootPolicy;
        }

        public void setRootPolicy(final String rootPolicy) {
            this.rootPolicy = rootPolicy;
        }

        public TokenProviderServer getTokenProviderServer() {
            return tokenProviderServer;
        }

        public void setTokenProviderServer(final TokenProviderServer tokenProviderServer) {
            this.tokenProviderServer = tokenProviderServer;
        }
    }

    /**
     * The provisioning server's address and the RSA public key that protects the token in transit.
     */
    public static class TokenProviderServer extends Server {
        private Key key;

        public Key getKey() {
            return key;
        }

        public void setKey(final Key key) {
            this.key = key;
        }
    }

    /**
     * RSA public key: an id plus modulus and exponent, each given as hex text under data.hex.
     */
    public static class Key {
        private String id;
        private KeyPart modulus;
        private KeyPart exponent;

        public String getId() {
            return id;
        }

        public void setId(final String id) {
            this.id = id;
        }

        public KeyPart getModulus() {
            return modulus;
        }

        public void setModulus(final KeyPart modulus) {
            this.modulus = modulus;
        }

        public KeyPart getExponent() {
            return exponent;
        }

        public void setExponent(final KeyPart exponent) {
            this.exponent = exponent;
        }
    }

    public static class KeyPart {
        private Data data;

        public Data getData() {
            return data;
        }

        public void setData(final Data data) {
            this.data = data;
        }
    }

    /**
     * The hex text is neither parsed nor validated here; a malformed value passes loading.
     */
    public static class Data {
        private String hex;

        public String getHex() {
            return hex;
        }

        public void setHex(final String hex) {
            this.hex = hex;
        }
    }
}
