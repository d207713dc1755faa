/*
 * Contract for token operations: two boolean checks report whether a PIN or a currency is needed,
 * and the other four methods each take a store3 Task and return an Entry, signalling failure with
 * CodedException.
 */
package brarovik.otp;

import java.util.Currency;
import java.util.List;
import brarovik.data.Entry;
import brarovik.runtime.CodedException;
import brarovik.store3.Task;

/**
 * Operations of the OTP service.
 */
public interface OtpOperations {
    boolean isPinRequired();

    Entry activate(Task task, Entry credential) throws CodedException;

    Entry queryToken(Task task) throws CodedException;

    Entry batchQuery(Task task, List<Entry> addOn) throws CodedException;

    boolean isCurrencyRequired();

    Entry processPayment(Task task, Entry nonce, Entry otpData, Currency currency) throws CodedException;
}
