package brarovik.signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import brarovik.api.Result;
import brarovik.parcel.ParcelSpec;
import brarovik.parcel.ParcelWriter;
import brarovik.parcel.ParcelableBase;
import brarovik.support.Nullable2;

@ParcelSpec.Class(creator = "AuthAccountResultCreator")
public final class AuthAccountResult extends ParcelableBase implements Result {
    public static final Parcelable.Creator<AuthAccountResult> CREATOR = new AuthAccountResultCreator();
    @ParcelSpec.VersionField(id = 1)
    public final int protocolVersion;
    @ParcelSpec.Field(getter = "getConnectionResultCode", id = 2)
    private int connectionResultCode;
    @ParcelSpec.Field(getter = "getRawAuthResolutionIntent", id = 3)
    @Nullable2
    private Intent authResolutionIntent;

    /**
     * Defaults to protocol version 2, result code 0 and no resolution intent, which getStatus
     * reports as M0.
     */
    public AuthAccountResult() {
        this(2, 0, null);
    }

    @ParcelSpec.Constructor
    public AuthAccountResult(@ParcelSpec.Param(id = 1) int version,
                             @ParcelSpec.Param(id = 2) int connectionResultCode,
                             @ParcelSpec.Param(id = 3) @Nullable2 Intent authResolutionIntent) {
        this.protocolVersion = version;
        this.connectionResultCode = connectionResultCode;
        this.authResolutionIntent = authResolutionIntent;
    }

    @Override
    public final Status getStatus() {
        // Only code 0 maps to M0; any other code, including negatives, maps to Q0.
        if (this.connectionResultCode == 0) {
            return Status.M0;
        } else {
            return Status.Q0;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The header start must be kept and passed to finishObjectHeader so the object length can
        // be written back after the fields.
        int outFixedStart = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.protocolVersion);
        ParcelWriter.writeInt(dest, 2, this.connectionResultCode);
        // A null intent is written according to the false flag, so readers must tolerate field 3
        // being absent.
        ParcelWriter.writeParcelable(dest, 3, this.authResolutionIntent, flags, false);
        ParcelWriter.finishObjectHeader(dest, outFixedStart);
    }
}
