/*
 * Builds the OTP workers that run against a RequestInvoker or OathToken: signers, token sources
 * and encryptors, each paired with a new Clock and a parameter object. The one-argument creators
 * make default parameters through createCipherKey, createDigest or createEncryptionKey. They then
 * build the worker directly or delegate to the matching two-argument variant, which takes
 * caller-supplied parameters. Every creator null-checks its arguments first, then downcasts them
 * to concrete util.block or brarovik.cache classes. createTokenSource and createEncryptor also
 * require isReady() and otherwise throw IllegalArgumentException with a message from decodeString.
 */
package brarovik.otp2;

import java.io.UnsupportedEncodingException;

import brarovik.cache.CipherParams;
import brarovik.cache.CacheSettings;
import brarovik.codec5.Clock;
import brarovik.codec5.StringDecoder;
import brarovik.softoath.SoftOathParameters;
import brarovik.oath.OathSettings;
import brarovik.oath.OathToken;
import brarovik.oath.SoftOathSettings;
import util.block.CacheConfig;
import util.block.SyncChannel;

public final class ProviderFactory {
    /**
     * Offset subtracted from every table entry looked up in decodeString.
     */
    private static int busUsage = 39;
    /**
     * Lookup table for decodeString; each output character is securityBus at a computed index
     * minus busUsage.
     */
    private static char[] securityBus = {};
    /**
     * While true, decodeString uses only the bytes of its third argument and ignores field1 and
     * busIndex.
     */
    private static boolean andOrXor = true;
    /**
     * Consulted only when andOrXor is false; true picks the field1 char branch, false the busIndex
     * branch.
     */
    private static boolean busAddress = true;

    /**
     * Rebuilds a string by reading the given indices back to front and
     * mapping each one through the lookup table.
     */
    private static String decodeString(String field1, int[] busIndex, String readBusReadWriteIndex, int busRW) {
        try {
            int busI = 0;
            // getBytes with a charset name declares UnsupportedEncodingException, which is why the
            // whole body sits in the try; a null string gives null data.
            byte[] data = (byte[])((readBusReadWriteIndex != null) ? readBusReadWriteIndex.getBytes("") : readBusReadWriteIndex);
            char[] charBus = (char[]) ((field1 != null) ? field1.toCharArray() : field1);
            // The local copy shadows the static field; busRW is added to byte indices here but
            // subtracted from char and int indices in the other branches.
            char[] securityBus = ProviderFactory.securityBus;
            int bus = busUsage;

            if(andOrXor){
                char[] addressContent = new char[data.length];
                for (; busI < addressContent.length; busI++) {
                    // Walks the input backwards: with three bytes, busI 0 reads data[2] and busI 2
                    // reads data[0], so the output is reversed relative to the input.
                    addressContent[busI] = (char) (securityBus[data[data.length - 1 - busI] + busRW] - bus);
                }
                return new String(addressContent);
            } else {
                if (busAddress){
                    char[] busContent = new char[charBus.length];
                    for (; busI < busContent.length; busI++) {
                        // Same reversed walk over the characters of field1, with busRW subtracted
                        // from each character code before it indexes the table.
                        busContent[busI] = (char) (securityBus[charBus[charBus.length - 1 - busI] - busRW] - bus);
                    }
                    return new String(busContent);
                } else {
                    char[] busAddressContent = new char[busIndex.length];
                    for (; busI < busAddressContent.length; busI++) {
                        // Same reversed walk over busIndex, with busRW subtracted from each index.
                        busAddressContent[busI] = (char) (securityBus[busIndex[busIndex.length - 1 - busI] - busRW] - bus);
                    }
                    return new String(busAddressContent);
                }
            }
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow never returns; its RuntimeException return type only lets this line be
            // written as a throw so the method compiles without a trailing return.
            throw sneakyThrow(e);
        }

    }


    /**
     * Uses fresh default parameters from createCipherKey and builds the SecureChannel itself
     * rather than calling createSignerFor; no isReady() check is made here.
     */
    public final Signer createSigner(RequestInvoker requestInvoker) throws brarovik.runtime.CodedException {
        StringDecoder.requireAllNonNull(requestInvoker);
        return new util.block.SecureChannel((SyncChannel) requestInvoker, (CipherParams) createCipherKey(), new Clock());

    }

    /**
     * Requires the invoker to report ready, then delegates to createTokenSourceFor with new
     * default parameters from createDigest.
     */
    public final TokenSource createTokenSource(RequestInvoker requestInvoker) throws brarovik.runtime.CodedException {
        StringDecoder.requireAllNonNull(requestInvoker);
        if (requestInvoker.isReady()) {
            return createTokenSourceFor(requestInvoker, createDigest());
        }
        // The message is decoded on each failure and interned, so repeated failures share one
        // canonical String instance.
        throw new IllegalArgumentException(decodeString(null, null, "", 127).intern());

    }

    /**
     * The parameters must be a CacheConfig, such as one from createDigest, and the invoker a
     * SyncChannel, because both are downcast; other implementations fail with ClassCastException.
     */
    public final TokenSource createTokenSourceFor(RequestInvoker requestInvoker, SoftOathParameters oxation) throws brarovik.runtime.CodedException {
        StringDecoder.requireAllNonNull(requestInvoker);
        StringDecoder.requireAllNonNull(oxation);
        return new util.block.BlockReader((SyncChannel) requestInvoker, (CacheConfig) oxation, new Clock());
    }

    /**
     * Returns a new CacheConfig on every call, so default token-source parameters are never
     * shared.
     */
    public final SoftOathParameters createDigest() {
        return new util.block.CacheConfig();
    }


    /**
     * Both arguments are downcast, to SyncChannel and CipherParams, before the SecureChannel is
     * built.
     */
    public final Signer createSignerFor(OathToken oathToken, OathSettings oathSettings) throws brarovik.runtime.CodedException {
        StringDecoder.requireAllNonNull(oathToken);
        StringDecoder.requireAllNonNull(oathSettings);
        return new util.block.SecureChannel((SyncChannel) oathToken, (CipherParams) oathSettings, new Clock());
    }

    /**
     * Returns a new CipherParams on every call; createSigner uses it for its defaults.
     */
    public final OathSettings createCipherKey() {
        return new brarovik.cache.CipherParams();
    }

    /**
     * Readiness is checked before the cast to OathToken, so a non-ready invoker gets
     * IllegalArgumentException even if it is not an OathToken.
     */
    public final Encryptor createEncryptor(RequestInvoker requestInvoker) throws brarovik.runtime.CodedException {
        StringDecoder.requireAllNonNull(requestInvoker);
        if (requestInvoker.isReady()) {
            return createEncryptorFor((OathToken) requestInvoker, createEncryptionKey());
        }
        throw new IllegalArgumentException(decodeString(null, null, "", 127).intern());

    }


    /**
     * The token is used as a SyncChannel and the key as CacheSettings; other implementations of
     * either interface cause a ClassCastException.
     */
    public final Encryptor createEncryptorFor(OathToken oathToken, SoftOathSettings encryptionKey) throws brarovik.runtime.CodedException {
        StringDecoder.requireAllNonNull(oathToken);
        StringDecoder.requireAllNonNull(encryptionKey);
        final SyncChannel feedback = (SyncChannel) oathToken;
        CacheSettings termination = (CacheSettings) encryptionKey;
        return new util.block.RequestEncryptor(feedback, termination, new Clock());
    }


    /**
     * New CacheSettings per call, supplying createEncryptor's default key settings.
     */
    public final SoftOathSettings createEncryptionKey() {
        return new brarovik.cache.CacheSettings();
    }

    // Rethrows a checked exception without declaring or wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original checked exception
        // object propagates unchanged.
        throw (T) thrown;
    }

}
