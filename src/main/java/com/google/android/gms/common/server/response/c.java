package com.google.android.gms.common.server.response;

import android.os.Parcel;

import com.google.android.gms.common.internal.n;

import brarovik.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.annotation.ApiMarker;
import brarovik.auth.ObjectHelper;
import brarovik.auth.Retained;
import brarovik.parcel.ParcelableEntity;
import brarovik.visibility.Internal;

/**
 * An abstract response that can be written to a Parcel.
 *
 */
@Retained
@ApiMarker
public abstract class c extends a implements ParcelableEntity {

    @ApiMarker
    public c() {
    }

    @ApiMarker
    @Override
    public boolean equals(@Nullable2 Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // This uses isInstance, so obj may be a subclass of this object's class.
        if (!getClass().isInstance(obj)) {
            return false;
        }
        a response = (a) obj;
        // Equality walks every field from c(): both sides must have the same set of fields for
        // which f() is true, and each such field's d() value must match by
        // ObjectHelper.objectsEqual. If a field is set on only one side, the objects are unequal.
        for (a.a_2 field : c().values()) {
            if (f(field)) {
                if (response.f(field) && ObjectHelper.objectsEqual(d(field),
                        response.d(field))) {
                    continue;
                }
                return false;
            } else if (response.f(field)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @Nullable2
    @Internal
    public Object e(@NonNull String str) {
        return null;
    }

    /**
     * Serializes to a byte array using writeToParcel(Parcel)
     */
    @NonNull
    @ApiMarker
    public byte[] g0() {
        Parcel obtain = Parcel.obtain();
        writeToParcel(obtain, 0);
        byte[] marshall = obtain.marshall();
        // marshall() copies the bytes first, so recycling the Parcel afterwards leaves the
        // returned array intact.
        obtain.recycle();
        return marshall;
    }

    @Override
    @Internal
    public boolean h(@NonNull String str) {
        return false;
    }

    @Override
    @ApiMarker
    public int hashCode() {
        int i = 0;
        for (a.a_2 next : c().values()) {
            if (f(next)) {
                // Only fields where f() is true feed the 31-multiplier hash, in c() iteration
                // order, which keeps it consistent with equals.
                i = (i * 31) + n.k(d(next)).hashCode();
            }
        }
        return i;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
