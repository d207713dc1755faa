package util.crypto.nativeio;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

/**
 * One call of the native parser: input and parameter are set, {@link #run()} parses, and
 * {@link #getResult()} gives the pointer it produced.
 */
public class NativeParser {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int parse(Object input, Object parameter, Object resultOut);
    }

    private Pointer input;
    private int parameter;
    private PointerByReference result = new PointerByReference();

    public void reset() {
        input = null;
        parameter = 0;
        result = new PointerByReference();
    }

    public void setInput(Pointer input) {
        this.input = input;
    }

    public void setParameter(int parameter) {
        this.parameter = parameter;
    }

    public int run() throws IOException {
        return Lib.INSTANCE.parse(input, parameter, result);
    }

    public Pointer getResult() {
        return result.getValue();
    }
}
