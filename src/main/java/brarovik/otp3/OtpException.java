package brarovik.otp3;

import brarovik.runtime.CodedException;

public class OtpException extends CodedException {

    public OtpException(Throwable thrown, String wrapped)
    {
        super(3000, ErrorCodes.ERROR_CODE, thrown, wrapped);
    }

    /**
     * Initializes the exception with a message.
     *
     * @param wrapped message
     */
    public OtpException(String wrapped)
    {
        super(3000, ErrorCodes.ERROR_CODE, wrapped);
    }
}
