/*
 * Gathers the twenty-three arguments of the native cipherUpdate function through setters and
 * passes them, in its parameter order, to one native call on invoke. Only output and metadata are
 * cloned when set. The key, associated data, input and output storage arrays are held by
 * reference, so the caller's own arrays are passed. Offsets and lengths go through unchecked
 * against their arrays; for example, adataOffset 4 and adataLen 8 reach the native side as given
 * whatever adata's size. getOutput and getMetadata return the cloned arrays.
 */
package util.idp.lib.nativebind;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

/**
 * One update call of the native cipher: the arguments are set, {@link #invoke()} runs it, and the
 * output and metadata are read back from copies owned by this call. A null IV is passed as the
 * pointer given to {@link #setIvPointer}.
 */
public class NativeUpdateCall {

    interface Lib extends Library {
        Lib INSTANCE = Native.load("idp-shared", Lib.class);

        int cipherUpdate(Object ctx, Object funcs, Object implCtx, Object id, Object flags, Object mode, Object key,
                Object keyLen, Object adata, Object adataOffset, Object adataLen, Object tagLen, Object iv,
                Object ivLen, Object inputLen, Object input, Object outputStorageOffset, Object outputStorage,
                Object outputStorageLen, Object byteCount, Object blockSize, Object output, Object metadata);
    }

    private Pointer cipherCtx;
    private Pointer cipherFuncs;
    private Pointer cipherImplCtx;
    private int cipherId;
    private int cipherFlags;
    private int cipherMode;
    private byte[] key;
    private int keyLen;
    private byte[] adata;
    private int adataOffset;
    private int adataLen;
    private int tagLen;
    /**
     * Declared as Object so it can hold either a byte array or a JNA Pointer; whichever setter ran
     * last decides what is passed.
     */
    private Object iv;
    private int ivLen;
    private int inputLen;
    private byte[] input;
    private int outputStorageOffset;
    private byte[] outputStorage;
    private int outputStorageLen;
    private int byteCount;
    private int blockSize;
    private byte[] output;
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

    public void setCipherMode(int cipherMode) {
        this.cipherMode = cipherMode;
    }

    /**
     * Kept by reference, not copied; the caller's array is what invoke passes.
     */
    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setKeyLen(int keyLen) {
        this.keyLen = keyLen;
    }

    public void setAdata(byte[] adata) {
        this.adata = adata;
    }

    public void setAdataOffset(int adataOffset) {
        this.adataOffset = adataOffset;
    }

    public void setAdataLen(int adataLen) {
        this.adataLen = adataLen;
    }

    public void setTagLen(int tagLen) {
        this.tagLen = tagLen;
    }

    /**
     * Replaces any pointer set through setIvPointer.
     */
    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    /**
     * Replaces any array set through setIv; passing a null Pointer makes the native side receive a
     * null IV.
     */
    public void setIvPointer(Pointer iv) {
        this.iv = iv;
    }

    public void setIvLen(int ivLen) {
        this.ivLen = ivLen;
    }

    public void setInputLen(int inputLen) {
        this.inputLen = inputLen;
    }

    public void setInput(byte[] input) {
        this.input = input;
    }

    public void setOutputStorageOffset(int outputStorageOffset) {
        this.outputStorageOffset = outputStorageOffset;
    }

    public void setOutputStorage(byte[] outputStorage) {
        // Unlike output, this array is not cloned, so the caller's array itself is passed to the
        // native call.
        this.outputStorage = outputStorage;
    }

    public void setOutputStorageLen(int outputStorageLen) {
        this.outputStorageLen = outputStorageLen;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setOutput(byte[] output) {
        // Cloned, so a null argument throws NullPointerException, and getOutput returns this copy,
        // not the caller's array.
        this.output = output.clone();
    }

    public void setMetadata(int[] metadata) {
        this.metadata = metadata.clone();
    }

    public int invoke() throws IOException {
        // The field order here must stay in step with the native parameter list above; the int
        // result is returned unchanged.
        return Lib.INSTANCE.cipherUpdate(cipherCtx, cipherFuncs, cipherImplCtx, cipherId, cipherFlags, cipherMode, key,
                keyLen, adata, adataOffset, adataLen, tagLen, iv, ivLen, inputLen, input, outputStorageOffset,
                outputStorage, outputStorageLen, byteCount, blockSize, output, metadata);
    }

    public byte[] getOutput() {
        return output;
    }

    public int[] getMetadata() {
        return metadata;
    }
}
