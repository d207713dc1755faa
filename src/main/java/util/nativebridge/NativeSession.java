/*
 * Opens a native session from a card reader and a key store, which must be the native-backed
 * NativeCard and NativeKeyStore. The byte arrays are passed to the native library, each with its
 * length. An OTP error from the result check is ignored. The session pointer that comes back is
 * wrapped in a NativeHandle, and that wrapper frees the native memory when it is finalized.
 * getHandle exposes the pointer to callers such as TokenProcessor, which builds its native
 * processor on top of it.
 */
package util.nativebridge;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.nativelib.MemoryLibrary;
import brarovik.nativelib.SessionLibrary;
import brarovik.otp.OtpException;
import brarovik.result.ResultCodes;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import util.crypto.store.NativeCard;
import util.core.nativebridge.card.NativeKeyStore;

public class NativeSession
{
    private NativeHandle handle;

    /**
     * Создание сессии на основе нативной библиотеки.
     * @param reader                   - кард-ридер
     * @param store                    - хранилище ключей
     * @param webTLSCert
     * @param log
     * @param challengeResponse
     * @param type
     * @param reqParams
     * @param sdent
     * @param port                     - если null, передаётся 0
     */

    public NativeSession( ByteSource reader, Listener store,
                          byte[] webTLSCert, byte[] log, byte[] challengeResponse, Byte type, byte[] reqParams, byte sdent, Byte port )
                           throws ServiceException, CryptoException, OtpStorageException, ConnectException
    {
        // The casts throw ClassCastException for any other ByteSource or Listener, because only
        // these types supply the native handles passed below.
        NativeCard card = (NativeCard) reader;
        NativeKeyStore keyStore = (NativeKeyStore) store;
        StringDecoder.requireAllNonNull( card );
        StringDecoder.requireAllNonNull( keyStore );

        if ( port == null )
        {
            port = 0;
        }

        PointerByReference nh = new PointerByReference();
        // Each array is dereferenced for its length before the native call, so a null webTLSCert,
        // log, challengeResponse or reqParams throws NullPointerException here. The unboxed type
        // and port are passed as bytes, and nh receives the new session pointer.
        int errCode =
                SessionLibrary.INSTANCE.createSession
                    (card.getHandle(),
                            keyStore
                                    .getHandle(), webTLSCert, webTLSCert.length, log, log.length,
                            challengeResponse, challengeResponse.length, type, reqParams, reqParams.length,
                            sdent, port, nh);
        try
        {
            // Only OtpException is swallowed, so the session is still wrapped. Any other exception
            // from the check leaves the constructor before handle is set.
            ResultCodes.check( errCode );
        }
        catch ( OtpException e )
        {
            // Ошибки OTP здесь игнорируются
        }


        // Pointer.nativeValue copies the raw address into the wrapper, which then owns the release
        // of the session memory.
        handle = new NativeHandle( nh.getValue() );

    }

    public Pointer getHandle()
    {
        return handle;
    }

    /**
     * Класс обертки нативного представления сессии, созданное при инициализации NativeSession.
     */

    public class NativeHandle extends Pointer
    {
        public NativeHandle( Pointer p )
        {
            super( nativeValue( p ) );
        }

        // Освобождает нативную память сессии
        @Override
        public void finalize()
        {
            try {
                // The finally block runs super.finalize even if release throws. Errors from
                // super.finalize are discarded.
                MemoryLibrary.INSTANCE.release( this );
            }
            finally
            {
                try
                {
                    super.finalize();
                }
                catch (Throwable ex)
                {
                }
            }
        }
    }
}
