package util.buffer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Hands a text to the native library; {@link #readInt()} makes the call.
 */
public class NativeBuffer2 {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int submitText(Object text);
    }

    private String text;

    public void writeString(String text) {
        this.text = text;
    }

    public int readInt() throws IOException {
        // JNA passes the String as a NUL-terminated C string; with no writeString call, null is
        // passed.
        return Lib.INSTANCE.submitText(text);
    }
}
