package brarovik.api;

import brarovik.model.Entry;
import brarovik.otp.ErrorType;
import brarovik.otp4.OtpSession;
import brarovik.runtime.CodedException;
import brarovik.store3.Task;

/**
 * Signs requests and generates codes with a token's key.
 */
public interface TokenService {
    /**
     * Signs the entry for the task; failures of both calls come as CodedException.
     */
    Entry executeRequest(Task task, Entry entry, ErrorType.Kind kind, OtpSession otpSession) throws CodedException;

    Entry generateCode(Task task) throws CodedException;
}
