/*
 * Rebuilds a RootTelemetryConfiguration from a parcel. It scans the tagged fields in whatever
 * order they appear, keeps the last value seen for each id and skips ids it does not know.
 */
package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RootTelemetryConfigurationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Despite its name, this value is the parcel position where the object ends, and the loop
        // reads until it reaches that position.
        int headerAndSize = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        boolean methodInvocationEnabled = false;
        boolean methodTimingEnabled = false;
        int maxMethodInvocationsInBatch = 0;
        // Fields missing from the parcel keep these zero or false defaults.
        int batchPeriodMillis = 0;
        while (parcel.dataPosition() < headerAndSize) {
            int header = SafeParcelReader.readHeader(parcel);
            // The variable holds the field id, not a size: ids 1 to 5 map to the version, the two
            // flags, the batch period and the cap.
            int size = SafeParcelReader.getFieldId(header);
            if (size == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (size == 2) {
                methodInvocationEnabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (size == 3) {
                methodTimingEnabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (size == 4) {
                batchPeriodMillis = SafeParcelReader.readInt(parcel, header);
            } else if (size != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                maxMethodInvocationsInBatch = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if reading stopped anywhere but the object's end, so a truncated or overlong
        // field fails the whole read.
        SafeParcelReader.ensureAtEnd(parcel, headerAndSize);
        return new RootTelemetryConfiguration(version, methodInvocationEnabled, methodTimingEnabled, batchPeriodMillis, maxMethodInvocationsInBatch);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RootTelemetryConfiguration[size];
    }
}
