/*
 * Rebuilds a MethodInvocation from its safe-parcel form. It reads the object header to learn where
 * the object ends, then reads field headers up to that position. Each known field id from 1 to 9
 * is stored in its own local, and any other id is skipped. After the loop it checks that reading
 * stopped exactly at the end, and only then calls the constructor.
 */
package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link MethodInvocation} from a Parcel, field by field id; unset fields keep their defaults.
 */
public final class MethodInvocationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int methodKey = 0;
        int resultStatusCode = 0;
        int connectionResultStatusCode = 0;
        long startTimeMillis = 0L;
        long endTimeMillis = 0L;
        String callingModuleId = null;
        String callingEntryPoint = null;
        int serviceId = 0;
        // Latency defaults to -1 when field 9 is absent, while the other numbers default to 0 and
        // the strings to null.
        int latencyMillis = -1;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: methodKey = SafeParcelReader.readInt(parcel, header); break;
                case 2: resultStatusCode = SafeParcelReader.readInt(parcel, header); break;
                case 3: connectionResultStatusCode = SafeParcelReader.readInt(parcel, header); break;
                case 4: startTimeMillis = SafeParcelReader.readLong(parcel, header); break;
                case 5: endTimeMillis = SafeParcelReader.readLong(parcel, header); break;
                case 6: callingModuleId = SafeParcelReader.createString(parcel, header); break;
                case 7: callingEntryPoint = SafeParcelReader.createString(parcel, header); break;
                case 8: serviceId = SafeParcelReader.readInt(parcel, header); break;
                case 9: latencyMillis = SafeParcelReader.readInt(parcel, header); break;
                // Skipping unknown ids lets a parcel that carries extra fields still be read.
                default: SafeParcelReader.skipUnknownField(parcel, header); break;
            }
        }
        // Fails with a parse exception unless the data position is exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MethodInvocation(methodKey, resultStatusCode, connectionResultStatusCode, startTimeMillis,
                endTimeMillis, callingModuleId, callingEntryPoint, serviceId, latencyMillis);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MethodInvocation[size];
    }
}
