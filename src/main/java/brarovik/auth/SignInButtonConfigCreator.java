package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import brarovik.safeparcel.ParcelReader;

public final class SignInButtonConfigCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int buttonSize = 0;
        int colorScheme = 0;
        // The returned value is the end position of this object in the parcel, not a field size;
        // the loop reads fields until it reaches it.
        int headerAndSize = ParcelReader.validateObjectHeader(parcel);
        Scope[] scopes = null;
        int versionCode = 0;
        while (parcel.dataPosition() < headerAndSize) {
            int header = ParcelReader.readHeader(parcel);
            // Despite its name, size holds the field id taken from the header.
            int size = ParcelReader.getFieldId(header);
            if (size == 1) {
                versionCode = ParcelReader.readInt(parcel, header);
            } else if (size == 2) {
                buttonSize = ParcelReader.readInt(parcel, header);
            } else if (size == 3) {
                colorScheme = ParcelReader.readInt(parcel, header);
            } else if (size != 4) {
                // Ids the reader does not know are skipped, so a parcel from a newer writer with
                // extra fields still decodes.
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                scopes = ParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
            }
        }
        // Throws if the read stopped anywhere but the recorded end, which catches a damaged or
        // truncated parcel.
        ParcelReader.ensureAtEnd(parcel, headerAndSize);
        return new SignInButtonConfig(versionCode, buttonSize, colorScheme, scopes);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInButtonConfig[size];
    }
}
