/*
 * Sends requests and status polls from the single instance built at class load. send runs submit
 * in verify mode. submit executes a JnaRequest and hands the result to ResultUtil.check; in verify
 * mode it also reads the OobConfig kept in the session under a decoded key and compares its mode
 * with H0. pollStatus hands a status to a JnaPoller. Library exceptions from both paths surface as
 * IllegalStateException, and both paths move the shared counters cursor and offset modulo 128,
 * ending in a parity test that throws when it fails.
 */
package brarovik.oob;

import java.io.IOException;

import brarovik.cipher2.IntOps;
import brarovik.codec5.ResultUtil;
import brarovik.crypto3.ConnectException;
import brarovik.request.Request;
import brarovik.storage.OtpStorageException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;

import util.idp.jna.request.JnaPoller;
import util.idp.jna.request.JnaRequest;
import util.crypto.token.SessionManager;

public class OobService {
   /**
    * Grid read by decodeString at indices produced by IntOps.multiplyAdd; initTables sets it
    * empty.
    */
   private static char[] keyChars;
   /**
    * Passed as size to every IntOps call in decodeString; initTables sets it to 3.
    */
   private static char mask;
   private static int cursor;
   public static OobService INSTANCE;
   private static int offset;

   private Request registered;

   /**
    * Binds the OOB service to the session and client of the next calls.
    */
   public void register(Request request) {
      this.registered = request;
   }

   public void send(Request request) {
      offset = (cursor + 69) % 128;
      // Always passes true, so every send goes through the session-mode lookup in submit.
      this.submit(request, true);
      offset = (cursor + 41) % 128;
   }

   public void submit(Request request, boolean verifyMode) {
      JnaRequest jnaRequest = new JnaRequest();
      jnaRequest.setRequest(request);

      try {
         // Any of the listed checked exceptions ends submit here as the cause of an
         // IllegalStateException, so callers see only unchecked failures.
         ResultUtil.check(jnaRequest.execute());
         offset = (cursor + 83) % 128;
      } catch (IOException | OtpStorageException | ServiceException | CryptoException | ConnectException e) {
         throw new IllegalStateException(e);
      }

      // In verify mode the session entry is cast to OobConfig, so an entry of another type raises
      // ClassCastException and a null one raises NullPointerException. c() may also throw from its
      // own parity check. The comparison with H0 only decides whether offset is written.
      if (!verifyMode) {
         offset = (cursor + 123) % 128;
      } else if (((OobConfig) SessionManager.getInstance().getEntry(decodeString((byte) 10, 10, "").intern())).c()
            == com.welrotec.idp.mobile.oob.a.b.H0) {
         offset = (cursor + 119) % 128;
      }

      // state parity check; an even value aborts with a NullPointerException
      int state = cursor + 99;
      offset = state % 128;
      // With cursor at 0, its value after class load, the sum is 99, which is odd, so submit
      // returns normally.
      if (state % 2 == 0) {
         throw null;
      }
   }

   public void pollStatus(int status) {
      JnaPoller poller = new JnaPoller();
      poller.setValue(status);

      try {
         poller.poll();
         // Only a successful poll moves cursor. With offset 125, as after class load, cursor
         // becomes 0 and the check below sums 55, which is odd, so nothing is thrown.
         cursor = (offset + 3) % 128;
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }

      // state parity check; an even value aborts with a NullPointerException
      int state = cursor + 55;
      offset = state % 128;
      if (state % 2 == 0) {
         throw null;
      }
   }

   public static void initTables() {
      keyChars = new char[]{};
      mask = 3;
   }

   // digraph decoder over the keyChars grid
   private static String decodeString(byte delta, int length, String encoded) {
      int index = 0;
      char[] source = encoded != null ? encoded.toCharArray() : null;
      char[] table = keyChars;
      char size = mask;
      char[] decoded = new char[length];
      // For an odd length, the last character is decoded alone by subtracting delta, and the pair
      // loop then covers only the even prefix. For length 5, index 4 is handled here and pairs 0-1
      // and 2-3 are handled below.
      if (length % 2 != 0) {
         cursor = (offset + 59) % 128;
         length--;
         decoded[length] = (char) (source[length] - delta);
      }

      if (length > 1) {
         while (index < length) {
            int state = offset + 113;
            cursor = state % 128;
            char first = source[index];
            int next = index + 1;
            char second = source[next];
            // A doubled character never touches the grid: the offset parity set just above picks
            // either subtracting delta from both, or dividing the first and multiplying the second
            // by delta.
            if (first == second) {
               state = cursor + 65;
               offset = state % 128;
               if (state % 2 != 0) {
                  decoded[index] = (char) (first - delta);
                  decoded[next] = (char) (second - delta);
               } else {
                  decoded[index] = (char) (first / delta);
                  decoded[next] = (char) (second * delta);
               }
            } else {
               int firstRow = IntOps.divide(first, size);
               int firstColumn = IntOps.mod(first, size);
               int secondRow = IntOps.divide(second, size);
               int secondColumn = IntOps.mod(second, size);
               // Pairs sharing a column advance their rows through IntOps.advance, pairs sharing a
               // row advance their columns, and all other pairs swap columns, taking the cells at
               // (firstRow, secondColumn) and (secondRow, firstColumn).
               if (firstColumn == secondColumn) {
                  offset = (cursor + 57) % 128;
                  int advancedFirst = IntOps.advance(firstRow, size);
                  int advancedSecond = IntOps.advance(secondRow, size);
                  int firstIndex = IntOps.multiplyAdd(advancedFirst, firstColumn, size);
                  int secondIndex = IntOps.multiplyAdd(advancedSecond, secondColumn, size);
                  decoded[index] = table[firstIndex];
                  decoded[next] = table[secondIndex];
               } else if (firstRow == secondRow) {
                  int advancedFirst = IntOps.advance(firstColumn, size);
                  int advancedSecond = IntOps.advance(secondColumn, size);
                  int firstIndex = IntOps.multiplyAdd(firstRow, advancedFirst, size);
                  int secondIndex = IntOps.multiplyAdd(secondRow, advancedSecond, size);
                  decoded[index] = table[firstIndex];
                  decoded[next] = table[secondIndex];
               } else {
                  int firstIndex = IntOps.multiplyAdd(firstRow, secondColumn, size);
                  int secondIndex = IntOps.multiplyAdd(secondRow, firstColumn, size);
                  decoded[index] = table[firstIndex];
                  decoded[next] = table[secondIndex];
               }
            }
            // Pairs never overlap, so index steps by two and stops at the even length fixed above.
            index += 2;
            cursor = (offset + 67) % 128;
         }
      }

      return new String(decoded);
   }

   /**
    * Private, so INSTANCE from the static initializer is the only instance.
    */
   private OobService() {
   }

   static {
      // cursor keeps its default of 0, so once the singleton is built, offset becomes (0 + 125) %
      // 128 = 125.
      offset = 1;
      initTables();
      INSTANCE = new OobService();
      offset = (cursor + 125) % 128;
   }
}
