/*
 * Rebuilds a SignInResponse by reading fields until the object header's recorded end: id 1 as the
 * version, id 2 as a ConnectionResult and id 3 through zav.CREATOR.
 */
package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        zav resolveAccountResponse = null;
        ConnectionResult connectionResult = null;
        // The defaults stand for any field the parcel leaves out: version 0, and null for both
        // objects.
        int version = 0;
        // The returned end is an absolute position, so the loop below stops at this object's
        // boundary and does not read into data that follows it.
        int end = SafeParcelReader.validateObjectHeader(source);

        while(source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(source, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    resolveAccountResponse = SafeParcelReader.createParcelable(source, header, zav.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        // Fails unless the cursor sits exactly at that end.
        SafeParcelReader.ensureAtEnd(source, end);
        return new SignInResponse(version, connectionResult, resolveAccountResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
