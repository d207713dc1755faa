/*
 * Turns XML text into a DOM Document using a JAXP DocumentBuilder that leaves out comments and
 * does not resolve external entities or load an external DTD. When parsing throws an Exception,
 * parse builds a CodedException from a runtime-rebuilt prefix and the exception's detail, then
 * catches it itself, so the caller receives null. Strings are rebuilt at runtime by two private
 * static helpers. decode reads DECODE_TABLE and decodeString reads ENCODED_KEY, and the static
 * initializer fills both before any instance exists. decode and parse also update the shared
 * static counters DECODE_STATE and DECODE_INDEX.
 */
package brarovik.api2;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import brarovik.net.CodedException;

public class XmlDocumentLookup implements XmlLookup
{

    static 
    {
      initKeys();
      DECODE_STATE = 0;
      DECODE_INDEX = 1;
      DECODE_TABLE = new char[]{};
    }

    public XmlDocumentLookup() throws CodedException
    {
    }

    // Rebuilds a string from DECODE_TABLE: keys hold start, length, subtracted offset and rotation.
    private static String decode(boolean needsReverse, String encoded, int[] keys) {
        try {
           int state = DECODE_STATE + 89;
           DECODE_INDEX = state % 128;
           byte[] byteEncodedString = null;
           if (encoded != null)
           {
             // The ISO-8859-1 bytes of encoded act as one flag per character, so encoded must hold
             // at least length bytes.
             byteEncodedString = encoded.getBytes("ISO-8859-1");
             state = DECODE_INDEX + 37;
             DECODE_STATE = state % 128;
           }
           int start = keys[0];
           int length = keys[1];
           int offset = keys[2];
           int rotation = keys[3];

           char[] encodedArray = new char[length];
           // keys[0] plus keys[1] must not run past the end of DECODE_TABLE, or arraycopy throws.
           System.arraycopy(DECODE_TABLE, start, encodedArray, 0, length);
           
           if ( byteEncodedString != null ) 
           {
             char lastChar = 0;
             char[] transform = new char[length];
             // Each char is the table char doubled, plus one where its flag byte is 1, minus the
             // previous result. For example, table chars 3 and 5 with flags 1 and 0 give 6+1-0=7,
             // then 10-7=3.
             for (int keyIndex = 0; keyIndex < length; keyIndex++ )
             {
               if (byteEncodedString[keyIndex] == 1)
               {
                 state = DECODE_INDEX + 5;
                 DECODE_STATE = state % 128;
                 transform[keyIndex] = (char) ((encodedArray[keyIndex] << 1) + 1 - lastChar);
               } 
               else 
               {
                 transform[keyIndex] = (char) ((encodedArray[keyIndex] << 1) - lastChar);
               }
               lastChar = transform[keyIndex];
             }
             encodedArray = transform;
           }
           
           // Rotates left by rotation places, which must not exceed length. For length 5 and
           // rotation 2, abcde becomes cdeab.
           if ( rotation > 0 )
           {
             char[] transposed = new char[length];
             System.arraycopy(encodedArray, 0, transposed, 0, length);
             int transposeOffset = length - rotation;
             System.arraycopy(transposed, 0, encodedArray, transposeOffset, rotation);
             System.arraycopy(transposed, rotation, encodedArray, 0, transposeOffset);
           }
      
           // Reversal comes after the rotation, so the order of these two steps changes the
           // result.
           if (needsReverse) 
           {
             char[] reverseBuffer = new char[length];
             for (int keyIndex = 0; keyIndex < length; keyIndex++ )
               reverseBuffer[keyIndex] = encodedArray[length - keyIndex - 1];
             encodedArray = reverseBuffer;
           }
      
           if ( offset > 0 ) 
           {
             state = DECODE_STATE + 57;
             DECODE_INDEX = state % 128;
             int position = 0;
             while (position < length)
             {
               state = DECODE_INDEX + 51;
               DECODE_STATE = state % 128;
               if (state % 2 != 0)
               {
                 encodedArray[position] >>= rotation;
                 position += 121;
                 continue;
               }
               // Offset is subtracted from each character in turn, so 100 with offset 3 becomes
               // 97.
               encodedArray[position] -= offset;
               position++;
             }
           }
           return new String(encodedArray);
        } 
        catch (Throwable undeclared) 
        {
          // Any Throwable, checked or not, leaves unchanged and without being wrapped.
          throw rethrowUnchecked(undeclared);
        } 
    }


    public Document parse( String xmlBody)throws CodedException
    {
      try
      {
        Document o;
        try
        {
          DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
          // Comment nodes are left out of the tree. Element-content whitespace is dropped only
          // where a DTD lets the parser recognise it.
          dbf.setIgnoringElementContentWhitespace(true);
          dbf.setIgnoringComments(true);
          try
          {
            // If one setFeature throws, the calls after it are skipped and those features keep
            // their defaults.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          }
          catch (ParserConfigurationException unsupported)
          {
            // keep the parser defaults where these features are not supported
          }
          DocumentBuilder db = dbf.newDocumentBuilder();

          InputSource is = new InputSource();
          // The text is read as characters through a StringReader, so any encoding declared inside
          // the XML is not used to decode bytes.
          is.setCharacterStream(new StringReader(xmlBody));
          o = db.parse(is);
        }
        catch(Exception ex) 
        {
          try {
            StringBuilder message = new StringBuilder().append(decode(false, "", new int[]{ }).intern());
            String detail;
            try {
              // The detail comes from a no-argument Exception method looked up by a name that
              // decodeString rebuilds, and it is invoked on the caught exception.
              detail = (String) Exception.class.getMethod(decodeString((byte)0,(byte)0,(byte)0), (Class<?>[])null).invoke(ex, (Object[])null);
            } catch (Throwable reflectionError) {
              // Reflection wraps the invoked method's own failure; that cause is rethrown so it
              // surfaces instead of the wrapper.
              Throwable cause = reflectionError.getCause();
              if (cause != null) {
                throw cause;
              }
              throw reflectionError;
            }
            String err = message.append(detail).toString();
            // The enclosing catch catches this CodedException and any Exception from decoding or
            // reflection, and turns each into a null result.
            throw new CodedException(1,err);
          } catch (Exception ee) {
            return null;
          }
        }
        int state = DECODE_INDEX + 55;
        DECODE_STATE = state % 128;
        return o;
      }
      catch (Throwable undeclared)
      {
        // Only a non-Exception Throwable from the error path reaches here, and it is rethrown
        // unchecked.
        throw rethrowUnchecked(undeclared);
      }
    }
    
  // ------------------------------------------------------------------------
    private static int KEY_OFFSET;
    /**
     * Filled by initKeys from the static initializer, which must run before decodeString reads it.
     */
    private static byte[] ENCODED_KEY;

    // DECODE_STATE always stays even and DECODE_INDEX odd, so the odd branch in decode never runs.
    private static int DECODE_STATE;
    private static int DECODE_INDEX;
    private static char[] DECODE_TABLE;
    
    // Rebuilds a string from ENCODED_KEY; each following byte adds its value plus 2 to the previous one.
    private static String decodeString(byte vbyte,int vint,int vshort)
    {
      // For arguments 0, 0 and 0 the result has 8 bytes, the first is 116, and the steps are read
      // from ENCODED_KEY[4] through [10].
      int index = vint * 4 + 4;
      int length = vbyte * 4 + 8;
      int value = 116 - vshort * 2;
      byte[] table = ENCODED_KEY;
      byte[] r = new byte[length];
      int last = length - 1;
      int position;
      if (table == null) {
        position = 0;
        value = index++ + last + 2;
      } else {
        position = 0;
      }
      while (true) {
        r[position] = (byte) value;
        if (position == last) {
          // With a high byte of 0, each char takes the byte's low eight bits, so every char falls
          // in 0 to 255.
          return new String(r, 0);
        }
        position++;
        byte step = table[index];
        index++;
        value = value + step + 2;
      }
    }

    private static void initKeys()
    {
      ENCODED_KEY = new byte[]{};
      KEY_OFFSET = 246;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
