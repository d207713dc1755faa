/*
 * Rebuilds a FastJsonResponse.Field from a safe-parcel. It reads nine values by field id up to the
 * end given by the object header, then passes them to the Field constructor in id order.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zaa;

public final class n implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stand in for ids that are absent from the parcel: 0 for ints, false for
        // booleans, and null for the strings and the zaa value.
        int field1 = 0;
        int field2 = 0;
        boolean field3 = false;
        int field4 = 0;
        boolean field5 = false;
        int field7 = 0;
        String field6 = null;
        String field8 = null;
        zaa field9 = null;
        // Each value is stored under its field id; unknown ids are skipped.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    field7 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    // Id 9 holds a nested parcelable, which zaa.CREATOR rebuilds from the span its
                    // header gives.
                    field9 = SafeParcelReader.createParcelable(parcel, header, zaa.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the loop stopped anywhere but the recorded end, so a bad field length is
        // caught here.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments run from field1 to field9 in id order, so field6 (a string) comes before
        // field7 (an int) even though their locals are declared the other way round.
        return new FastJsonResponse.Field<>(field1, field2, field3, field4, field5, field6, field7, field8, field9);
    }

    @Override
    public final Object[] newArray(int size) {
        // Only allocates the array; its slots stay null.
        return new FastJsonResponse.Field[size];
    }
}
