package util.cipher;

class ClientConfig {
    private static long K = -7855242367764191940L;
    private brarovik.data.Entry tag;
    private String apiEndpoint;
    private String userId;
    private String secretKey;
    private String tokenValue;
    private String tenantId;
    private String domain;
    private String signingKeyPath;

    // Unscrambles an embedded string; the first four chars of the permuted buffer seed the XOR.
    private static String decode(String enc) {
        char[] ca = enc == null ? null : enc.toCharArray();
        ca = brarovik.cipher2.BitPermuter.permute(K, ca);
        for (int i = 4; i < ca.length; i++) {
            ca[i] = (char) (ca[i] ^ ca[i % 4] ^ (i - 4) * K);
        }
        return new String(ca, 4, ca.length - 4);
    }

    public ClientConfig() {
        tag = new brarovik.codec5.EncodedText(decode("").intern());
        apiEndpoint = decode("").intern();
        domain = decode("").intern();
        tokenValue = null;
        userId = null;
        secretKey = null;
        tenantId = null;
        signingKeyPath = null;
    }

    public void setKey(brarovik.data.Entry newTag) {
        tag = newTag;
    }

    public brarovik.data.Entry getKey() {
        return tag;
    }

    public void setEndpoint(String host) {
        apiEndpoint = host;
    }

    public String getEndpoint() {
        return apiEndpoint;
    }

    public void setUser(String uid) {
        userId = uid;
    }

    public String getUser() {
        return userId;
    }

    public void setSecret(String secret) {
        secretKey = secret;
    }

    public String getSecret() {
        return secretKey;
    }

    public void setToken(String tok) {
        tokenValue = tok;
    }

    public String getToken() {
        return tokenValue;
    }

    public void setRealm(String id) {
        tenantId = id;
    }

    public String getRealm() {
        return tenantId;
    }

    public void setHost(String h) {
        domain = h;
    }

    public String getHost() {
        return domain;
    }

    public void setPassword(String pw) {
        signingKeyPath = pw;
    }

    public String getPassword() {
        return signingKeyPath;
    }
}
