package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Asks the native library for the token of a serial number and password: {@link #fill} gives the
 * result buffer and makes the call, {@link #getStatus()} and {@link #getResult()} read its outcome.
 */
public class TokenRequest {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int requestToken(Object name, Object password, Object out, Object outLength);
    }

    private String name;
    private String password;
    private byte[] result;
    private int status;

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void fill(byte[] buffer) {
        // Copied, so getResult returns the buffer as native code left it, not the caller's array.
        result = buffer.clone();
        // The status is stored, not checked; getResult returns the buffer whatever the status is.
        status = Lib.INSTANCE.requestToken(name, password, result, result.length);
    }

    public int getStatus() {
        return status;
    }

    public byte[] getResult() {
        return result;
    }
}
