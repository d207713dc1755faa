package brarovik.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * The request processor of a native session: each call writes its text into {@code out} and its
 * length into {@code outLen[0]}; the library loads on first use.
 */
public interface ProcessorLibrary extends Library {
    /**
     * The library loads when INSTANCE is first touched; a failure to load surfaces at that first
     * call.
     */
    ProcessorLibrary INSTANCE = Native.load("idp-shared", ProcessorLibrary.class);

    int createProcessor(Object session, Object processorOut);

    /**
     * Parameters are untyped, so the caller must pass the exact array and number types the native
     * side expects, and a wrong type fails only when called.
     */
    int processStrings(Object processor, Object handle, Object params, Object paramLengths, Object count, Object out,
            Object outLen);

    int readString(Object processor, Object handle, Object out, Object outLen);

    int processString(Object processor, Object handle, Object param, Object paramLen, Object out, Object outLen);

    int processRequest(Object processor, Object handle, Object request, Object requestLen, Object extra,
            Object extraLen, Object data, Object dataLen, Object out, Object outLen);
}
