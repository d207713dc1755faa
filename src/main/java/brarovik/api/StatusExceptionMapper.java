package brarovik.api;

import com.google.android.gms.common.api.Status;

/**
 * Maps a failed {@link Status} to the exception to report.
 */
public interface StatusExceptionMapper {

    /**
     * Meant for a failed status; the caller reports the exception it returns.
     */
    Exception toException(Status status);
}
