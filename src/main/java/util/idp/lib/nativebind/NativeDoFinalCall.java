/*
 * Gathers the arguments for the native cipherDoFinal function of the idp-shared library through
 * setters, then passes all of them to one native call. The output storage and metadata arrays are
 * cloned when set, so the getters return this object's copies rather than the caller's arrays.
 * Every setter must run before invoke; an unset field goes to the native side as null or 0.
 */
package util.idp.lib.nativebind;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * One call of the native cipher's final step: the arguments are set, {@link #invoke()} runs it,
 * and the output and metadata are read back from copies owned by this call.
 */
public class NativeDoFinalCall {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int cipherDoFinal(Object ctx, Object funcs, Object implCtx, Object id, Object flags, Object outputStorage,
                Object metadata);
    }

    private Pointer cipherCtx;
    private Pointer cipherFuncs;
    private Pointer cipherImplCtx;
    private int cipherId;
    private int cipherFlags;
    private byte[] outputStorage;
    private int[] metadata;

    public void setCipherCtx(Pointer cipherCtx) {
        this.cipherCtx = cipherCtx;
    }

    public void setCipherFuncs(Pointer cipherFuncs) {
        this.cipherFuncs = cipherFuncs;
    }

    public void setCipherImplCtx(Pointer cipherImplCtx) {
        this.cipherImplCtx = cipherImplCtx;
    }

    public void setCipherId(int cipherId) {
        this.cipherId = cipherId;
    }

    public void setCipherFlags(int cipherFlags) {
        this.cipherFlags = cipherFlags;
    }

    /**
     * clone is called on the argument, so a null array throws NullPointerException here, not at
     * invoke.
     */
    public void setOutputStorage(byte[] outputStorage) {
        this.outputStorage = outputStorage.clone();
    }

    public void setMetadata(int[] metadata) {
        this.metadata = metadata.clone();
    }

    /**
     * The argument order must match the native function's parameter order; its int result is
     * returned as is.
     */
    public int invoke() throws IOException {
        return Lib.INSTANCE.cipherDoFinal(cipherCtx, cipherFuncs, cipherImplCtx, cipherId, cipherFlags, outputStorage,
                metadata);
    }

    public byte[] getOutput() {
        return outputStorage;
    }

    public int[] getMetadata() {
        return metadata;
    }
}
