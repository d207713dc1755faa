package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.safeparcel.AbstractSafeParcelable;
import brarovik.safeparcel.ParcelWriter;
import brarovik.safeparcel.SafeParcelable;

/**
 * Holds only its version code; the one field is still written so readers get a full object.
 */
@Deprecated
@SafeParcelable.a(creator = "ValidateAccountRequestCreator")
public final class ValidateAccountRequest extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ValidateAccountRequest> CREATOR = new ValidateAccountRequestCreator();

    /**
     * A field that carries only a version code and has no getter.
     */
    @SafeParcelable.g(id = 1)
    public final int versionCode;

    @SafeParcelable.b
    public ValidateAccountRequest(@SafeParcelable.e(id = 1) int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Even an object with one field gets the header and size, so readers can skip over it as a
        // whole.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, this.versionCode);
        ParcelWriter.finishObjectHeader(out, beginObjectHeader);
    }
}
