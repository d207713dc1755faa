/*
 * Wraps an account-authorization outcome as a SafeParcelable result: an integer result code, an
 * optional resolution Intent and a protocol version. getStatus maps the code to success or
 * canceled. writeToParcel emits the three fields under ids 1 to 3, and AuthAccountResultCreator
 * reads them back by the same ids.
 */
package brarovik.signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import brarovik.support.Nullable2;

@SafeParcelable.Class(creator = "AuthAccountResultCreator")
public final class AuthAccountResult extends AbstractSafeParcelable implements Result {
    public static final Parcelable.Creator<AuthAccountResult> CREATOR = new AuthAccountResultCreator();
    @SafeParcelable.VersionField(id = 1)
    public final int protocolVersion;
    @SafeParcelable.Field(getter = "getConnectionResultCode", id = 2)
    private int connectionResultCode;
    @SafeParcelable.Field(getter = "getRawAuthResolutionIntent", id = 3)
    @Nullable2
    private Intent authResolutionIntent;

    /**
     * Defaults to protocol version 2, result code 0 and no intent, so getStatus on a fresh
     * instance reports success.
     */
    public AuthAccountResult() {
        this(2, 0, null);
    }

    @SafeParcelable.Constructor
    public AuthAccountResult(@SafeParcelable.Param(id = 1) int version,
                             @SafeParcelable.Param(id = 2) int connectionResultCode,
                             @SafeParcelable.Param(id = 3) @Nullable2 Intent authResolutionIntent) {
        this.protocolVersion = version;
        this.connectionResultCode = connectionResultCode;
        this.authResolutionIntent = authResolutionIntent;
    }

    @Override
    public final Status getStatus() {
        // Only code 0 counts as success; any other value, including a negative one, maps to
        // canceled.
        if (this.connectionResultCode == 0) {
            return Status.RESULT_SUCCESS;
        } else {
            return Status.RESULT_CANCELED;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position marks where the object header was written, and finishObjectHeader
        // goes back to it to record the total length, so every field write must sit between these
        // two calls.
        int outFixedStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.protocolVersion);
        SafeParcelWriter.writeInt(dest, 2, this.connectionResultCode);
        // With writeNull false, a null intent is left out of the parcel, so the creator keeps its
        // null default.
        SafeParcelWriter.writeParcelable(dest, 3, this.authResolutionIntent, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, outFixedStart);
    }
}
