package brarovik.ui;

import java.util.EnumMap;
import java.util.Map;

import brarovik.fingerprint.DeviceFingerprintConfig;

/**
 * The request a token handler builds for the OTP provisioning: the device fingerprint config and key length it
 * was made for, the key of the exchange, its parameters, authentication, service and the last status reported.
 */
public class StatusListener {

    private final DeviceFingerprintConfig config;
    private final int length;
    /**
     * One value per parameter. Setting the same key again replaces the earlier value.
     */
    private final Map<ParameterKey, byte[]> parameters = new EnumMap<>(ParameterKey.class);
    private byte keyType;
    private byte[] key;
    private byte[] authKey;
    private byte[] authValue;
    private String service;
    private String status;

    public StatusListener(DeviceFingerprintConfig config, int length) {
        this.config = config;
        this.length = length;
    }

    public void setKey(byte type, byte[] key) {
        keyType = type;
        // Arrays are stored as given, not copied, so later changes by the caller show through.
        this.key = key;
    }

    public void setParameter(ParameterKey name, byte[] value) {
        parameters.put(name, value);
    }

    public void setAuthentication(byte[] key, byte[] value) {
        authKey = key;
        authValue = value;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void onStatus(String status) {
        // Only the latest status is kept. Each call overwrites the previous one.
        this.status = status;
    }
}
