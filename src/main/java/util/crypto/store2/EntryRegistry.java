/*
 * Keeps one shared, mutable list of Token entries in a static field, filled from Factory.types
 * when the class loads. Callers can take a snapshot copy of it or replace its contents in place. A
 * private decoder rebuilds message text from encoded strings, using CharMixer and the key fields
 * set by resetKeys, and it supplies the error text when setEntries gets null. Every method also
 * updates the static index and position counters.
 */
package util.crypto.store2;

import java.util.ArrayList;
import java.util.List;

import brarovik.cipher2.CharMixer;
import brarovik.types.Factory;
import brarovik.types.Token;

public class EntryRegistry
{
   private static long key;
   private static int salt;
   private static char pad;
   private static int position;
   /**
    * The list object itself never changes, because setEntries refills this same instance; a
    * reference read from this field sees later replacements, while lists from getEntries do not.
    */
   public static final List<Token> entries;
   private static int index;

   static
   {
      index = 1;
      EntryRegistry.resetKeys();
      // new ArrayList(Collection) copies the elements, so later edits to entries leave
      // Factory.types unchanged.
      entries = new ArrayList<Token>(Factory.types);
      int local4 = position + 35;
      index = local4 % 128;
      boolean local5 = (local4 % 2) == 0;
      if (local5)
      {
         throw null;
      }
   }

   /**
    * Clones first and second so the callers' strings stay untouched, then perturbs the clones with
    * key and mask. For each position it mixes both blocks and XORs the encoded char; the output
    * has the length of encoded. first needs at least four chars and second at least three.
    */
   private static String decrypt(char key, String first, String encoded, int mask, String second)
   {
      int local50 = index + 85;
      position = local50 % 128;
      if (local50 % 2 != 0)
      {
         int local13 = 99 / 0;
      }
      char[] cKey = second == null ? null : second.toCharArray();
      char[] bKey = encoded == null ? null : encoded.toCharArray();
      char[] aKey = first == null ? null : first.toCharArray();

      char[] aBlock = aKey.clone();
      char[] bBlock = cKey.clone();
      aBlock[0] ^= key;
      bBlock[2] += mask;

      int len = bKey.length;
      char[] target = new char[len];

      int local52 = index + 39;
      position = local52 % 128;
      int local82 = local52 % 2;
      int i = 0;
      while (true)
      {
         int local19 = len;
         if (i >= local19)
         {
            break;
         }
         int local22 = index + 47;
         position = local22 % 128;
         int local12 = local22 % 2;
         CharMixer.mix(aBlock, bBlock, i);
         // The selected char cycles 3, 0, 1, 2, so i=0 uses aBlock[3] and i=5 uses aBlock[0].
         int j = (i + 3) % 4;
         // key is a long, so the cast keeps only the low 16 bits of the XOR; after resetKeys, key
         // and pad are zero and add nothing.
         target[i] = (char) (int) (bKey[i] ^ aBlock[j] ^ EntryRegistry.key ^ salt ^ pad);
         i += 1;
      }
      String local43 = new String(target);
      return local43;
   }

   public static List<Token> getEntries()
   {
      // Returns a copy, so the caller can change it freely without touching the registry.
      ArrayList local24 = new ArrayList(entries);
      int local31 = position;
      int local34 = local31 & 83;
      int local55 = local31 | 83;
      // (p & 83) ^ (p | 83) equals p ^ 83, and adding the shared bits shifted left gives p + 83,
      // so a position of 10 sets index to 93.
      int local354 = (local34 ^ local55) + ((local55 & local34) << 1);
      index = local354 % 128;
      boolean local104 = (local354 % 2) == 0;
      if (local104)
      {
         throw null;
      }
      return local24;
   }

   public static void setEntries(List<Token> tokenList)
   {
      int local3 = index;
      int local6 = (local3 | 25) << 1;
      int local83 = -(local3 ^ 25);
      int local135 = ((local6 | local83) << 1) - (local83 ^ local6);
      position = local135 % 128;
      // The null check comes before clear, so a rejected call leaves the current entries in place.
      if (tokenList == null)
      {
         throw new IllegalArgumentException(decrypt((char) 42649, "", "", 0, "").intern());
      }
      List<Token> local15 = entries;
      // Because the list is cleared before addAll, passing the entries field itself leaves the
      // registry empty.
      local15.clear();
      boolean local10 = local15.addAll(tokenList);
      int local57 = index;
      // Since -~y - 1 equals y, this is (i ^ 15) + ((i & 15) << 1), which is i + 15; an index of 1
      // gives a position of 16.
      int local354 = (local57 ^ 15) - ~((local57 & 15) << 1) - 1;
      position = local354 % 128;
   }

   public static void resetKeys()
   {
      pad = '\0';
      key = 0L;
      salt = -1762328145;
   }
}
