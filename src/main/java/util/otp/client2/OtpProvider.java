package util.otp.client2;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Set;
import java.util.TreeSet;

import brarovik.fetch.EpsConfiguration;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.security.AccessPolicy;
import brarovik.security.RootPolicyException;
import brarovik.token.OathToken;

/**
 * Keeps the tokens in an app-private folder, one file per registration id. Under the exit root
 * policy a token does not open on a device that looks rooted.
 */
public class OtpProvider implements com.welrotec.idp.mobile.otp.d {

    private static final String TOKEN = ".token";

    private final File folder;
    private final AccessPolicy accessPolicy;
    private final com.welrotec.idp.mobile.otp.a.b rootPolicy;

    public OtpProvider(File folder, AccessPolicy accessPolicy, com.welrotec.idp.mobile.otp.a.b rootPolicy) {
        this.folder = folder;
        this.accessPolicy = accessPolicy;
        this.rootPolicy = rootPolicy;
    }

    public OathToken createCredential(String registrationId, EpsConfiguration configuration,
                                      DeviceFingerprintConfig fingerprintConfig) throws CodedException {
        checkRootPolicy();
        File file = fileOf(registrationId);
        if (file.exists()) {
            throw new ServiceException("Token already exists");
        }
        EpsConfiguration.Provisioned provisioned = configuration.provision();
        try {
            return OathToken.create(file, provisioned.salt, provisioned.masked, binding(fingerprintConfig));
        } catch (IOException e) {
            throw new CodedException(1, 0, e, "Cannot store the token");
        }
    }

    public OathToken d(String registrationId, byte[] fingerprint) throws CodedException {
        if (registrationId == null || registrationId.isEmpty()) {
            return null;
        }
        checkRootPolicy();
        try {
            OathToken token = OathToken.load(fileOf(registrationId));
            if (token != null && !token.isBoundTo(sha256(fingerprint))) {
                throw new CodedException(1, 0, "Token bound to another device");
            }
            return token;
        } catch (IOException e) {
            throw new CodedException(1, 0, e, "Cannot read the token");
        }
    }

    @Override
    public boolean j(String registrationId) {
        File file = fileOf(registrationId);
        boolean stored = file.exists();
        if (stored && !file.delete()) {
            throw new IllegalStateException("Cannot remove " + file);
        }
        return stored;
    }

    @Override
    public boolean m(com.welrotec.idp.mobile.otp.c token) {
        return j(token.getName());
    }

    @Override
    public Set<String> n() {
        Set<String> ids = new TreeSet<>();
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(TOKEN)) {
                ids.add(file.getName().substring(0, file.getName().length() - TOKEN.length()));
            }
        }
        return ids;
    }

    private void checkRootPolicy() {
        if (rootPolicy == com.welrotec.idp.mobile.otp.a.b.I0
                && accessPolicy.a() == AccessPolicy.AccessLevel.COMPROMISED) {
            throw new RootPolicyException();
        }
    }

    private File fileOf(String registrationId) {
        if (!registrationId.matches("[0-9A-Za-z_-]+")) {
            throw new IllegalArgumentException("Bad registration id");
        }
        return new File(folder, registrationId + TOKEN);
    }

    private static byte[] binding(DeviceFingerprintConfig config) {
        return config.isEnabled() ? sha256(config.getFingerprint().getData()) : new byte[0];
    }

    private static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
