package brarovik.buildinfo;

import brarovik.annotation.NonNull;

/**
 * Source of EMV data.
 */
public interface EmvSource {
    @NonNull
    com.welrotec.idp.mobile.qr.emv.a getEmvData();
}
