package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import brarovik.parcel.ParcelReader;

public final class ConsentResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        String token = null;
        int end = ParcelReader.validateObjectHeader(source);
        // Scopes stay null when field 1 is absent, so a ConsentResult may hold a null list.
        ArrayList<String> grantedScopes = null;

        while(source.dataPosition() < end) {
            int header = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    grantedScopes = ParcelReader.createStringList(source, header);
                    break;
                case 2:
                    token = ParcelReader.createString(source, header);
                    break;
                default:
                    // Skipping unknown ids keeps older readers working when fields are added.
                    ParcelReader.skipUnknownField(source, header);
            }
        }

        // Verifies the reader ended exactly at the object end.
        ParcelReader.ensureAtEnd(source, end);
        return new ConsentResult(grantedScopes, token);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConsentResult[size];
    }
}
