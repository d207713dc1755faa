/*
 * Validates and holds key material in one of two layouts, then wipes it on demand. The
 * constructors check presence, version and lengths before storing the references, and the getters
 * expose them. newSpec hands the bundle to a PageLoader. run releases each blob, nulls the fields
 * and sets the version to the NONE code, so afterwards the getters return null and getLength
 * returns that code. Failed checks throw IllegalArgumentException with a message built by decode
 * from charTable.
 */
package brarovik.keys2;

import java.io.UnsupportedEncodingException;

import brarovik.codec5.ByteBlob;
import brarovik.fetch.ConfigHolder;
import util.keyexchange.HandshakeStep;
import util.keyexchange.KeyExchangeCipher;

/**
 * Holds the key material of a key specification and releases it in {@link #run()}.
 */
public class KeyBundle extends KeySpec {

    /**
     * 16 bytes in the three-key layout, 24 bytes in the two-key layout; null after run.
     */
    private ByteBlob keyOne;
    /**
     * Set only by the three-key constructor; null otherwise and after run.
     */
    private ByteBlob keyTwo;
    private ByteBlob keyThree;
    /**
     * Reported by getLength and reset by run.
     */
    private int version;

    /**
     * Creates a bundle of two 16-byte keys and a third key whose length must be a known cipher code.
     */
    public KeyBundle(int version, ByteBlob keyOne, ByteBlob keyTwo, ByteBlob keyThree){
        super(version);
        if ((keyOne == null) || (keyTwo == null) || (keyThree == null)){
            throw new IllegalArgumentException(
                    decode(true, "", new int[]{}).intern());
        }

        // The three-key layout accepts only the DUAL_KEY code as version.
        if (ConfigHolder.DUAL_KEY.getCode() != version){
            throw new IllegalArgumentException(
                    decode(false, "", new int[]{}).intern());
        }

        if (16 !=  keyOne.length()){
            throw new IllegalArgumentException(
                    decode(false, "", new int[]{}).intern());
        }

        if (16 != keyTwo.length()){
            throw new IllegalArgumentException(
                    decode(false, "", new int[]{}).intern());
        }

        // Here the length itself must be a code known to KeyExchangeCipher, rather than a fixed
        // size.
        if (!KeyExchangeCipher.containsCode(keyThree.length())){
            throw new IllegalArgumentException(
                    decode(false, "", new int[]{}).intern());
        }
        this.version = version;

        // The blobs are stored by reference, so run later releases the caller's own objects.
        this.keyOne = keyOne;
        this.keyTwo = keyTwo;

        this.keyThree = keyThree;

    }

    /**
     * Creates a bundle of two 24-byte keys; the version must be 1 or 2.
     */
    public KeyBundle(int version, ByteBlob keyOne, ByteBlob keyThree){
        super(version);
        if ((keyOne == null) || (keyThree == null)){
            throw new IllegalArgumentException(
                    decode(true, "", new int[]{}).intern());
        }

        if ((version != 1) &&
                (version != 2)){
            throw new IllegalArgumentException(
                    decode(false, "", new int[]{}).intern());
        }

        if (24 !=  keyOne.length()){
            throw new IllegalArgumentException(
                    decode(false, "", new int[]{}).intern());
        }

        if (24 != keyThree.length()){
            throw new IllegalArgumentException(
                    decode(true, "", new int[]{}).intern());
        }

        this.version = version;

        this.keyOne = keyOne;
        // This layout has no second key; getKeyTwo returns null and run skips it.
        this.keyTwo = null;

        this.keyThree = keyThree;

    }
    public ByteBlob getKeyOne(){
        return keyOne;
    }

    public ByteBlob getKeyTwo(){
        return keyTwo;
    }

    public ByteBlob getKeyThree(){
        return keyThree;
    }

    @Override
    public HandshakeStep newSpec(String param) {
        // The argument is ignored; the step wraps this bundle.
        return new PageLoader(this);
    }

    @Override
    public int getLength() {
        // Returns the version code, not a byte count.
        return version;
    }
    @Override
    public void run() {

        // Each blob is released and then nulled, so calling run again skips it.
        if (keyOne != null){
            keyOne.release();
            keyOne = null;
        }

        if (keyTwo != null){
            keyTwo.release();
            keyTwo = null;
        }

        if (keyThree != null){
            keyThree.release();
            keyThree = null;
        }

        version = ConfigHolder.NONE.getCode();

    }

    private static char[] charTable = {

    };

    // Decodes a string stored in charTable: un-chains the characters using the flag bytes,
    // rotates by params[3], optionally reverses, then subtracts params[2] from each character.
    private static String decode (boolean param0, String param1, int param2[]){
        try {
            byte[] tmp = (param1 != null) ? param1.getBytes("") : null;
            // The four params are: start index into charTable, length, amount subtracted per
            // character, and rotation count.
            int tmpIndex = param2[0];
            int len = param2[1];
            int padding = param2[2];
            int diff = param2[3];
            char[] tmpBuff = new char[len];
            System.arraycopy(charTable, tmpIndex, tmpBuff, 0, len);
            if (tmp != null) {
                char[] alt = new char[len];
                char previous = '\0';
                // Un-chains: each output is twice the stored char, plus one when its flag byte is
                // 1, minus the previous output; e.g. stored 5, flag 1, previous 3 gives 10+1-3=8.
                for (tmpIndex = 0; tmpIndex < len; tmpIndex++) {
                    if (tmp[tmpIndex] == 1) {
                        alt[tmpIndex] = (char) (((tmpBuff[tmpIndex] << 1) + 1) - previous);
                    } else {
                        alt[tmpIndex] = (char) ((tmpBuff[tmpIndex] << 1) - previous);
                    }
                    previous = alt[tmpIndex];
                }
                tmpBuff = alt;
            }
            // Rotates left by diff; with len 5 and diff 2, abcde becomes cdeab.
            if (diff > 0) {
                char[] alt = new char[len];
                System.arraycopy(tmpBuff,0,alt,0,len);
                System.arraycopy(alt,0,tmpBuff,len - diff,diff);
                System.arraycopy(alt,diff,tmpBuff,0,len - diff);
            }
            // Reverses the characters when param0 is true.
            if (param0) {
                char[] alt = new char[len];
                for (tmpIndex = 0; tmpIndex < len; tmpIndex++) {
                    alt[tmpIndex] = tmpBuff[(len - tmpIndex) - 1];
                }
                tmpBuff = alt;
            }
            // Subtracts the padding value from every character.
            if (padding > 0) {
                for (tmpIndex = 0; tmpIndex < len; tmpIndex++) {
                    tmpBuff[tmpIndex] = (char) (tmpBuff[tmpIndex] - param2[2]);
                }
            }
            String rez = new String(tmpBuff);
            return rez;
        } catch (UnsupportedEncodingException e) {
            // Rethrows the checked encoding exception unchanged, so decode needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as it is; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

}
