package brarovik.errors2;

import com.google.android.gms.common.api.Status;

import androidx.annotation.NonNull;
import brarovik.annotation.ApiMarker;
import brarovik.status.StatusConverter;

/** Converts a {@link Status} object to a corresponding exception. */
@ApiMarker
public class StatusExceptionConverter implements StatusConverter {

    @NonNull
    @Override
    public final Exception convert(@NonNull Status status) {
        // Status code 8 maps to the base exception, every other code to UnknownStatusException.
        if (status.getStatusCode() == 8) {
            return new ApiException(status.getStatusMessage());
        }
        return new UnknownStatusException(status.getStatusMessage());
    }
}
