/*
 * Keeps one int set through setValue and, on poll, hands it to the native pollStatus function of
 * the idp-shared library, returning that function's int result unchanged.
 */
package util.idp.jna.request;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Passes a status value to the native library's poll.
 */
public class JnaPoller {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int pollStatus(Object status);
    }

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    public int poll() throws IOException {
        return Lib.INSTANCE.pollStatus(value);
    }
}
