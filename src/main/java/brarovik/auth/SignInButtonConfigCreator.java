/*
 * Rebuilds a SignInButtonConfig by reading tagged fields until the object's end. Fields that are
 * not present keep zero defaults and a null scope array, and unrecognised ids are skipped.
 */
package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInButtonConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int buttonSize = 0;
        int colorScheme = 0;
        int headerAndSize = SafeParcelReader.validateObjectHeader(parcel);
        Scope[] scopes = null;
        int versionCode = 0;
        while (parcel.dataPosition() < headerAndSize) {
            int header = SafeParcelReader.readHeader(parcel);
            // Holds the field id read from the header, which decides which value the field fills.
            int size = SafeParcelReader.getFieldId(header);
            if (size == 1) {
                versionCode = SafeParcelReader.readInt(parcel, header);
            } else if (size == 2) {
                buttonSize = SafeParcelReader.readInt(parcel, header);
            } else if (size == 3) {
                colorScheme = SafeParcelReader.readInt(parcel, header);
            } else if (size != 4) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // Each element is rebuilt through Scope.CREATOR, so the array holds new Scope
                // objects read from the parcel.
                scopes = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
            }
        }
        // Fails the read if the parcel position does not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, headerAndSize);
        return new SignInButtonConfig(versionCode, buttonSize, colorScheme, scopes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInButtonConfig[size];
    }
}
