/*
 * Rebuilds an AuthAccountResult by walking the SafeParcel fields up to the end recorded in the
 * object header, matching each field id to a constructor argument.
 */
package brarovik.signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthAccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Intent intent = null;
        // A field absent from the parcel keeps its default, so a parcel with no field 1 yields
        // version 0, unlike the no-argument constructor's 2.
        int version = 0;
        int end = SafeParcelReader.validateObjectHeader(source);
        int resultCode = 0;

        while(source.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(source);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(source, header);
                    break;
                case 2:
                    resultCode = SafeParcelReader.readInt(source, header);
                    break;
                case 3:
                    intent = SafeParcelReader.createParcelable(source, header, Intent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their recorded size, so a parcel that carries
                    // extra fields still parses.
                    SafeParcelReader.skipUnknownField(source, header);
            }
        }

        // Fails when the read position does not land exactly on the recorded end.
        SafeParcelReader.ensureAtEnd(source, end);
        return new AuthAccountResult(version, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthAccountResult[size];
    }
}
