package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.safeparcel.ParcelReader;

public final class ValidateAccountRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the position where this object ends; fields are read until it is
        // reached.
        int headerAndSize = ParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        while (parcel.dataPosition() < headerAndSize) {
            int header = ParcelReader.readHeader(parcel);
            if (ParcelReader.getFieldId(header) != 1) {
                // Any field other than 1 is skipped, so extra fields written by newer senders are
                // ignored.
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                versionCode = ParcelReader.readInt(parcel, header);
            }
        }
        // Throws unless the read ends exactly at the recorded object end.
        ParcelReader.ensureAtEnd(parcel, headerAndSize);
        return new ValidateAccountRequest(versionCode);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ValidateAccountRequest[size];
    }
}
