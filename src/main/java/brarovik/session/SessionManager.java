/*
 * Wraps a util.net.session.SessionManager and exposes its receiver, sender and authenticator as
 * SessionListener, TokenService and SessionCallbacks. Construction runs init, which rejects null
 * settings and invokes, by reflection, a call on the settings' Context whose result yields a
 * string. init stores that string as a system property, attaches the Context to the keystore
 * holder, and only then creates the wrapped manager. Each getter goes through checkOpen, which
 * refuses once close has set the closed flag. decode and decodeString rebuild strings at runtime
 * from static tables that the static initializer fills.
 */
package brarovik.session;

import android.content.Context;

import brarovik.crypto.CryptoException;

public class SessionManager {

    static {
        initKeys();
        DECODE_STATE = 0;
        DECODE_INDEX = 1;
        KEY_SEED = -6440256007997932614L;
        DECODE_TABLE = new char[]{};
    }

    /**
     * Created at the end of init. The getters return its parts and close closes it.
     */
    private util.net.session.SessionManager client;
    private util.net.pinning.PinnedClient settings;
    /**
     * Only close sets this, and nothing clears it, so a closed manager cannot be reopened.
     */
    private boolean closed = false;

    
    public SessionManager(util.net.pinning.PinnedClient settings) throws SessionException{
        this.init(settings);
    }

    private SessionListener requireSession() throws SessionException {
        int state = DECODE_INDEX + 17;
        DECODE_STATE = state % 128;
        SessionListener res;
        if (state % 2 != 0) {
            this.checkOpen();
            // The receiver is fetched from the wrapped manager on every call, not cached here.
            res = this.client.getReceiver();
            int unused = 97 / 0;
        } else {
            this.checkOpen();
            res = this.client.getReceiver();
        }
        state = DECODE_INDEX + 81;
        DECODE_STATE = state % 128;
        if (state % 2 != 0) {
            int unused = 62 / 0;
        }
        return res;
    }

    private void checkOpen() throws SessionException {
        int state = DECODE_STATE + 13;
        int index = state % 128;
        DECODE_INDEX = index;
        if (this.closed) {
            // The message is rebuilt from DECODE_TABLE positions 99 to 142.
            throw new SessionException(decode((char)0,99,44).intern());
        }
        index += 85;
        DECODE_STATE = index % 128;
        if (index % 2 != 0) {
            throw new NullPointerException();
        }
    }
    
    private static long KEY_SEED;
    private static int KEY_OFFSET;
    private static char[] DECODE_TABLE;
    // DECODE_STATE always stays even and DECODE_INDEX odd, so the parity branches never divide by zero or throw.
    private static int DECODE_STATE, DECODE_INDEX;

    // Rebuilds a string from DECODE_TABLE by xor with the position-scaled seed and the given key.
    private static String decode(char encryptionKey, int startPosition, int encodedLen) {
        char[] unencryptedCharArray = new char[encodedLen];
        int state = DECODE_INDEX + 53;
        DECODE_STATE = state % 128;
        for (int i = 0; i < encodedLen; i++) {
            state = DECODE_INDEX + 27;
            DECODE_STATE = state % 128;
            // Each char is the table char xor i times KEY_SEED xor the key, cut to its low 16
            // bits. At i=0 the seed term is 0, so table char 65 with key 0 stays 65. startPosition
            // plus encodedLen must stay within the table.
            unencryptedCharArray[i] = (char) (DECODE_TABLE[startPosition + i] ^ i * KEY_SEED ^ encryptionKey);
        }
        return new String(unencryptedCharArray);
    }
    
    private synchronized TokenService openToken() throws SessionException {
        int state = DECODE_INDEX + 83;
        DECODE_STATE = state % 128;
        this.checkOpen();
        TokenService service = this.client.getSender();
        state = DECODE_STATE + 25;
        DECODE_INDEX = state % 128;
        if (state % 2 == 0) {
            throw new NullPointerException();
        }
        return service;
    }
    
    private void init(util.net.pinning.PinnedClient settings) throws SessionException {
    	try
        {
           int state = DECODE_STATE + 51;
           DECODE_INDEX = state % 128;
           if (settings == null) {
             // Null settings fail here, before any Context is touched.
             throw new IllegalArgumentException(decode((char)0,0,48).intern());
           }
    
           // The property key is rebuilt from DECODE_TABLE positions 48 to 61.
           String propertyKey = decode((char)0,48,14).intern();
           Context appcontext = settings.getContext();
           String reflectionArg = decode((char)34563,62,5).intern();
           byte[] encoded;
           Object reflected;
           // A method that takes a String and an int, whose class and method names decodeString
           // rebuilds from ENCODED_NAME, is invoked on the Context with the decoded string and 0.
           try {
             Object[] args = new Object[2];
             args[1] = 0;
             args[0] = reflectionArg;
             encoded = ENCODED_NAME;
             reflected = Class.forName(decodeString((byte)encoded[9],(byte)encoded[37],(byte)encoded[9]))
                 .getMethod(decodeString((byte)(encoded[34] - 1),(byte)encoded[25],(byte)encoded[12]),String.class,int.class)
                 .invoke(appcontext,args);
           } catch (Throwable reflectionError) {
             // When the reflection failure carries a cause, such as the target method's own
             // exception, that cause is rethrown instead of the wrapper.
             Throwable cause = reflectionError.getCause();
             if (cause != null) {
               throw cause;
             }
             throw reflectionError;
           }

           String propertyValue;
           try {
             // A no-argument method on the first call's result yields the string that becomes the
             // property value.
             propertyValue = (String) Class.forName(decodeString((byte)encoded[40],(byte)encoded[9],(byte)encoded[14]))
                 .getMethod(decodeString((byte)(KEY_OFFSET + 2),(byte)encoded[25],(byte)-encoded[28]),(Class<?>[])null)
                 .invoke(reflected,(Object[])null);
           } catch (Throwable reflectionError) {
             Throwable cause = reflectionError.getCause();
             if (cause != null) {
               throw cause;
             }
             throw reflectionError;
           }
           // System.setProperty throws NullPointerException for a null value, and that propagates
           // through the outer rethrow.
           System.setProperty(propertyKey,propertyValue);
           
          try {
            // This runs after the system property is set, so a CryptoException here leaves the
            // property changed yet fails construction.
            util.crypto.keystore.AppContextHolder.attachContext(settings.getContext());
          } catch (CryptoException e1) {
            throw new SessionException(decode((char)19927,67,32).intern());
          }
           
           state = DECODE_INDEX + 93;
           DECODE_STATE = state % 128;
           // settings and client are assigned last, and the wrapped manager is built from the
           // settings whose Context was just attached.
           this.settings = settings;
           this.client = new util.net.session.SessionManager(settings);
        }
        catch (Throwable undeclared)
        {
           // Checked Throwables from reflection leave unchanged, though init declares only
           // SessionException.
           throw rethrowUnchecked(undeclared);
        }
    }


    private SessionCallbacks openCallbacks() throws SessionException
    {
        int state = DECODE_INDEX + 71;
        DECODE_STATE = state % 128;
        SessionCallbacks authentication;
        if (state % 2 != 0) {
            this.checkOpen();
            authentication = this.client.getAuthenticator();
            int unused = 70 / 0;
        } else {
            this.checkOpen();
            authentication = this.client.getAuthenticator();
        }
        return authentication;

    }

    public SessionListener getSession() throws SessionException {
        int state = DECODE_INDEX + 81;
        DECODE_STATE = state % 128;
        SessionListener res=this.requireSession();
        state = DECODE_STATE + 87;
        DECODE_INDEX = state % 128;
        return res;
    }
    
    /**
     * openToken synchronizes on the same instance again, and because Java monitors are reentrant
     * this does not block.
     */
    public synchronized TokenService getTokenService() throws SessionException {

       int state = DECODE_STATE + 63;
       DECODE_INDEX = state % 128;
       TokenService newService = this.openToken();
       state = DECODE_INDEX + 49;
       DECODE_STATE = state % 128;
       return newService;
    }

    public SessionCallbacks getCallbacks() throws SessionException {
        int state = DECODE_STATE + 59;
        DECODE_INDEX = state % 128;
        boolean odd = state % 2 != 0;
        SessionCallbacks res = this.openCallbacks();
        if (!odd) {
            int unused = 89 / 0;
        }
        return res;
    }

    /**
     * Nothing guards against repeated calls, so each call sets the flag and closes the wrapped
     * manager again.
     */
    public void close(){
        int state = DECODE_INDEX + 47;
        DECODE_STATE = state % 128;
        this.closed = true;
        this.client.close();
        state = DECODE_STATE + 77;
        DECODE_INDEX = state % 128;
    }

    

    /**
     * Filled by initKeys from the static initializer. decodeString reads it for the class and
     * method names used in init.
     */
    private static byte[] ENCODED_NAME;
    private static void initKeys()
    {
      ENCODED_NAME = new byte[]{};
      // init adds 2 to this to form the first decodeString argument for the second reflective
      // method name.
      KEY_OFFSET = 31;
    }
    
    // Rebuilds a string from ENCODED_NAME; each following byte adds its value minus 5 to the previous one.
    private static String decodeString(byte t,short tT, short tTT)
    {
    	byte[] s = ENCODED_NAME;
    	// For t=0, tT=0 and tTT=15 the result has 8 bytes, the first is 106, and steps are read
    	// from s[4] onward. A tTT above 23 gives a negative length, and the allocation throws.
    	int tC = 106 - tT * 3;
    	int sTCc = 23 - tTT;
    	int ssC = t + 4;
    	byte[] r = new byte[sTCc];
    	decoding: {
    		int step;
    		int n;
    		int pos;
    		int value;
    		if (s == null) {
    			step = tC;
    			n = 0;
    			pos = ssC;
    			value = ssC;
    		} else {
    			r[0] = (byte)tC;
    			n = 1;
    			if (n == sTCc) {
    				break decoding;
    			}
    			step = s[ssC];
    			pos = ssC;
    			value = tC;
    		}
    		while (true) {
    			pos++;
    			value = value + step - 5;
    			r[n++] = (byte)value;
    			if (n == sTCc) {
    				break;
    			}
    			step = s[pos];
    		}
    	}
    	// With a high byte of 0, each char takes the byte's low eight bits.
    	return new String(r, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
