package brarovik.nativelib;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * Creates a native session from a card reader and a key store; the library loads on first use.
 */
public interface SessionLibrary extends Library {
    SessionLibrary INSTANCE = Native.load("idp-shared", SessionLibrary.class);

    /**
     * JNA matches arguments by position only; the Java parameter names never reach native code, so
     * the order must stay exactly as declared.
     */
    int createSession(Object card, Object keyStore, Object cert, Object certLen, Object log, Object logLen,
            Object challenge, Object challengeLen, Object type, Object params, Object paramsLen, Object sdent,
            Object port, Object sessionOut);
}
