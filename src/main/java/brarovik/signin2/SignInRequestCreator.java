package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.auth.ResolveAccountRequest;
import brarovik.parcel.ParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Version defaults to 0 and the request to null when their fields are missing.
        int version = 0;
        int end = ParcelReader.validateObjectHeader(source);
        ResolveAccountRequest resolveAccountRequest = null;

        while(source.dataPosition() < end) {
            int header = ParcelReader.readHeader(source);
            switch(ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(source, header);
                    break;
                case 2:
                    resolveAccountRequest = ParcelReader.createParcelable(source, header, ResolveAccountRequest.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped to stay compatible with newer writers.
                    ParcelReader.skipUnknownField(source, header);
            }
        }

        // Fails if the data does not end at the declared end.
        ParcelReader.ensureAtEnd(source, end);
        return new SignInRequest(version, resolveAccountRequest);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInRequest[size];
    }
}
