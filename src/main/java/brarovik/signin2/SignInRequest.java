/*
 * Carries a sign-in request across a binder: a protocol version and a resolve-account request
 * object. writeToParcel stores them as fields 1 and 2, and SignInRequestCreator rebuilds the
 * object from those ids.
 */
package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

@SafeParcelable.Class(creator = "SignInRequestCreator")
public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    @SafeParcelable.VersionField(id = 1)
    public final int protocolVersion;
    @SafeParcelable.Field(getter = "getResolveAccountRequest", id = 2)
    public final zat resolveAccountRequest;

    /**
     * Both values are stored as given; neither is checked.
     */
    @SafeParcelable.Constructor
    public SignInRequest(@SafeParcelable.Param(id = 1) int protocolVersion, @SafeParcelable.Param(id = 2) zat resolveAccountRequest) {
        this.protocolVersion = protocolVersion;
        this.resolveAccountRequest = resolveAccountRequest;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int outFixedStart = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.protocolVersion);
        // Because writeNull is false, a null request is omitted from the parcel and reads back as
        // null.
        SafeParcelWriter.writeParcelable(dest, 2, this.resolveAccountRequest, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, outFixedStart);
    }
}
