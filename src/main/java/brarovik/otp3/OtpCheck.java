package brarovik.otp3;

import brarovik.runtime.CodedException;
import brarovik.store3.Task;
import brarovik.secret.Entry;

/**
 * Queries the state of a token.
 */
public interface OtpCheck {
    boolean isValid() throws CodedException;

    boolean isActive() throws CodedException;

    /**
     * @param request Entry to check
     * @param dest Task passed along with the entry
     */
    boolean verify(Entry request, Task dest) throws CodedException;
}
