package brarovik.status;

import com.google.android.gms.common.api.Status;

/**
 * Turns a failed {@link Status} into an exception.
 */
public interface StatusConverter {

    /**
     * Returns the exception rather than throwing it, so the caller decides how to fail.
     */
    Exception convert(Status status);
}
