/*
 * Pairs a field name with its FastJsonResponse.Field for parceling. writeToParcel writes them
 * under ids 1 to 3, and FieldMapPairCreator reads them back by the same ids.
 */
package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.keep.KeepName;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

@KeepName
@SafeParcelable.Class(creator = "FieldMapPairCreator")
public final class q extends AbstractSafeParcelable {
    public static final Parcelable.Creator<q> CREATOR = new FieldMapPairCreator();
    @SafeParcelable.VersionField(id = 1)
    public final int H0;
    @SafeParcelable.Field(id = 2)
    public final String I0;
    /**
     * Written as a nested parcelable, so the Field's own parceling sets its layout and its CREATOR
     * reads it back.
     */
    @SafeParcelable.Field(id = 3)
    public final FastJsonResponse.Field<?, ?> J0;

    @SafeParcelable.Constructor
    public q(@SafeParcelable.Param(id = 1) int version, @SafeParcelable.Param(id = 2) String name, @SafeParcelable.Param(id = 3) FastJsonResponse.Field<?, ?> field2) {
        this.H0 = version;
        this.I0 = name;
        this.J0 = field2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.H0);
        SafeParcelWriter.writeString(parcel, 2, this.I0, false);
        // The caller's flags are passed on to the nested Field's own writeToParcel.
        SafeParcelWriter.writeParcelable(parcel, 3, this.J0, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    public q(String name, FastJsonResponse.Field<?, ?> field2) {
        // Fixed at 1 when built in code; only the parcel constructor accepts another version.
        this.H0 = 1;
        this.I0 = name;
        this.J0 = field2;
    }
}
