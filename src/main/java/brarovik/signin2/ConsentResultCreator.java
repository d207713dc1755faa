/*
 * Reads a ConsentResult back from a parcel, filling the scope list from field 1 and the token from
 * field 2 until the header's recorded end.
 */
package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConsentResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        String token = null;
        int end = SafeParcelReader.validateObjectHeader(source);
        // If field 1 is absent, the scope list stays null rather than empty.
        ArrayList<String> grantedScopes = null;

        while(source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    grantedScopes = SafeParcelReader.createStringList(source, header);
                    break;
                case 2:
                    token = SafeParcelReader.createString(source, header);
                    break;
                default:
                    // Skipping unknown ids by their size keeps the cursor aligned for the next
                    // header.
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        // Fails when the cursor does not stop exactly at the recorded end.
        SafeParcelReader.ensureAtEnd(source, end);
        return new ConsentResult(grantedScopes, token);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConsentResult[size];
    }
}
