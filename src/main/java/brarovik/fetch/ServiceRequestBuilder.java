package brarovik.fetch;

import java.net.URL;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import brarovik.certpin.EpsAuthOptions;
import brarovik.store.Entry;
import util.keyexchange.SecureSession;

/**
 * Gathers a store, an endpoint, an optional content type, a config holder, a realm and an RSA
 * public key given as raw exponent and modulus bytes, and builds a SecureSession from them. Three
 * convenience constructors all lead into one that stores every argument unchecked; an RSAPublicKey
 * is first split into its BigInteger parts. Headers default to an empty map and the policy to a
 * new EpsAuthOptions. Either can be replaced before build applies them to the session it returns.
 */
public class ServiceRequestBuilder {

    private Entry store = null;
    private URL endpoint = null;
    /**
     * Null for the constructors that take no content type.
     */
    private String contentType = null;
    private ConfigHolder listener = null;
    private String realm = null;
    /**
     * When built from an RSAPublicKey this holds BigInteger.toByteArray output: big-endian two's
     * complement, which can start with an extra zero byte.
     */
    private byte[] exponent = null;
    /**
     * Produced the same way as exponent, so a modulus with its top bit set gains a leading zero
     * byte.
     */
    private byte[] modulus = null;
    private Map<String, Entry> headers = new HashMap<>();
    private EpsAuthOptions policy = new EpsAuthOptions();

    /**
     * pkey is dereferenced immediately, so a null key fails here rather than at build.
     */
    public ServiceRequestBuilder(Entry store, URL endpoint, ConfigHolder listener, String realm, RSAPublicKey pkey) {
        this(store, endpoint, null, listener, realm, pkey.getPublicExponent().toByteArray(), pkey.getModulus().toByteArray());
    }

    public ServiceRequestBuilder(Entry store, URL endpoint, String contentType, ConfigHolder listener, String realm, RSAPublicKey pkey) {
        this(store, endpoint, contentType, listener, realm, pkey.getPublicExponent().toByteArray(), pkey.getModulus().toByteArray());
    }

    public ServiceRequestBuilder(Entry store, URL endpoint, ConfigHolder listener, String realm, byte[] exponent, byte[] modulus) {
        this(store, endpoint, null, listener, realm, exponent, modulus);
    }

    /**
     * The constructor every other one delegates to; nothing is validated, so null arguments are
     * stored as given.
     */
    public ServiceRequestBuilder(Entry store, URL endpoint, String contentType, ConfigHolder listener, String realm, byte[] exponent, byte[] modulus) {
        this.store = store;
        this.endpoint = endpoint;
        this.contentType = contentType;
        this.listener = listener;
        this.realm = realm;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    /**
     * Replaces the default map by reference instead of merging into it.
     */
    public ServiceRequestBuilder setHeaders(Map<String, Entry> headers) {
        this.headers = headers;
        return this;
    }

    public ServiceRequestBuilder setPolicy(EpsAuthOptions policy) {
        this.policy = policy;
        return this;
    }

    /**
     * listener.getConfig() is read only at build time, so a null listener fails here and not at
     * construction. Headers and policy are applied after the session is created.
     */
    public EpsConfiguration build() {

        SecureSession session = new SecureSession(this.store, this.endpoint, this.contentType, this.listener.getConfig(), this.realm, this.exponent, this.modulus);
        session.setEntries(headers);
        session.setPool(policy);

        return session;

    }

}
