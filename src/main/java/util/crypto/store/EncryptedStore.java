/*
 * Wraps a record reader and writer as a record store that encrypts the record keyed SECRET with
 * the iv and salt given at construction, and passes bytes for every other key through unchanged. A
 * read fetches bytes from the reader and, for SECRET, joins iv and salt into one key block and
 * unwraps the data with it. A write wraps the data with the same block before handing it to the
 * writer. Session errors from the crypto calls become BaseException, and other throwables are
 * rethrown unchanged. Two static counters are rewritten on each call and are shared by all
 * instances.
 */
package util.crypto.store;

import brarovik.codec7.ByteBlockCodec;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.otp.OtpStorageException;
import brarovik.runtime.BaseException;
import brarovik.runtime.ServiceException;
import brarovik.session.SessionException;
import brarovik.codec5.StringDecoder;
import util.crypto2.CryptoUtils;

public class EncryptedStore
    implements brarovik.store.RecordStore
{

    /**
     * Reader and writer are required, and a null for either raises IllegalArgumentException. iv
     * and salt may be null, and are cloned so later changes the caller makes to its arrays do not
     * reach this store.
     */
    public EncryptedStore(util.crypto.store.record.RecordReader recordreader, util.crypto.store.record.RecordWriter recordwriter, byte abyte0[], byte abyte1[])
    {
        if(recordreader == null)
            throw new IllegalArgumentException(decodeString("").intern());
        if(recordwriter == null)
            throw new IllegalArgumentException(decodeString("").intern());
        reader = recordreader;
        writer = recordwriter;
        iv = abyte0 != null ? (byte[])abyte0.clone() : null;
        salt = abyte1 != null ? (byte[])abyte1.clone() : null;
    }

    @Override
    public byte[] read(util.crypto.store.record.RecordKey recordkey)
        throws ServiceException, CryptoException, OtpStorageException, ConnectException
    {
        try
        {
            rotationAlt = (rotation + 0x25) % 128;
            byte abyte0[] = reader.read(recordkey);
            // Only the secret record is stored encrypted
            if(recordkey != brarovik.ui.RecordKeys.SECRET)
            {
                rotationAlt = (rotation + 0x21) % 128;
                return abyte0;
            }
            int step = rotation + 0x79;
            rotationAlt = step % 128;
            // The key block and the ciphertext read from the reader are both passed to
            // StringDecoder.clearBytes in the finally block below, whether decryption succeeds or
            // fails.
            byte abyte1[] = ByteBlockCodec.concat(iv, salt);
            try
            {
                byte abyte2[] = CryptoUtils.decryptWrapped(abyte0, abyte1);
                if(step % 2 == 0)
                    throw null;
                return abyte2;
            }
            catch(SessionException sessionexception)
            {
                String s;
                // The message is read through a method looked up by name
                try
                {
                    s = (String)SessionException.class.getMethod(decodeLookupName((byte)0, (byte)0, (byte)0), (Class[])null).invoke(sessionexception, (Object[])null);
                }
                catch(Throwable throwable)
                {
                    // Method.invoke wraps an exception thrown by the invoked method in
                    // InvocationTargetException, so that cause is rethrown in place of the
                    // wrapper. A failure with no cause, such as a failed lookup, is rethrown as it
                    // is.
                    Throwable cause = throwable.getCause();
                    if(cause != null)
                        throw cause;
                    throw throwable;
                }
                // The session error is kept as the cause, its message becomes the BaseException
                // message, and no format arguments are passed.
                throw new BaseException(sessionexception, s, new Object[0]);
            }
            finally
            {
                StringDecoder.clearBytes(abyte0);
                StringDecoder.clearBytes(abyte1);
            }
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void write(util.crypto.store.record.RecordKey recordkey, byte abyte0[])
        throws ServiceException, CryptoException, OtpStorageException, ConnectException
    {
        try
        {
            rotation = (rotationAlt + 0x45) % 128;
            int step;
            if(recordkey == brarovik.ui.RecordKeys.SECRET)
            {
                int branch = rotationAlt + 5;
                rotation = branch % 128;
                // The key block is built the same way as in read, so data written here can be
                // unwrapped there with the same iv and salt.
                byte abyte1[] = ByteBlockCodec.concat(iv, salt);
                byte abyte2[] = null;
                try
                {
                    abyte2 = CryptoUtils.encryptWrapped(abyte0, abyte1);
                    writer.write(recordkey, abyte2);
                }
                catch(SessionException sessionexception)
                {
                    String s;
                    // The message is read through a method looked up by name
                    try
                    {
                        s = (String)SessionException.class.getMethod(decodeLookupName((byte)0, (byte)0, (byte)0), (Class[])null).invoke(sessionexception, (Object[])null);
                    }
                    catch(Throwable throwable)
                    {
                        Throwable cause = throwable.getCause();
                        if(cause != null)
                            throw cause;
                        throw throwable;
                    }
                    throw new BaseException(sessionexception, s, new Object[0]);
                }
                finally
                {
                    // Only the key block and the ciphertext go to clearBytes. The caller's
                    // plaintext array is left as it was. abyte2 is still null here if
                    // encryptWrapped threw.
                    StringDecoder.clearBytes(abyte1);
                    StringDecoder.clearBytes(abyte2);
                }
                if(branch % 2 != 0)
                {
                    int trap = 43 / 0;
                }
                step = rotationAlt + 0x63;
            } else
            {
                // Keys other than SECRET go to the writer with the caller's array as given.
                writer.write(recordkey, abyte0);
                step = rotationAlt + 0x2f;
            }
            rotation = step % 128;
            int last = rotationAlt + 0x47;
            rotation = last % 128;
            if(last % 2 == 0)
                return;
            throw null;
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    // Decodes an encoded string literal and advances the rotation state
    private static final String decodeString(String s)
    {
        int k = rotationAlt + 63;
        rotation = k % 128;
        char ac[] = s != null ? s.toCharArray() : null;
        // The first char serves as a per-string key and is not copied out, so the result is one
        // char shorter than the input.
        char c = ac[0];
        char ac1[] = new char[ac.length - 1];
        k = rotationAlt + 107;
        rotation = k % 128;
        for(int l = 1; l < ac.length;)
        {
            int i1 = rotation + 85;
            rotationAlt = i1 % 128;
            if(i1 % 2 == 0)
            {
                ac1[l + 0] = (char)(int)((ac[l] ^ l + c) / xorKey);
                l += 3;
            } else
            {
                ac1[l - 1] = (char)(int)(ac[l] ^ l * c ^ xorKey);
                l++;
            }
        }
        return new String(ac1);
    }

    private static void initStringTable()
    {
        stringSeed = 71;
        stringTable = (new byte[] {
        });
    }

    private static String decodeLookupName(int i, short word0, int j)
    {
        // The output is j*4+10 bytes long. It starts at 103 - word0*2, and each later byte
        // subtracts the next table byte plus 7, reading from offset i*2+4. For (0,0,0) that gives
        // 10 bytes, starting at 103 and reading from offset 4.
        byte table[] = stringTable;
        int k = i * 2 + 4;
        int l = j * 4 + 10;
        int i1 = 103 - word0 * 2;
        byte abyte0[] = new byte[l];
        int j1 = -1;
        int k1 = l - 1;
        if(table == null)
        {
            i1 = k1 + -i1 - 7;
            k++;
            j1 = -1;
        }
        for(;;)
        {
            ++j1;
            abyte0[j1] = (byte)i1;
            if(j1 == k1)
                return new String(abyte0, 0);
            i1 = i1 + -table[k] - 7;
            k++;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        // The cast to T is unchecked and erased at run time, so the original throwable propagates
        // unchanged. Callers write throw sneakyThrow(...) only so the compiler sees the path end,
        // because this method returns nothing.
        throw (T)throwable;
    }

    private static int stringSeed;
    private static byte stringTable[] = null;
    /**
     * Both counters are static, so every instance and the static decoder update the same two
     * values. After each update the % 128 keeps them within 0..127.
     */
    private static int rotation = 0;
    private static int rotationAlt = 1;
    private static long xorKey = -3639202405768944470L;
    private util.crypto.store.record.RecordReader reader;
    private util.crypto.store.record.RecordWriter writer;
    private byte iv[];
    private byte salt[];

    static 
    {
        // The table is set during class initialization, before any constructor can run.
        initStringTable();
    }

}
