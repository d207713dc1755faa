package brarovik.signin2;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import brarovik.parcel.ParcelReader;

public final class AuthAccountResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Intent intent = null;
        int version = 0;
        // The end offset bounds the field loop; fields may arrive in any order and missing ones
        // keep their defaults of 0 or null.
        int end = ParcelReader.validateObjectHeader(source);
        int resultCode = 0;

        while(source.dataPosition() < end) {
            int header = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(source, header);
                    break;
                case 2:
                    resultCode = ParcelReader.readInt(source, header);
                    break;
                case 3:
                    intent = ParcelReader.createParcelable(source, header, Intent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped so payloads with extra fields still parse.
                    ParcelReader.skipUnknownField(source, header);
            }
        }

        // Fails if reading stopped short of or past the declared end.
        ParcelReader.ensureAtEnd(source, end);
        return new AuthAccountResult(version, resultCode, intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AuthAccountResult[size];
    }
}
