package brarovik.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.p;
import com.google.android.gms.common.server.response.q;

import java.util.ArrayList;

/**
 * Reads one dictionary entry ({@link p}) from a parcel: version (1), class name (2), field pairs (3).
 */
public final class FieldMappingDictionaryEntryCreator implements Parcelable.Creator<p> {
    @Override
    public p createFromParcel(Parcel parcel) {
        // Reads the object header and returns the end offset of its data; fields are read until
        // the position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: version 0, a null name and a null
        // list.
        int version = 0;
        String className = null;
        ArrayList<q> pairs = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    className = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    pairs = SafeParcelReader.createTypedList(parcel, header, q.CREATOR);
                    break;
                default:
                    // Unknown field ids are skipped by their declared size, so parcels with extra
                    // fields still parse.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new p(version, className, pairs);
    }

    @Override
    public p[] newArray(int size) {
        return new p[size];
    }
}
