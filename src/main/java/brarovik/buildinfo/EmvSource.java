package brarovik.buildinfo;

import androidx.annotation.NonNull;

/**
 * Source of EMV data.
 */
public interface EmvSource {
    @NonNull
    com.welrotec.idp.mobile.qr.emv.a getEmvData();
}
