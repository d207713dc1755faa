package brarovik.text2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import brarovik.envelope.Envelopes;
import brarovik.holder.TextHolder;
import brarovik.errors.WrappedException;

import util.auth.session2.BaseError;

/**
 * An error that carries the text of an envelope's payload.
 */
public class DecodedText extends BaseError implements TextHolder {
   /**
    * The error text, or null.
    */
   private final String errorText;

   /**
    * Creates an error object from the given envelope object and error text.
    * 
    * @param envelope
    *           An envelope.
    * @param text
    *           An error message.
    */
   public DecodedText(Envelopes.Detailed envelope, String text) {
      super(envelope, null, text);
      byte[] payload = envelope.payload;
      if (payload != null)
          errorText = new String(payload);
      else
          errorText = null;
   }
   
   public DecodedText(Exception e) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
	   super(wrap(e));
	   this.errorText = null;
   }
   
   /**
    * Reads a throwable and a text from the given exception by reflection and wraps them.
    */
   private static WrappedException wrap(Exception e) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
	   Throwable t1;
	   try {
		   byte b1 = (byte) (keyIndex & 1);
		   byte b2 = (byte) (b1 | 6);
		   Method throwableGetter = Exception.class.getMethod(decode(b1, b2, (byte) (b2 >>> 2)), (Class<?>[]) null);
		   t1 = (Throwable) throwableGetter.invoke(e, (Object[]) null);
	   } catch (Throwable t) {
		   Throwable ec = t.getCause();
		   if (ec != null) {
			   throw sneakyThrow(ec);
		   }
		   throw sneakyThrow(t);
	   }
	   String s2;
	   try {
		   byte[] keys = keyTable;
		   Method textGetter = Exception.class.getMethod(decode(keys[0x04], keys[0x08], (byte) (keyIndex & 0x01)), (Class<?>[]) null);
		   s2 = (String) textGetter.invoke(e, (Object[]) null);
	   } catch (Throwable t) {
		   Throwable ec = t.getCause();
		   if (ec != null) {
			   throw sneakyThrow(ec);
		   }
		   throw sneakyThrow(t);
	   }
	   return new WrappedException(t1, s2);
   }
   
   /** 
    * Returns the error text, or null if no text was received.
    * 
    * @return The text, or null.
    */
   @Override
   public String getText() {
	   int counter = nextIndex + 65;
	   savedIndex = counter % 128;
	   String so;
	   if (counter % 2 == 0) {
		   so = errorText;
	   } else {
		   so = errorText;
		   int zero = 25 / 0;
	   }
	   int next = savedIndex + 0x37;
	   nextIndex = next % 128;
	   if (next % 2 != 0) {
		   return so;
	   }
	   try{
		   byte b1 = (byte) (keyIndex & 1);
		   byte b2 = keyTable[4];
		   Method probe = Object.class.getMethod(decode(b1, b2, b2), (Class<?>[]) null);
		   ((Integer) probe.invoke(null, (Object[]) null)).intValue();
		   return so;
	   }catch(Throwable t1){
		   Throwable ec = t1.getCause();
		   if(ec != null){
			   throw sneakyThrow(ec);
		   }else{
			   throw sneakyThrow(t1);
		   }
	   }
   }

   /**
    * Decodes a string from the key table.
    */
   private static String decode(short lengthKey, byte offsetKey, byte startKey) {
       int value = 104 - startKey;
       byte[] keys = keyTable;
       int length = 10 - lengthKey * 2;
       int inp = 20 - offsetKey;
       byte[] out = new byte[length];
       int limit = length - 1;
       int outp;
       if (keys == null) {
           int start = inp;
           outp = 0;
           inp++;
           value = limit + start - 2;
       } else {
           outp = 0;
       }
       while (true) {
           out[outp] = (byte) value;
           if (outp == limit) {
               return new String(out, 0);
           }
           outp++;
           byte step = keys[inp];
           inp++;
           value = value + step - 2;
       }
   }

   private static void initStatics() {
       keyTable = new byte[]{};
       keyIndex = 103;
   }

   /**
    * Rethrows the given throwable without declaring it.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
       throw (T) thrown;
   }
   
    private static int keyIndex;
    private static byte[] keyTable;
    private static int savedIndex;
    private static int nextIndex;

   static {
       initStatics();
       savedIndex = 0;
       nextIndex = 1;
   }
}
