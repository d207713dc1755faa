/*
 * A growable list backed by an Object array whose length is always a multiple of ten and at least
 * ten. add grows the array through ensureCapacity, roundUpCapacity and resize before storing.
 * remove and clear null the freed slots but never shrink the array. get and remove check the index
 * against size and then read through elementAt. Every public method except elementAt is
 * synchronized on the instance.
 */
package brarovik.descriptor;

import brarovik.cipher2.CharMixer;

public class BoundedList<E> {
   /**
    * Backing storage; slots from size upward hold null.
    */
   private Object[] elements;
   private static long mixKey1;
   private static int mixKey2 = -1810909073;
   private static char mixKey3;

   public BoundedList() {
      this(10);
      }

   /**
    * Count of stored elements, which is also the slot that add fills next.
    */
   private int size;

   public BoundedList(int p0) {
      elements = new Object[roundUpCapacity(p0)];
      }

   // Decodes an obfuscated string literal.
   private static String decodeString(int shift, String keyText, char firstXor, String cipherText, String seedText) {
      char[] seed = seedText != null ? seedText.toCharArray() : null;
      char[] cipher = cipherText != null ? cipherText.toCharArray() : null;
      char[] key = keyText != null ? keyText.toCharArray() : null;
      char[] state = key.clone();
      char[] counter = seed.clone();
      state[0] = (char) (firstXor ^ state[0]);
      counter[2] += (char) shift;
      int length = cipher.length;
      char[] result = new char[length];
      for (int x = 0; x < length; x++) {
         CharMixer.mix(state, counter, x);
         result[x] = (char) (cipher[x] ^ state[(x + 3) % 4] ^ mixKey1 ^ mixKey2 ^ mixKey3);
         }
      return new String(result);
      }

   private int roundUpCapacity(int p0) {
      if (p0 < 0)
         throw new IllegalArgumentException(decodeString(0, "", '\u4ae3', "", "").intern() + p0);
      // Steps up in tens from ten, so 0 gives 10, 10 gives 10 and 23 gives 30.
      int y = 10;
      while (y < p0) {
         y += 10;
         }
      return y;
      }

   private void ensureCapacity(int p0) {
      // Grows only when the needed count exceeds the array; with ten slots full, add asks for 11
      // and the array becomes 20 long.
      if (p0 - elements.length > 0) {
         resize(roundUpCapacity(p0), elements.length);
         }

      }

   private void resize(int p0, int p1) {
      Object[] newItems = new Object[p0];
      // Copies the first p1 entries, which ensureCapacity passes as the old array length.
      copyElements(elements, 0, newItems, 0, p1);
      this.elements = newItems;
      }

   private void copyElements(Object src, int srcPos, Object p2, int destPos, int length) {
      Object[] origin = (Object[]) src;
      Object[] destination = (Object[]) p2;
      // Copies front to back, so a left shift within one array, as remove does, reads each slot
      // before overwriting it.
      for (int x = 0; x < length; ++x) {
         destination[destPos + x] = origin[srcPos + x];
         }

      }

   private void checkIndex(int sxx) {
      if (sxx >= size) {
         throw new IndexOutOfBoundsException(buildIndexMessage(sxx));
      }

      }

   private String buildIndexMessage(int p0) {
      StringBuilder sb = new StringBuilder();
      sb.append(decodeString(963625467, "", '\0', "", "").intern());
      sb.append(p0);
      sb.append(decodeString(0, "", '\0', "", "").intern());
      sb.append(size);
      String txt = sb.toString();
      return txt;
      }

   /**
    * Reads the slot with no size check and no lock; get and remove call it only after checkIndex.
    */
   public E elementAt(int p0) {
      Object value = elements[p0];
      return (E) value;
      }

   public synchronized void clear() {
      int index = 0;
      while (index < size) {
         elements[index] = null;
         ++index;
         }
      size = 0;
      }

   public synchronized boolean add(E p0) {
      ensureCapacity(size + 1);
      elements[size++] = p0;
      return true;
      }

   public synchronized E[] toArray(E[] p0) {
      if (p0 != null) {
         // The array must be exactly size long, and then the stored elements fill it in order.
         if (p0.length != size) {
            throw new IllegalArgumentException();
         }
         copyElements(elements, 0, p0, 0, p0.length);
         return p0;
      } else {
         return null;
         }

      }

   public synchronized int size() {
      return size;
      }

   public synchronized int indexOf(Object p0) {
      // A null argument matches a null slot, anything else matches by equals, and the first match
      // wins.
      for (int _i = 0; _i < size; ++_i)
         if (p0 == null) {
            if (elements[_i] == null) {
               return _i;
               }
         } else if (p0.equals(elements[_i])) {
            return _i;
            }
      return -1;
      }

   public synchronized E remove(int p0) {
      checkIndex(p0);
      Object value = elementAt(p0);
      // Counts the elements after the removed one; with size 5 and index 1, slots 2 to 4 move to 1
      // to 3.
      int items = size - p0 - 1;
      if (items > 0) {
         copyElements(elements, p0 + 1, elements, p0, items);
         }
      // Clears the now-duplicated last slot so the array drops that reference.
      elements[--size] = null;
      return (E) value;
      }

   public synchronized boolean isEmpty() {
      boolean value = (size == 0);
      return value;
      }

   public synchronized E get(int p0) {
      checkIndex(p0);
      
      Object value = elementAt(p0);
      return (E) value;
      }
}
