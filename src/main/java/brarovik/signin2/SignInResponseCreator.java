package brarovik.signin2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

import brarovik.parcel.ParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // All fields default to null or 0, so a missing field never fails parsing.
        ResolveAccountResponse resolveAccountResponse = null;
        ConnectionResult connectionResult = null;
        int version = 0;
        int end = ParcelReader.validateObjectHeader(source);

        while(source.dataPosition() < end) {
            int header = ParcelReader.readHeader(source);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    version = ParcelReader.readInt(source, header);
                    break;
                case 2:
                    connectionResult = ParcelReader.createParcelable(source, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    resolveAccountResponse = ParcelReader.createParcelable(source, header, ResolveAccountResponse.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped so extra fields are tolerated.
                    ParcelReader.skipUnknownField(source, header);
            }
        }

        // Verifies consumption stopped exactly at the declared object end.
        ParcelReader.ensureAtEnd(source, end);
        return new SignInResponse(version, connectionResult, resolveAccountResponse);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
