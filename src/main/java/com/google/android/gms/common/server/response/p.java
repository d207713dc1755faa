/*
 * Holds one class name and its list of q name-to-Field pairs in a form a safe-parcel can carry.
 * The map constructor builds it from a field map, and writeToParcel writes ids 1 to 3, which the
 * creator reads back.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

import brarovik.annotation.Nullable2;
import brarovik.creator.FieldMappingDictionaryEntryCreator;
import brarovik.keep.KeepName;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@KeepName
@SafeParcelable.Class(creator = "FieldMappingDictionaryEntryCreator")
public final class p extends AbstractSafeParcelable {
    public static final Parcelable.Creator<p> CREATOR = new FieldMappingDictionaryEntryCreator();
    @SafeParcelable.VersionField(id = 1)
    public final int H0;
    @SafeParcelable.Field(id = 2)
    public final String I0;
    /**
     * Null when built from a null map; writeToParcel then leaves id 3 out of the parcel.
     */
    @Nullable2
    @SafeParcelable.Field(id = 3)
    public final ArrayList<q> J0;

    @SafeParcelable.Constructor
    public p(@SafeParcelable.Param(id = 1) int version, @SafeParcelable.Param(id = 2) String className, @SafeParcelable.Param(id = 3) ArrayList<q> pairs) {
        this.H0 = version;
        this.I0 = className;
        this.J0 = pairs;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position lets finishObjectHeader write the object's length once every field
        // is in place.
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.H0);
        SafeParcelWriter.writeString(parcel, 2, this.I0, false);
        SafeParcelWriter.writeTypedList(parcel, 3, this.J0, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public p(String className, Map<String, FastJsonResponse.Field<?, ?>> map) {
        // Version is fixed at 1 here. One q is added per map key in the map's iteration order, so
        // a map with keys a and b gives two pairs.
        this.H0 = 1;
        this.I0 = className;
        ArrayList arrayList = null;
        if (map != null) {
            arrayList = new ArrayList();
            for (String fieldName : map.keySet()) {
                arrayList.add(new q(fieldName, map.get(fieldName)));
            }
        }
        this.J0 = arrayList;
    }
}
