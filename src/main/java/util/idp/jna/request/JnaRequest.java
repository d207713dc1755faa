/*
 * Keeps one request object set through setRequest and, on execute, passes it to the native
 * submitRequest function of the idp-shared library, returning its int result unchanged.
 */
package util.idp.jna.request;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Hands one out-of-band request to the native library.
 */
public class JnaRequest {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int submitRequest(Object request);
    }

    private Object request;

    public void setRequest(Object request) {
        this.request = request;
    }

    public int execute() throws IOException {
        return Lib.INSTANCE.submitRequest(request);
    }
}
