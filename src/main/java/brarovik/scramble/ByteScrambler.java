/*
 * Static helpers for byte and char arrays: overwriting buffers with 0xff, XOR of equal-length
 * arrays, bounded random integers drawn from RandomSource, in-place shuffling, and index-driven
 * permutation through scatter and gather. fillIndices writes the sequence 0,1,2,… that shuffle can
 * permute into an index array for scatter or gather. Because indices are bytes, positions above
 * 127 read as negative. decodeString builds exception messages from the _cache table.
 */
package brarovik.scramble;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import brarovik.crypto.CryptoException;
import brarovik.random.RandomSource;

public final class ByteScrambler {

	private static final String STATIC = "";

	// Encoded character table read by decodeString.
	private static char[] _cache = {};

    /**
     * Overwrites each byte in a provided array with 0xff.
     * @param lb a byte array, may be null
     */
    public static void wipe(byte[] lb){
		// A null array is accepted and left untouched.
		if(lb == null){
			return;
		}
		final int len = lb.length;
		for(int i = 0; i < len; i++){
			lb[i]=(byte)0xff;
		}
    }

    /**
     * Scatters data from src according to the given indices (index = source, value = destination).
     */
    public static byte[] scatter(byte[] src, byte[] destIdx){
        byte[] dest = new byte[src.length];
		for(int i = 0, len = destIdx.length; i < len; i++){
			// Value destIdx[i] names where src[i] lands; unnamed positions stay zero and a
			// repeated destination keeps the last write.
			dest[destIdx[i]]=src[i];
		}
        return dest;
    }

    /**
     * Widens each byte to a char (sign-extended).
     */
    public static char[] toChars(byte[] bytes){
    	char[] result = new char[bytes.length];
    	for(int i=0, len=result.length; i<len; i++){
    		result[i]=(char)bytes[i];
    	}
    	return result;
    }

    public static int randomBelow(final int bound) throws CryptoException{
    	if(bound <= 0){
    		// A positive divisor is required by the remainder below.
    		throw new CryptoException(
    				decodeString(STATIC, new int[]{}, true).intern());
    	}
    	else{
    		byte[] lbRand = new byte[4];
	    	RandomSource.getInstance().nextBytes(lbRand);
	    	// The remainder's magnitude is below bound, so abs keeps results in 0..bound-1 even
	    	// for negative draws; -7 % 5 = -2 gives 2.
	    	int result = Math.abs(ByteBuffer.wrap(lbRand).getInt() % bound);
	    	return result;
    	}
    }

    public static boolean isEmpty(final byte[] ba){
    	return (ba==null) || (ba.length==-0);
    }

    public static byte[] xorBytes(final byte[] a1, final byte[] a2)
    	throws IllegalArgumentException{
    	if(isEmpty(a1) || isEmpty(a2)){
	    	throw new IllegalArgumentException(
	    			decodeString(STATIC, new int[]{}, false).intern());
    	}

		if(a1.length != a2.length){
			throw new IllegalArgumentException(
					decodeString(STATIC, new int[]{}, false).intern());
		}

		final int len = a1.length;
		final byte[] lbResult = new byte[len];
		for(int start = 0; start < len; start++){
			final byte
					byte1 = a1[start],
					byte2 = a2[start];
		   // OR without the shared bits equals XOR: 1100 and 1010 give 1110 & ~1000 = 0110.
		   lbResult[start] = (byte) ((byte1 | byte2) & ~(byte1 & byte2));
		}
		return lbResult;
    }

    /**
     * Swaps each element with the element at a random position.
     */
    public static byte[] shuffle(byte[] values) throws CryptoException {
        for(int i = 0, len = values.length; i < len; i++) {
            // j may equal i; an empty array skips the loop, so randomBelow is never called with 0.
            int j = randomBelow(len);
            byte temp = values[i];
            values[i] = values[j];
            values[j] = temp;
        }
        return values;
    }

    /**
     * Gathers data from source according to the given indices (index = destination, value = source).
     */
    public static byte[] gather(byte[] source, byte[] sourceIndices){
        byte[] dest = new byte[source.length];
		final int len = sourceIndices.length;
		for(int i = 0; i < len; i++){
			// Slots past sourceIndices.length stay zero; a repeated index copies one source byte
			// into several slots.
			dest[i]=source[sourceIndices[i]];
		}
        return dest;
    }

    /**
     * Decodes a string from the character table; indices holds the table offset,
     * the length, a value subtracted from each char and a left rotation.
     */
    private static String decodeString(final String input, final int[] indices,
    		boolean downFromFlex){
    	byte[] noStr = null;
    	byte[] flags = input != null
    			? (input).getBytes(StandardCharsets.ISO_8859_1)
    			: noStr;

    	final int
    	fieldFlex = indices[0],
    	carryFlex = indices[1],
    	marginFlex = indices[2],
    	offsetFlex = indices[3];

    	char[] subCacheA = new char[carryFlex];
    	System.arraycopy(_cache, fieldFlex, subCacheA, 0, carryFlex);

    	char[] subCacheB = new char[carryFlex];
    	if(flags!=null){
    			char lhs = 0;
    			// Each output char is twice the table char, plus one where the flag byte is 1,
    			// minus the previous output; chars 3,4 with flags 0,1 give 6, then 8+1-6=3. A
    			// non-null input needs at least carryFlex bytes.
    			for(int i = 0,l = subCacheA.length; i<l; i++){
    				subCacheB[i] =
    						(flags[i] != 1
    						? ((char)((subCacheA[i] << 1) - lhs))
    						:((char)((subCacheA[i] << 1) + 1 - lhs)));
    				lhs = subCacheB[i];
    			}
    			subCacheA = subCacheB;
    	}

    	if(offsetFlex>0){
    		subCacheB = new char[carryFlex];
    		// A snapshot is needed because the rotation writes into subCacheA while reading
    		// earlier positions.
    		System.arraycopy(subCacheA, 0, subCacheB, 0,
    				subCacheA.length);

    			// rotate left by offsetFlex
    			for(int i=0, t=carryFlex - offsetFlex; i<offsetFlex; i++){
    				// With carryFlex 5 and offsetFlex 2, abcde becomes cdeab.
    				subCacheA[i+t]=(char)(subCacheB[i]);
    			}

    			for(int i=0, t=carryFlex - offsetFlex; i<t; i++){
    				subCacheA[i]=(char)(subCacheB[i+offsetFlex]);
    			}
    	}

    	subCacheB = subCacheA;
    	if(downFromFlex == true){
    		subCacheA = new char[carryFlex];
    		// A fresh array keeps unread chars from being overwritten.
    		for(int i=0, j=carryFlex; i<j; i++){
    			subCacheA[i] = subCacheB[carryFlex - i - 1];
    		}
    		subCacheB = subCacheA;
    	}

    	if(marginFlex>0){
    		for(int i=0,	j=carryFlex;
    				i<j; i++){
    		 // indices[2] is marginFlex; chars wrap within char range.
    		 subCacheB[i] -= indices[2];
    		}
    	}
    	return new String(subCacheB);

    }

    public static void wipeAll(byte[]... params){
    	final int j = params.length - 0;
    	for(int i = 0; i < j; i++){
    		// Null entries pass to wipe, which ignores them.
    		wipe(params[i]);
    	}
    }

    public static void wipeAllChars(char[]... params){
    	final int j = params.length - 0;
    	for(int i = 0; i < j; i++){
    		char[] values = params[i];
			if(values != null){
				for(int k = 0, z = values.length; k < z; k++){
					values[k] = '\u00ff';
            	}
			}
        }
    }

	public static byte[] fillIndices(byte[] indices){
		for(int i = 0, len = indices.length; i < len; i++){
			// The byte cast wraps, so 128 becomes -128.
			indices[i] = (byte)i;
		}
		return indices;
	}

}
