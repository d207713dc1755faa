package com.google.android.gms.common.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.keep.KeepName;
import brarovik.parcel.BaseParcelable;
import brarovik.parcel.ParcelAnnotations;
import brarovik.parcel.ParcelWriter;

/**
 * One field name with its field description, as stored in a parcel.
 */
@KeepName
@ParcelAnnotations.CreatorClass(creator = "FieldMapPairCreator")
public final class q extends BaseParcelable {
    public static final Parcelable.Creator<q> CREATOR = new FieldMapPairCreator();
    @ParcelAnnotations.VersionField(id = 1)
    public final int H0;
    @ParcelAnnotations.Field(id = 2)
    public final String I0;
    @ParcelAnnotations.Field(id = 3)
    public final com.google.android.gms.common.server.response.a.a_2<?, ?> J0;

    @ParcelAnnotations.Constructor
    public q(@ParcelAnnotations.Param(id = 1) int version, @ParcelAnnotations.Param(id = 2) String name, @ParcelAnnotations.Param(id = 3) com.google.android.gms.common.server.response.a.a_2<?, ?> field2) {
        this.H0 = version;
        this.I0 = name;
        this.J0 = field2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.H0);
        ParcelWriter.writeString(parcel, 2, this.I0, false);
        // flags is passed through so the nested field is written with the same parcel flags.
        ParcelWriter.writeParcelable(parcel, 3, this.J0, flags, false);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    /**
     * Builds a pair with version fixed at 1, as for newly created pairs.
     */
    public q(String name, com.google.android.gms.common.server.response.a.a_2<?, ?> field2) {
        this.H0 = 1;
        this.I0 = name;
        this.J0 = field2;
    }
}
