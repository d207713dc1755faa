/*
 * Reconstructs a SignInRequest from a SafeParcel, reading the version from field 1 and the nested
 * request from field 2 through zat.CREATOR.
 */
package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Both values start at defaults, so a parcel that omits a field gives version 0 or a null
        // request.
        int version = 0;
        int end = SafeParcelReader.validateObjectHeader(source);
        zat resolveAccountRequest = null;

        while(source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    resolveAccountRequest = SafeParcelReader.createParcelable(source, header, zat.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped by their encoded size, which keeps later
                    // headers readable.
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        // Rejects the parcel if reading stopped anywhere but the recorded end.
        SafeParcelReader.ensureAtEnd(source, end);
        return new SignInRequest(version, resolveAccountRequest);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInRequest[size];
    }
}
