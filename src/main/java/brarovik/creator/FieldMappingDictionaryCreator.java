package brarovik.creator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.p;
import com.google.android.gms.common.server.response.r;

import java.util.ArrayList;

/**
 * Reads a field mapping dictionary ({@link r}) from a parcel: version (1), entries (2), root class name (3).
 */
public final class FieldMappingDictionaryCreator implements Parcelable.Creator<r> {
    @Override
    public r createFromParcel(Parcel parcel) {
        // Reads the object header and returns the end offset of its data; fields are read until
        // the position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: version 0, a null list and a null
        // name.
        int version = 0;
        ArrayList<p> entries = null;
        String rootClassName = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    entries = SafeParcelReader.createTypedList(parcel, header, p.CREATOR);
                    break;
                case 3:
                    rootClassName = SafeParcelReader.createString(parcel, header);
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
        return new r(version, entries, rootClassName);
    }

    @Override
    public r[] newArray(int size) {
        return new r[size];
    }
}
