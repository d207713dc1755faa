package brarovik.status;

import brarovik.codec5.ResultCodes;

/**
 * The result code check of {@link ResultCodes} under the name its callers use.
 */
public final class StatusCodes extends ResultCodes {

    /**
     * No instances; only the inherited static check is used.
     */
    private StatusCodes() {
    }
}
