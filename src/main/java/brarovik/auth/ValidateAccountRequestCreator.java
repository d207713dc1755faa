/*
 * Reads a ValidateAccountRequest back from a parcel, taking field 1 as the version code and
 * skipping every other field id.
 */
package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ValidateAccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerAndSize = SafeParcelReader.validateObjectHeader(parcel);
        // The version code stays 0 when the parcel has no field 1, and if field 1 appears twice,
        // the later value wins.
        int versionCode = 0;
        while (parcel.dataPosition() < headerAndSize) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws when reading does not end exactly at the object's recorded end.
        SafeParcelReader.ensureAtEnd(parcel, headerAndSize);
        return new ValidateAccountRequest(versionCode);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ValidateAccountRequest[size];
    }
}
