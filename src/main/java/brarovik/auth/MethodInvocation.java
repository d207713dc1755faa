/*
 * Immutable parcelable record of one method call. It carries a method key, a result status and a
 * connection result status, start and end times, two optional caller strings, a service id and a
 * latency. writeToParcel stores each field under the numeric id that its constructor parameter
 * carries, and CREATOR reads the fields back by those ids into the nine-argument constructor. An
 * id changed on one side must therefore change on the other.
 */
package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.annotation.ApiMarker;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Telemetry record of a single method invocation.
 */
@SafeParcelable.Class(creator = "MethodInvocationCreator")
@ApiMarker
public class MethodInvocation extends AbstractSafeParcelable {

    /**
     * The parcelling framework looks up this static field by name to rebuild instances from a
     * parcel.
     */
    @NonNull
    public static final Parcelable.Creator<MethodInvocation> CREATOR = new MethodInvocationCreator();

    @SafeParcelable.Field(getter = "getMethodKey", id = 1)
    private final int methodKey;

    @SafeParcelable.Field(getter = "getResultStatusCode", id = 2)
    private final int resultStatusCode;

    @SafeParcelable.Field(getter = "getConnectionResultStatusCode", id = 3)
    private final int connectionResultStatusCode;

    @SafeParcelable.Field(getter = "getStartTimeMillis", id = 4)
    private final long startTimeMillis;

    @SafeParcelable.Field(getter = "getEndTimeMillis", id = 5)
    private final long endTimeMillis;

    @SafeParcelable.Field(getter = "getCallingModuleId", id = 6)
    @Nullable
    private final String callingModuleId;

    @SafeParcelable.Field(getter = "getCallingEntryPoint", id = 7)
    @Nullable
    private final String callingEntryPoint;

    @SafeParcelable.Field(defaultValue = "0", getter = "getServiceId", id = 8)
    private final int serviceId;

    /**
     * The declared default of -1 is the same value the eight-argument constructor fills in for
     * latency.
     */
    @SafeParcelable.Field(defaultValue = "-1", getter = "getLatencyMillis", id = 9)
    private final int latencyMillis;

    @Deprecated
    @ApiMarker
    public MethodInvocation(int methodKey, int resultStatusCode, int connectionResultStatusCode, long startTimeMillis, long endTimeMillis, @Nullable String callingModuleId, @Nullable String callingEntryPoint, int serviceId) {
        // Delegates with latencyMillis set to -1, so every record built through this constructor
        // carries -1 in field 9.
        this(methodKey, resultStatusCode, connectionResultStatusCode, startTimeMillis, endTimeMillis, callingModuleId, callingEntryPoint, serviceId, -1);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // beginObjectHeader reserves a header and returns its position, and finishObjectHeader
        // later writes the object's total size there, so the two calls must bracket all field
        // writes.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.methodKey);
        SafeParcelWriter.writeInt(dest, 2, this.resultStatusCode);
        SafeParcelWriter.writeInt(dest, 3, this.connectionResultStatusCode);
        SafeParcelWriter.writeLong(dest, 4, this.startTimeMillis);
        SafeParcelWriter.writeLong(dest, 5, this.endTimeMillis);
        // Passing false means a null string writes no field at all, so a reader sees field 6 as
        // absent rather than as an explicit null.
        SafeParcelWriter.writeString(dest, 6, this.callingModuleId, false);
        SafeParcelWriter.writeString(dest, 7, this.callingEntryPoint, false);
        // serviceId and latencyMillis are always written, even when they hold 0 or -1.
        SafeParcelWriter.writeInt(dest, 8, this.serviceId);
        SafeParcelWriter.writeInt(dest, 9, this.latencyMillis);
        SafeParcelWriter.finishObjectHeader(dest, beginObjectHeader);
    }

    @SafeParcelable.Constructor
    public MethodInvocation(@SafeParcelable.Param(id = 1) int methodKey,
                            @SafeParcelable.Param(id = 2) int resultStatusCode,
                            @SafeParcelable.Param(id = 3) int connectionResultStatusCode,
                            @SafeParcelable.Param(id = 4) long startTimeMillis,
                            @SafeParcelable.Param(id = 5) long endTimeMillis,
                            @SafeParcelable.Param(id = 6) @Nullable String callingModuleId,
                            @SafeParcelable.Param(id = 7) @Nullable String callingEntryPoint,
                            @SafeParcelable.Param(id = 8) int serviceId,
                            @SafeParcelable.Param(id = 9) int latencyMillis) {
        // Values are stored as given with no range checks; for example, an endTimeMillis earlier
        // than startTimeMillis is kept as is.
        this.methodKey = methodKey;
        this.resultStatusCode = resultStatusCode;
        this.connectionResultStatusCode = connectionResultStatusCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.callingModuleId = callingModuleId;
        this.callingEntryPoint = callingEntryPoint;
        this.serviceId = serviceId;
        this.latencyMillis = latencyMillis;
    }

}
