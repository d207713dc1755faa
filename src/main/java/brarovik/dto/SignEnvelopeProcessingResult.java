package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.consts.StatusCode;

/**
 * How one envelope was processed: its status and the status code of the operation.
 */
public class SignEnvelopeProcessingResult {
    private SignEnvelopeStatus signEnvelopeStatus;
    /**
     * Kept as an int so that a code with no StatusCode constant is not lost; it has no setter.
     */
    private int statusCode;

    public SignEnvelopeProcessingResult() {
    }

    public SignEnvelopeStatus getSignEnvelopeStatus() {
        return signEnvelopeStatus;
    }

    public void setSignEnvelopeStatus(final SignEnvelopeStatus signEnvelopeStatus) {
        this.signEnvelopeStatus = signEnvelopeStatus;
    }

    /**
     * The code as the server sent it, also when no StatusCode has that value.
     */
    public int getStatusCodeInt() {
        return statusCode;
    }

    public StatusCode getStatusCode() {
        // Converts the raw int on each call; use getStatusCodeInt to see the value itself.
        return StatusCode.getByErrorCode(statusCode);
    }
}
