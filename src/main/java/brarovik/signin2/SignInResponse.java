/*
 * Holds the reply to a sign-in call: a protocol version, a ConnectionResult and an optional
 * resolve-account response. The callback stub decodes it through CREATOR and passes it to
 * onSignInResponse, where the two getters expose the payload. writeToParcel emits the fields under
 * ids 1 to 3, which SignInResponseCreator reads back.
 */
package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import brarovik.support.Nullable2;

@SafeParcelable.Class(creator = "SignInResponseCreator")
public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    @SafeParcelable.VersionField(id = 1)
    public final int protocolVersion;
    @SafeParcelable.Field(getter = "getConnectionResult", id = 2)
    private final ConnectionResult connectionResult;
    @SafeParcelable.Field(getter = "getResolveAccountResponse", id = 3)
    @Nullable2
    private final zav resolveAccountResponse;

    @SafeParcelable.Constructor
    public SignInResponse(@SafeParcelable.Param(id = 1) int version, @SafeParcelable.Param(id = 2) ConnectionResult connectionResult, @SafeParcelable.Param(id = 3) @Nullable2 zav resolveAccountResponse) {
        // All three values are kept as given; no field is checked for null here.
        this.protocolVersion = version;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int outFixedStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.protocolVersion);
        // With writeNull false, a null connection result or resolve-account response is left out
        // of the parcel and comes back as null.
        SafeParcelWriter.writeParcelable(dest, 2, this.connectionResult, flags, false);
        SafeParcelWriter.writeParcelable(dest, 3, this.resolveAccountResponse, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, outFixedStart);
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    /**
     * Null whenever field 3 was absent from the parcel this object was read from.
     */
    @Nullable2
    public final zav getResolveAccountResponse() {
        return this.resolveAccountResponse;
    }
}
