package util.codec.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import brarovik.identity.DeviceIdProvider;
import util.crypto.keystore.AppContextHolder;

/**
 * Collects the device identifiers a fingerprint draws on into one byte buffer. Identifiers the app may not read
 * throw SecurityException; an identifier the device does not have adds nothing.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceIdCollector {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private static Context context() {
        return AppContextHolder.getInstance().getContext();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void writeBytes(byte[] bytes) throws IOException {
        if (bytes != null) {
            out.write(bytes);
        }
    }

    private void writeText(String text) throws IOException {
        if (text != null) {
            writeBytes(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Adds the identifier bytes of the device (DeviceIdProvider). */
    public void appendEncryptedId() throws IOException {
        writeBytes(DeviceIdProvider.getInstance().getIdBytes());
    }

    public void collectAndroidId() throws IOException {
        writeText(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** Adds the build identity of the device. */
    public void upload() {
        try {
            writeText(Build.FINGERPRINT);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void collectSubscriberId() throws IOException {
        writeText(telephony().getSubscriberId());
    }

    public void collectDeviceSerial() throws IOException {
        writeText(Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL);
    }

    public void collectPhoneIdentity() throws IOException {
        writeText(telephony().getDeviceId());
    }

    public void collectSimIdentity() throws IOException {
        writeText(telephony().getSimSerialNumber());
    }

    public void collectImei() throws IOException {
        writeText(Build.VERSION.SDK_INT >= 26 ? telephony().getImei() : telephony().getDeviceId());
    }

    public void collectMeid() throws IOException {
        writeText(Build.VERSION.SDK_INT >= 26 ? telephony().getMeid() : telephony().getDeviceId());
    }

    public byte[] getData() {
        return out.toByteArray();
    }
}
