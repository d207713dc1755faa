package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import brarovik.parcel.ParcelSpec;
import brarovik.parcel.ParcelWriter;
import brarovik.parcel.ParcelableBase;
import brarovik.support.Nullable2;

@ParcelSpec.Class(creator = "SignInResponseCreator")
public final class SignInResponse extends ParcelableBase {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    @ParcelSpec.VersionField(id = 1)
    public final int protocolVersion;
    @ParcelSpec.Field(getter = "getConnectionResult", id = 2)
    private final ConnectionResult connectionResult;
    @ParcelSpec.Field(getter = "getResolveAccountResponse", id = 3)
    @Nullable2
    private final ResolveAccountResponse resolveAccountResponse;

    /**
     * Both the connection result and the account response may be null after parsing when their
     * fields are absent.
     */
    @ParcelSpec.Constructor
    public SignInResponse(@ParcelSpec.Param(id = 1) int version, @ParcelSpec.Param(id = 2) ConnectionResult connectionResult, @ParcelSpec.Param(id = 3) @Nullable2 ResolveAccountResponse resolveAccountResponse) {
        this.protocolVersion = version;
        this.connectionResult = connectionResult;
        this.resolveAccountResponse = resolveAccountResponse;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written in id order between header begin and finish, which back-fills the
        // object length.
        int outFixedStart = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.protocolVersion);
        ParcelWriter.writeParcelable(dest, 2, this.connectionResult, flags, false);
        // A null account response is written according to the false flag; readers then leave it
        // null.
        ParcelWriter.writeParcelable(dest, 3, this.resolveAccountResponse, flags, false);
        ParcelWriter.finishObjectHeader(dest, outFixedStart);
    }

    /**
     * May be null when the parsed payload had no field 2.
     */
    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    @Nullable2
    public final ResolveAccountResponse getResolveAccountResponse() {
        return this.resolveAccountResponse;
    }
}
