package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Hands a name and a password to the native library; {@link #close()} makes the call.
 */
public class NativeStringBuffer {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int setCredentials(Object name, Object password);
    }

    private String name;
    private String password;

    public void writeString(String name) {
        this.name = name;
    }

    public void writeStringRaw(String password) {
        this.password = password;
    }

    public int close() throws IOException {
        // Both strings go as C strings; a name or password never set is passed as null.
        return Lib.INSTANCE.setCredentials(name, password);
    }
}
