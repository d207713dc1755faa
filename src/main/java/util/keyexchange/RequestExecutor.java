/*
 * Runs one round of a key exchange: fetchResponse opens an ExchangeTemplate for the session's
 * mode, builds a PageRequest from the session's entry, alias and key bytes, sends its payload over
 * the Transport, and hands the reply back to the same template to produce CipherParameters.
 * perform wraps that call, turning a SessionException into a BaseException and resetting KeyUtil
 * on every exit. The request, reply and blob are released or wiped on both the success and the
 * failure path. Static counters are shared by all instances and rewritten throughout.
 */
package util.keyexchange;

import java.net.URL;

import brarovik.cipher2.XteaChars;
import brarovik.codec.RecordCodec;
import brarovik.codec5.EncodedText;
import brarovik.codec5.StringDecoder;
import brarovik.fetch.ConfigHolder;
import brarovik.fetch.ServiceException;
import brarovik.runtime.BaseException;
import brarovik.runtime.SdkException;
import brarovik.keys2.CryptoFactory;
import brarovik.keys2.PageRequest;
import brarovik.keys2.SecretBlob;
import brarovik.format.FormatException;
import brarovik.crypto3.ConnectException;
import brarovik.session.SessionException;
import util.core.security.cipher.RandomGenerator;
import util.sdk.core.net.Transport;
import util.crypto.token.KeyUtil;
import util.crypto.token.SessionManager;

public class RequestExecutor implements HandshakeStep {
   /**
    * Byte table read by unpackLiteral; initStatics sets it.
    */
   private static byte[] bytePool = null;
   private static int lastSeed;
   // rolling counters; their parity decides whether a call finishes or fails on purpose
   private static int stateIndex = 0;
   private static int stateCounter = 1;
   /**
    * The four mask chars are the key that decodeString passes to XteaChars.decryptBlock.
    */
   private static final char maskTop = '\u2805';
   private static final char maskHigh = '\u40b0';
   private static final char maskMid = '\u2914';
   private static final char maskLow = '\u0789';
   private SecureSession request = null;
   private Transport transport = null;
   private RandomGenerator endpoint = null;
   private String authToken = null;

   /**
    * authToken is not checked for null, unlike the other three arguments; it goes to
    * CryptoFactory.open unchanged.
    */
   public RequestExecutor(SecureSession request, Transport transport, RandomGenerator endpoint, String authToken) {
      StringDecoder.requireAllNonNull(request);
      StringDecoder.requireAllNonNull(transport);
      StringDecoder.requireAllNonNull(endpoint);
      this.request = request;
      this.transport = transport;
      this.endpoint = endpoint;
      this.authToken = authToken;
   }

   private CipherParameters fetchResponse(Transport transport, RandomGenerator endpoint)
      throws SessionException, SdkException, ServiceException, ConnectException {
      stateIndex = (stateCounter + 77) % 128;
      // While the SessionManager registry reports itself blocked, the call fails with a
      // FormatException before any resource is allocated.
      if (SessionManager.getRegistry().isBlocked()) {
         throw new FormatException(decodeString("").intern());
      }

      PageRequest pageRequest = null;
      EncodedText response = null;
      SecretBlob blob = null;
      ExchangeTemplate template;
      CipherParameters result;
      boolean hasRequest;
      try {
         // The same template must both build the request and later turn it into the response,
         // since buildResponse takes the PageRequest that createRequest produced.
         template = CryptoFactory.open(this.request.getMode(), transport, this.authToken);
         pageRequest = template.createRequest((brarovik.data.Entry) this.request.getEntry(), this.request.getAlias(), this.request.getKeyData(), this.request.getExtraData(), endpoint);
         this.request.getEntry();
         URL url = this.request.getUrl();
         int next;
         // the default mode posts the raw payload; any other mode wraps it in a formatted record
         if (ConfigHolder.defaultMode.getCode() == this.request.getMode()) {
            // Here the raw reply bytes are wrapped in a new SecretBlob built with the session
            // mode, whereas the other branch parses a SecretBlob out of the reply text.
            response = transport.sendBinary(url, pageRequest.getPayload());
            blob = new SecretBlob(200, null, response.getBytes(), this.request.getMode());
            next = stateIndex + 67;
         } else {
            stateCounter = (stateIndex + 19) % 128;
            response = transport.sendMessage(url, RecordCodec.formatMessage(this.request.getMode(), this.request.getOptions(), pageRequest.getPayload()));
            blob = RecordCodec.parseRecord(response.toString());
            next = stateIndex + 19;
         }
         stateCounter = next % 128;

         // A blob whose size differs from the session mode is rejected before buildResponse can
         // use it.
         if (blob.getSize() != this.request.getMode()) {
            throw new BaseException(decodeString("").intern());
         }

         result = template.buildResponse(pageRequest, blob);
         hasRequest = pageRequest != null;
      } catch (Throwable failure) {
         if (pageRequest != null) {
            pageRequest.release();
            stateCounter = (stateIndex + 87) % 128;
         }

         if (response != null) {
            stateCounter = (stateIndex + 47) % 128;
            response.release();
            stateIndex = (stateCounter + 11) % 128;
         }

         if (blob != null) {
            stateIndex = (stateCounter + 105) % 128;
            blob.wipe();
            stateCounter = (stateIndex + 77) % 128;
         }

         this.request.getEntry();
         throw failure;
      }

      // response and blob are non-null here because both branches assign them before buildResponse
      // runs.
      if (hasRequest) {
         stateCounter = (stateIndex + 41) % 128;
         pageRequest.release();
         stateCounter = (stateIndex + 41) % 128;
      }

      stateIndex = (stateCounter + 99) % 128;
      response.release();
      stateCounter = (stateIndex + 25) % 128;
      stateCounter = (stateIndex + 103) % 128;
      blob.wipe();
      stateIndex = (stateCounter + 5) % 128;
      this.request.getEntry();
      int check = stateCounter + 123;
      stateIndex = check % 128;
      if (check % 2 == 0) {
         return result;
      }

      throw new NullPointerException();
   }

   /**
    * Decrypts the input two chars at a time with XteaChars and the mask chars; the input length
    * must be even, since each step also reads index + 1. The first decrypted char gives the length
    * of the result, which is taken from index 1 onward.
    */
   private static String decodeString(String value) {
      char[] encoded = null;
      if (value != null) {
         stateCounter = (stateIndex + 113) % 128;
         encoded = value.toCharArray();
      }

      char[] decoded = new char[encoded.length];
      char[] block = new char[2];

      for(int index = 0; index < encoded.length; index += 2) {
         stateIndex = (stateCounter + 45) % 128;
         block[0] = encoded[index];
         block[1] = encoded[index + 1];
         XteaChars.decryptBlock(block, maskMid, maskHigh, maskLow, maskTop);
         decoded[index] = block[0];
         decoded[index + 1] = block[1];
         stateCounter = (stateIndex + 43) % 128;
      }

      int length = decoded[0];
      return new String(decoded, 1, length);
   }

   @Override
   public CipherParameters perform()
      throws SdkException, ServiceException, ConnectException {
      int step = stateCounter + 59;
      stateIndex = step % 128;
      // The parity of step decides whether the result is kept; with stateCounter at its initial 1,
      // step is 60, even, so it is kept. When it isn't, fetchResponse still runs and a
      // NullPointerException follows the finally block.
      boolean keepResult = step % 2 == 0;
      CipherParameters result;

      try {
         if (keepResult) {
            result = this.fetchResponse(this.transport, this.endpoint);
         } else {
            this.fetchResponse(this.transport, this.endpoint);
            result = null;
         }
      } catch (SessionException failure) {
         String message;
         try {
            message = (String) SessionException.class.getMethod(unpackLiteral((short)0, (byte)0, (byte)0), (Class<?>[]) null).invoke(failure, (Object[]) null);
         } catch (Throwable reflectionFailure) {
            // Reflection wraps a thrown exception in InvocationTargetException, so its cause is
            // rethrown when present, otherwise the reflection failure itself.
            Throwable cause = reflectionFailure.getCause();
            if (cause != null) {
               throw sneakyThrow(cause);
            }

            throw sneakyThrow(reflectionFailure);
         }

         Object[] arguments = new Object[0];
         throw new BaseException(failure, message, arguments);
      } finally {
         // KeyUtil.reset runs on success and on every rethrown failure alike.
         KeyUtil.reset();
      }

      if (!keepResult) {
         throw new NullPointerException();
      }

      int check = stateCounter + 87;
      stateIndex = check % 128;
      if (check % 2 != 0) {
         throw new ArithmeticException("/ by zero");
      }

      return result;
   }

   static {
      initStatics();
   }

   /**
    * Runs once from the static initializer, before any method reads bytePool.
    */
   private static void initStatics() {
      byte[] pool = new byte[0];
      bytePool = pool;
      lastSeed = 79;
   }

   /**
    * Builds a string byte by byte: the first byte derives from start, each later byte adds
    * pool[position] - 7 to the previous one, and the length is 10 - size * 4. The zeros passed by
    * perform give position 3 and length 10. The one-argument high-byte String constructor maps
    * each byte to a char with a zero high byte.
    */
   private static String unpackLiteral(short offset, byte start, short size) {
      byte[] pool = bytePool;
      int position = 3 - offset * 3;
      int length = 10 - size * 4;
      int current = 103 - start * 3;
      byte[] result = new byte[length];
      int last = result.length - 1;
      int index = 0;
      if (pool == null) {
         current = position + current - 7;
      }

      while(true) {
         result[index] = (byte)current;
         if (index == last) {
            return new String(result, 0);
         }

         ++index;
         ++position;
         current += pool[position] - 7;
      }
   }

   // lets checked exceptions from the reflective call pass through unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
