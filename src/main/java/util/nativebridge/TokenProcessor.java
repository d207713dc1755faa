/*
 * Wraps a native processor created from a NativeSession's handle. Each call encodes its string
 * input to bytes and passes it with the processor handle and a ServiceHandle pointer. The native
 * side fills a 100-byte result buffer and writes the used length into a one-element array. The
 * code then checks the return code and builds a String from that many bytes. Constructor failures
 * are rethrown unchanged through rethrow, even checked ones. finalize releases the processor
 * handle at most once.
 */
package util.nativebridge;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import brarovik.codec5.StringDecoder;
import brarovik.error3.LookupException;
import brarovik.error3.MappingException;
import brarovik.nativelib.MemoryLibrary;
import brarovik.nativelib.ProcessorLibrary;
import brarovik.result.ResultCodes;
import brarovik.runtime.CodedException;
import brarovik.services.ServiceHandle;
import brarovik.session.SessionException;

public class TokenProcessor
{
    // Закодированные имена методов, вызываемых через рефлексию
    private static byte[] nameData = null;

    static
    {
        initNameData();
    }

    /**
     * Set only after creation succeeds, and set to null in finalize so the release cannot repeat.
     */
    private Pointer nativeHandle;
    /**
     * Holding the session keeps its NativeHandle reachable, so the session memory is not finalized
     * while this processor is reachable.
     */
    public NativeSession session;
    /**
     * Создание нативного обработчика на основе сессии.
     * @param session   - объект NativeSession, созданный заранее
     */
    public TokenProcessor(NativeSession session)
    {
        // Every Throwable from this block reaches rethrow, so checked exceptions escape even
        // though the constructor declares none.
        try
        {
            this.session = session;
            PointerByReference p = new PointerByReference();
            int errCode = ProcessorLibrary.INSTANCE.createProcessor(session.getHandle(), p);
            try
            {
                ResultCodes.check( errCode );
            }
            catch (CodedException ex) {
                String message;
                try
                {
                    Class codedExceptionClass = CodedException.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    // A no-argument method of CodedException, named by the string decode builds,
                    // is invoked on the caught exception. Its String result becomes the
                    // IllegalStateException message.
                    message = (String) codedExceptionClass.getMethod( decode( first, second, (byte) second ), null ).invoke( ex, null );
                }
                catch (Throwable e)
                {
                    // Reflection wraps an exception thrown by the invoked method in
                    // InvocationTargetException. Throwing the cause surfaces the underlying error,
                    // and a throwable without a cause is rethrown as is.
                    Throwable cause = e.getCause();
                    if ( cause != null )
                    {
                        throw cause;
                    }
                    throw e;
                }
                throw new IllegalStateException( message );
            }
            // Reached only when the check passed, so nativeHandle stays null after any failure.
            nativeHandle = p.getValue();
        }
        catch (Throwable thrown)
        {
            // Because rethrow's return type is RuntimeException, the throw statement ends this
            // path for the compiler, while the original throwable propagates.
            throw rethrow( thrown );
        }
    }

    /**
     * Передаёт набор строковых параметров нативному обработчику и возвращает результат.
     *
     * @exception MappingException
     * @exception LookupException
     * @exception SessionException
     * @exception CodedException
     */
    public String processStrings( ServiceHandle session, String[] strParams ) throws MappingException, LookupException, SessionException,
            CodedException
    {
        // The String is built from the first resLen[0] bytes in the platform default charset. The
        // String constructor needs that count to fit inside this 100-byte buffer.
        byte res[] = new byte[100];  // Hardcoded

        StringDecoder.requireAllNonNull( session );
        StringDecoder.requireNotNullArray( strParams );

        int[] resLen = new int[1];
        // Sized to one entry per parameter and given to encodeAll together with the strings. The
        // native call also receives strParams.length as the count.
        int[] actualStrLengths = new int[strParams.length];
        byte[] actualParameters = StringDecoder.encodeAll( strParams, actualStrLengths );

        ResultCodes
                .check( ProcessorLibrary.INSTANCE.processStrings( nativeHandle, session.getPointer(), actualParameters, actualStrLengths, strParams.length, res, resLen ) );

        return new String( res, 0, resLen[0] );
    }

    /**
     * Читает строку из нативного обработчика.
     *
     * @exception MappingException
     * @exception LookupException
     * @exception SessionException
     * @exception CodedException
     */
    public String readString(ServiceHandle session ) throws MappingException, LookupException, SessionException,
            CodedException
    {
        // Needs no input: the native call only fills res and resLen for this processor and
        // session.
        byte res[] = new byte[100];  // Hardcoded
        int[] resLen = new int[1];

        StringDecoder.requireAllNonNull( session );
        ResultCodes
                .check( ProcessorLibrary.INSTANCE.readString( nativeHandle, session.getPointer(), res, resLen ) );

        return new String( res, 0, resLen[0] );
    }

    /**
     * Передаёт одну строку нативному обработчику и возвращает результат.
     *
     * @exception MappingException
     * @exception LookupException
     * @exception SessionException
     * @exception CodedException
     */
    public String processString( ServiceHandle session, String param ) throws MappingException, LookupException, SessionException,
            CodedException
    {
        StringDecoder.requireAllNonNull( session );
        byte res[] = new byte[100];  // Hardcoded
        int[] resLen = new int[1];

        // Only session is checked, so a null param throws NullPointerException at getBytes. Both
        // getBytes calls use the default charset, so the length matches the bytes.
        ResultCodes
                .check( ProcessorLibrary.INSTANCE.processString( nativeHandle, session.getPointer(), param.getBytes(), param.getBytes().length, res, resLen ) );

        return new String( res, 0, resLen[0] );
    }

    /**
     * Передаёт запрос с необязательными строкой и данными нативному обработчику и возвращает результат.
     *
     * @exception MappingException
     * @exception LookupException
     * @exception SessionException
     * @exception CodedException
     */
    public String processRequest( ServiceHandle session, String request, String extra, byte[] data ) throws MappingException, LookupException,
            SessionException, CodedException
    {
        StringDecoder.requireAllNonNull( session );
        byte res[] = new byte[100];  // Hardcoded
        int[] resLen = new int[1];

        // request must be non-null. Only extra and data may be null.
        byte[] requestBytes = request.getBytes();
        int requestLength = request.getBytes().length;
        // Отсутствующие строка и данные передаются как null с нулевой длиной
        byte[] extraBytes = extra == null ? null : extra.getBytes();
        int extraLength = extra == null ? 0 : extra.getBytes().length;
        int dataLength = data == null ? 0 : data.length;

        ResultCodes
                .check( ProcessorLibrary.INSTANCE.processRequest( nativeHandle, session.getPointer(), requestBytes, requestLength,
                        extraBytes, extraLength, data, dataLength, res, resLen ) );

        return new String( res, 0, resLen[0] );
    }


    @Override
    public void finalize()
    {
        try {
            // The null check skips release when the constructor failed and makes a second finalize
            // call harmless.
            if ( nativeHandle != null )
            {
                MemoryLibrary.INSTANCE.release( nativeHandle );
                nativeHandle = null;
            }
        }
        finally
        {
            try
            {
                // Errors from Object.finalize are discarded, so finalize never throws.
                super.finalize();
            }
            catch (Throwable ex)
            {
            }
        }
    }

    private static void initNameData()
    {
        // Runs once, from the static initializer, when the class is loaded.
        nameData = new byte[]{};
    }

    /**
     * Builds size*3+10 bytes, so the call in the constructor with every argument 0 asks for 10
     * bytes. The first byte comes from first. Each later byte is the previous value minus
     * nameData[index] and 7, with index starting at second*2+4. The result uses the String(byte[],
     * int hibyte) constructor with a high byte of 0.
     */
    private static String decode( byte first, byte second, short size )
    {
        int length = size * 3 + 10;
        int value = 103 - first * 2;
        byte[] data = nameData;
        int index = second * 2 + 4;
        byte[] chars = new byte[length];
        int last = length - 1;
        int position;
        if ( data == null )
        {
            index++;
            value = value + -last - 7;
            position = 0;
        }
        else
        {
            position = 0;
        }
        while ( true )
        {
            chars[position] = (byte) value;
            int next = position + 1;
            // The byte is written before this test, so the returned String holds exactly length
            // bytes.
            if ( position == last )
            {
                return new String( chars, 0 );
            }
            byte delta = data[index];
            index++;
            value = value + -delta - 7;
            position = next;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
    {
        // T is inferred as an unchecked type at the call site, so this unchecked cast lets any
        // throwable, checked or not, leave without wrapping.
        throw (T) thrown;
    }

}
