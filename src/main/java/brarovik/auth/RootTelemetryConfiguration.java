/*
 * Immutable parcelable holding a telemetry configuration: a version number, on/off flags for
 * invocation and timing telemetry, a batch period and a cap on invocations per batch.
 * writeToParcel emits the five values through the getters under ids 1 to 5.
 * RootTelemetryConfigurationCreator reads those ids back and passes them to the constructor in the
 * same parameter order. TelemetryConfigManager compares the version to decide whether a new
 * configuration replaces the one it holds.
 */
package brarovik.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import brarovik.annotation.ApiMarker;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Telemetry settings: whether method invocation and timing telemetry are enabled,
 * and how invocations are batched.
 */
@SafeParcelable.Class(creator = "RootTelemetryConfigurationCreator")
@ApiMarker
public class RootTelemetryConfiguration extends AbstractSafeParcelable {

    /**
     * The parcelling framework needs this static creator field to rebuild instances; it is the
     * RootTelemetryConfigurationCreator defined alongside this class.
     */
    @NonNull
    @ApiMarker
    public static final Parcelable.Creator<RootTelemetryConfiguration> CREATOR
            = new RootTelemetryConfigurationCreator();

    @SafeParcelable.Field(getter = "getVersion", id = 1)
    private final int version;

    @SafeParcelable.Field(getter = "getMethodInvocationTelemetryEnabled", id = 2)
    private final boolean methodInvocationTelemetryEnabled;

    @SafeParcelable.Field(getter = "getMethodTimingTelemetryEnabled", id = 3)
    private final boolean methodTimingTelemetryEnabled;

    @SafeParcelable.Field(getter = "getBatchPeriodMillis", id = 4)
    private final int batchPeriodMillis;

    @SafeParcelable.Field(getter = "getMaxMethodInvocationsInBatch", id = 5)
    private final int maxMethodInvocationsInBatch;

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // finishObjectHeader closes this header with the byte length of everything written in
        // between, which lets a reader skip the whole object or detect a short read.
        int begin = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, getVersion());
        // Each boolean goes in as its own tagged field, and a reader that finds no such field
        // keeps its default of false.
        SafeParcelWriter.writeBoolean(dest, 2, getMethodInvocationTelemetryEnabled());
        SafeParcelWriter.writeBoolean(dest, 3, getMethodTimingTelemetryEnabled());
        // Field 4 is the batch period and field 5 is the cap, the same order as the constructor's
        // last two parameters. The creator reads them into separate locals, so swapping ids here
        // would silently swap the two values.
        SafeParcelWriter.writeInt(dest, 4, getBatchPeriodMillis());
        SafeParcelWriter.writeInt(dest, 5, getMaxMethodInvocationsInBatch());
        SafeParcelWriter.finishObjectHeader(dest, begin);
    }

    @SafeParcelable.Constructor
    public RootTelemetryConfiguration(@SafeParcelable.Param(id = 1) int version,
                                      @SafeParcelable.Param(id = 2) boolean methodInvocationTelemetryEnabled,
                                      @SafeParcelable.Param(id = 3) boolean methodTimingTelemetryEnabled,
                                      @SafeParcelable.Param(id = 4) int batchPeriodMillis,
                                      @SafeParcelable.Param(id = 5) int maxMethodInvocationsInBatch) {
        // Nothing is validated here: a zero batch period or a zero cap is stored as is, which is
        // exactly what the default configuration in TelemetryConfigManager uses.
        this.version = version;
        this.methodInvocationTelemetryEnabled = methodInvocationTelemetryEnabled;
        this.methodTimingTelemetryEnabled = methodTimingTelemetryEnabled;
        this.batchPeriodMillis = batchPeriodMillis;
        this.maxMethodInvocationsInBatch = maxMethodInvocationsInBatch;
    }

    /**
     * Gets the batch period in milliseconds.
     */
    @ApiMarker
    public int getBatchPeriodMillis() {
        return this.batchPeriodMillis;
    }

    /**
     * Gets the maximum number of method invocations in a batch.
     */
    @ApiMarker
    public int getMaxMethodInvocationsInBatch() {
        return this.maxMethodInvocationsInBatch;
    }

    /**
     * Gets whether method invocation telemetry is enabled.
     */
    @ApiMarker
    public boolean getMethodInvocationTelemetryEnabled() {
        return this.methodInvocationTelemetryEnabled;
    }

    /**
     * Gets whether method timing telemetry is enabled.
     */
    @ApiMarker
    public boolean getMethodTimingTelemetryEnabled() {
        return this.methodTimingTelemetryEnabled;
    }

    /**
     * Gets the version of the configuration.
     */
    @ApiMarker
    public int getVersion() {
        return this.version;
    }
}
