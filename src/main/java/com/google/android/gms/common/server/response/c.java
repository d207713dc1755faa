package com.google.android.gms.common.server.response;

import android.os.Parcel;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.annotation.ApiMarker;
import brarovik.auth.ObjectHelper;
import brarovik.auth.Retained;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import brarovik.visibility.Internal;

/**
 * An abstract response that can be written to a Parcel.
 *
 */
@Retained
@ApiMarker
public abstract class c extends FastJsonResponse implements SafeParcelable {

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
        FastJsonResponse response = (FastJsonResponse) obj;
        // Equality walks every field from getFieldMappings(): both sides must have the same set of fields for
        // which isFieldSet() is true, and each such field's getFieldValue() value must match by
        // ObjectHelper.objectsEqual. If a field is set on only one side, the objects are unequal.
        for (FastJsonResponse.Field field : getFieldMappings().values()) {
            if (isFieldSet(field)) {
                if (response.isFieldSet(field) && ObjectHelper.objectsEqual(getFieldValue(field),
                        response.getFieldValue(field))) {
                    continue;
                }
                return false;
            } else if (response.isFieldSet(field)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @Nullable2
    @Internal
    public Object getValueObject(@NonNull String str) {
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
    public boolean isPrimitiveFieldSet(@NonNull String str) {
        return false;
    }

    @Override
    @ApiMarker
    public int hashCode() {
        int i = 0;
        for (FastJsonResponse.Field next : getFieldMappings().values()) {
            if (isFieldSet(next)) {
                // Only fields where isFieldSet() is true feed the 31-multiplier hash, in getFieldMappings() iteration
                // order, which keeps it consistent with equals.
                i = (i * 31) + Preconditions.checkNotNull(getFieldValue(next)).hashCode();
            }
        }
        return i;
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
