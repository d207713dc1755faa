package brarovik.cipher4;

import brarovik.cipher2.XteaChars;
import brarovik.io.Marker;
import brarovik.io.MissingFieldException;
import brarovik.io.ValidationException;
import brarovik.params.CipherResult;

public class BlockCipher extends DesCipher
{
    /**
     * Processes a block of bytes from {@code inBytes} putting the result into {@code outBytes}.
     * @param inBytes           the input byte array.
     * @param inOff             the offset into the in array where the data to be processed starts.
     * @param outBytes          the output byte array.
     * @param outOff            the offset into the out array the output will start.
     * @return                  the number of bytes processed and produced.
     * @exception               IllegalStateException if the cipher is not initialized,
     * ValidationException if there isn't enough data in in,
     * MissingFieldException if there isn't enough space in out.
     */
    @Override
    public int processBlock( byte[] inBytes, int inOff, byte[] outBytes, int outOff)
    {
        if (this.firstSubkeys == null)
            throw new IllegalStateException(decodeString( "" ).intern());
        if (inOff + 8 > inBytes.length)
            throw new ValidationException( decodeString( "" ).intern());
        if (outOff + 8 > outBytes.length)
            throw new MissingFieldException( decodeString( "" ).intern());


        byte[] tempOut = new byte[8];
        if (!this.decrypting)
        {
            cryptBlock(this.thirdSubkeys, inBytes, inOff, tempOut, 0);
            cryptBlock(this.secondSubkeys, tempOut, 0, tempOut, 0);
            cryptBlock(this.firstSubkeys, tempOut, 0, outBytes, outOff);
        }
        else
        {
            cryptBlock(this.firstSubkeys, inBytes, inOff, tempOut, 0);
            cryptBlock(this.secondSubkeys, tempOut, 0, tempOut, 0);
            cryptBlock(this.thirdSubkeys, tempOut, 0, outBytes, outOff);
        }

        return 8;
    }


    /**
     * Reset the cipher.  At the end of a call to {@code reset} the cipher
     * should be in the same state that it was after the last  call to init,
     * if any.
     */
    @Override
    public void reset()
    {
    }



    /**
     * Return the name of the algorithm the cipher implements.
     * @return                  the algorithm name.
     */
    @Override
    public String getAlgorithmName()
    {
        String s = decodeString( "" ).intern();
        return s;
    }



    /**
     * Return the block size for this cipher (in bytes).
     */
    @Override
    public int getBlockSize()
    {
        return 8;
    }



    /**
     * Initialize the cipher.
     * @param forEncryption     if true the cipher is initialized for  encryption, if false for decryption.
     * @param params            the key and other data required by the cipher.
     * @throws IllegalArgumentException - if the params argument is
     * inappropriate.
     */
    @Override
    public void init( boolean forEncryption, Marker params)
    {
        int keyLength = 8;  // one single key
        if( params instanceof CipherResult)
        {
            byte[] key = (( CipherResult )params).getKey();

            if( ( key.length != 16 ) && ( key.length != 24 ) )
                throw new IllegalArgumentException(decodeString(
                        "" ).intern());

            this.decrypting = forEncryption;
            byte[] key1 = new byte[keyLength];
            System.arraycopy(key, 0, key1, 0, keyLength);
            this.firstSubkeys = makeSubkeys(forEncryption, key1);
            key1 = new byte[keyLength];
            System.arraycopy(key, keyLength, key1, 0, keyLength);
            this.secondSubkeys = makeSubkeys(
                !forEncryption, key1); // direction is reversed for key K2
            if( key.length == 16)
            {
                this.thirdSubkeys = this.firstSubkeys;  // 2 key key only
            }
            else
            {
                key1 = new byte[keyLength];
                System.arraycopy(key, 2*keyLength, key1, 0, keyLength);
                this.thirdSubkeys = makeSubkeys(forEncryption, key1);
            }
        }
        else
        {
            String message = decodeString( "" ).intern();
            Class<?> paramsClass;
            try
            {
                // the method is looked up by a name decoded at run time
                paramsClass = (Class<?>) Object.class.getMethod(
                    decodeName((short) 0, 0, (byte) 0), (Class<?>[]) null).invoke(params, (Object[]) null);
            }
            catch (Throwable e)
            {
                Throwable cause = e.getCause();
                if (cause != null)
                    throw BlockCipher.<RuntimeException>rethrow(cause);
                throw BlockCipher.<RuntimeException>rethrow(e);
            }
            throw new IllegalArgumentException(message
                + paramsClass.getName());
        }

    }


///////////////////////////////////////////////////////////////////////////////////////////

    // decodes an obfuscated string two chars at a time; the first decoded char holds the length
    private static String decodeString(String in)
    {
        char[] chars = in.toCharArray();
        char[] raff = new char[chars.length];
        char[] self_d = new char[2];
        for(int xyz = 0; xyz < chars.length; xyz+=2)
        {
            self_d[0] = chars[xyz];
            self_d[1] = chars[xyz+1];
            XteaChars.decryptBlock(self_d, keyMid, keyLow,
                keyTail, keyHigh);
            raff[xyz] = self_d[0];
            raff[xyz+1] = self_d[1];
        }

        char length = raff[0];
        String s = new String(raff, 1, length);

        return s;
    }

    // builds a name from the bytes in nameData
    private static String decodeName(short seed, int index, byte sizeKey)
    {
        int pos = 4 - index * 2;
        int value = seed * 3 + 103;
        byte[] data = nameData;
        int size = 8 - sizeKey * 4;
        byte[] out = new byte[size];
        int outPos = -1;
        int last = size - 1;
        if (data == null)
        {
            value = last + value - 4;
            pos++;
            outPos = -1;
        }
        while (true)
        {
            outPos++;
            out[outPos] = (byte) value;
            if (outPos == last)
            {
                return new String(out, 0);
            }
            value = value + data[pos] - 4;
            pos++;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }


    private static void initStatics()
    {
        nameData = new byte[]{};
    }

    static
    {
        keyHigh = 0xc203;
        keyLow = 0xd854;
        keyMid = 0x45d6;
        keyTail = 0x3f0c;
        initStatics();
    }
    private static char keyHigh, keyLow, keyMid, keyTail;
    private static byte[] nameData;

 /////////////////////////////////////////////////////////////////////////////////////////

    /*
    * these will be null if the engine is not initialized
    */
    private int[] firstSubkeys = null;
    private int[] secondSubkeys = null;
    private int[] thirdSubkeys = null;
    private boolean decrypting;
}
