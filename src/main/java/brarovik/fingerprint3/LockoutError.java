/*
 * BaseException subclass built from a seconds count and a message.
 */
package brarovik.fingerprint3;

import brarovik.runtime.BaseException;

public class LockoutError extends BaseException {

    public LockoutError(int secondsLeft, String msg) {
        super(msg);
    }
}
