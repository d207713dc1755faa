package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import brarovik.safeparcel.ParcelReader;

public final class RootTelemetryConfigurationCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int headerAndSize = ParcelReader.validateObjectHeader(parcel);
        int version = 0;
        boolean methodInvocationEnabled = false;
        boolean methodTimingEnabled = false;
        int maxMethodInvocationsInBatch = 0;
        int batchPeriodMillis = 0;
        // headerAndSize is the end position of the object; the loop reads fields until it gets
        // there.
        while (parcel.dataPosition() < headerAndSize) {
            int header = ParcelReader.readHeader(parcel);
            int size = ParcelReader.getFieldId(header);
            if (size == 1) {
                version = ParcelReader.readInt(parcel, header);
            } else if (size == 2) {
                methodInvocationEnabled = ParcelReader.readBoolean(parcel, header);
            } else if (size == 3) {
                methodTimingEnabled = ParcelReader.readBoolean(parcel, header);
            } else if (size == 4) {
                // Field 4 is the batch period and field 5 the maximum batch size, the same as in
                // writeToParcel.
                batchPeriodMillis = ParcelReader.readInt(parcel, header);
            } else if (size != 5) {
                // Unknown ids are skipped, so fields added by newer writers do not break this
                // reader.
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                maxMethodInvocationsInBatch = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, headerAndSize);
        // Constructor order is the batch period and then the maximum invocations, the same as
        // fields 4 and 5.
        return new RootTelemetryConfiguration(version, methodInvocationEnabled, methodTimingEnabled, batchPeriodMillis, maxMethodInvocationsInBatch);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RootTelemetryConfiguration[size];
    }
}
