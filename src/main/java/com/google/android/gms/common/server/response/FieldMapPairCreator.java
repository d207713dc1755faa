package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.parcel.ParcelReader;

public final class FieldMapPairCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Any of the three fields may be missing; they then stay 0 or null.
        int end = ParcelReader.readObjectHeader(parcel);
        String name = null;
        int version = 0;
        a.a_2 field = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            // Id 1 is the version, id 2 the name, id 3 the nested field; other ids are skipped.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        field = ParcelReader.readParcelable(parcel, header, a.a_2.CREATOR);
                    }
                } else {
                    name = ParcelReader.readString(parcel, header);
                }
            } else {
                version = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        // Argument order follows the q constructor, version first, not the order of the reads.
        return new q(version, name, field);
    }

    @Override
    public final Object[] newArray(int size) {
        return new q[size];
    }
}
