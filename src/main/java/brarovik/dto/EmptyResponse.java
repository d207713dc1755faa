package brarovik.dto;

import com.dratarel.one.core.engineandmobile.consts.StatusCode;

/**
 * A result with a code and message but no payload.
 */
public class EmptyResponse extends ApiResult<Object> {

    public EmptyResponse() {
        // Starts with StatusCode.OK and carries no payload of its own.
        super(StatusCode.OK);
    }
}
