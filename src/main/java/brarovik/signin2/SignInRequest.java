package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.auth.ResolveAccountRequest;
import brarovik.parcel.ParcelSpec;
import brarovik.parcel.ParcelWriter;
import brarovik.parcel.ParcelableBase;

@ParcelSpec.Class(creator = "SignInRequestCreator")
public final class SignInRequest extends ParcelableBase {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    @ParcelSpec.VersionField(id = 1)
    public final int protocolVersion;
    @ParcelSpec.Field(getter = "getResolveAccountRequest", id = 2)
    public final ResolveAccountRequest resolveAccountRequest;

    @ParcelSpec.Constructor
    public SignInRequest(@ParcelSpec.Param(id = 1) int protocolVersion, @ParcelSpec.Param(id = 2) ResolveAccountRequest resolveAccountRequest) {
        this.protocolVersion = protocolVersion;
        this.resolveAccountRequest = resolveAccountRequest;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int outFixedStart = ParcelWriter.beginObjectHeader(dest);
        // Ids 1 and 2 must match SignInRequestCreator; changing an id breaks payloads already
        // exchanged.
        ParcelWriter.writeInt(dest, 1, this.protocolVersion);
        // The nested request is written as its own object with its own header.
        ParcelWriter.writeParcelable(dest, 2, this.resolveAccountRequest, flags, false);
        ParcelWriter.finishObjectHeader(dest, outFixedStart);
    }
}
