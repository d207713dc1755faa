/*
 * Checks a token list against two native handles. The constructor keeps the given list, and
 * validate first confirms both handles with NativeLib.q. It then walks the tokens in order, and
 * each recognised token type selects one NativeLib check. The first check that returns true raises
 * a TokenException carrying that token, and the remaining tokens go unchecked. The decode helper
 * turns pairs of encoded chars into the message text for the IllegalArgumentException thrown when
 * a handle fails the q check. The static counter and index fields carry values from one call to
 * the next.
 */
package util.crypto.store2;

import com.sun.jna.Pointer;

import java.util.Iterator;
import java.util.List;

import brarovik.cipher2.XteaChars;
import brarovik.codec5.StringDecoder;
import brarovik.natives.lib.NativeLib;
import brarovik.types.EndToken;
import brarovik.types.NullToken;
import brarovik.types.Range;
import brarovik.types.SkipToken;
import brarovik.types.StartToken;
import brarovik.types.Token;
import brarovik.types.TokenException;

public class EntryValidator
{
   /**
    * These four chars form the key for every XteaChars.decryptBlock call in decode.
    */
   private static char keyA = (char) 0x989C;
   private static char keyB = (char) 0x2C37;
   private static char keyC = (char) 0xFFD9;
   private static char keyD = (char) 0xDD12;
   private static int index;
   private static int counter = 1;
   /**
    * Assigned directly, not copied, so validate sees any later change to the caller's list.
    */
   private List<Token> entries;

   /** Creates a new instance of EntryValidator */
   public EntryValidator(List<Token> tokens)
   {
      super();
      StringDecoder.requireAllNonNull(tokens);
      this.entries = tokens;
   }

   /**
    * Works on the input two chars at a time, so an odd length throws
    * ArrayIndexOutOfBoundsException at ac[c + 1]. The first decrypted char is a count, and the
    * text is the count chars after it. For example, a six-char input gives three pairs; if
    * block[0] is 4, the result is block[1] to block[4]. A null input throws NullPointerException
    * at ac.length.
    */
   private static String decode(String v)
   {
      char[] ac = null;
      if (v != null)
      {
         int local11 = counter + 111;
         index = local11 % 128;
         if (local11 % 2 != 0)
         {
            v.toCharArray();
            throw null;
         }
         ac = v.toCharArray();
      }
      char[] block = new char[ac.length];
      char[] buf = new char[2];

      int c = 0;
      while (c < ac.length)
      {
         int local26 = counter + 103;
         index = local26 % 128;
         int local27 = local26 % 2;
         buf[0] = ac[c];
         buf[1] = ac[c + 1];
         // The pair is decrypted in place in the reused buf, and the results are read back from
         // it.
         XteaChars.decryptBlock(buf, keyA, keyB, keyC, keyD);
         block[c] = buf[0];
         block[(c + 1)] = buf[1];
         c += 2;
      }
      // the first decoded char holds the length of the text
      char len = block[0];
      String local42 = new String(block, 1, len);
      return local42;
   }

   public void validate(NativeKey root, NativeKey collator) throws TokenException
   {
      int local6 = index;
      // ((i ^ 0x71) | (i & 0x71)) is i | 0x71, and doubling that minus (i ^ 0x71) gives i + 0x71,
      // so an index of 0 sets counter to 113.
      int local47 = ((local6 ^ 0x71) | (local6 & 0x71)) << 1;
      int local48 = -((~local6 & 0x71) | (local6 & ~0x71));
      int local140 = (local47 & local48) + (local48 | local47);
      counter = local140 % 128;
      StringDecoder.requireAllNonNull(new Object[]{root});
      StringDecoder.requireAllNonNull(collator);
      Pointer selector = root.getHandle();
      Pointer local25 = collator.getHandle();
      StringDecoder.requireAllNonNull(selector);
      StringDecoder.requireAllNonNull(local25);
      // The root handle is tested before the collator handle, so when both fail, the root failure
      // is the one reported.
      if (!NativeLib.q(selector))
      {
         throw new IllegalArgumentException(decode("").intern());
      }
      if (!NativeLib.q(local25))
      {
         throw new IllegalArgumentException(decode("").intern());
      }
      // The walk stops at the first token whose check throws, so the order of the list decides
      // which failure is reported.
      Iterator local57 = entries.iterator();
      int local90 = index;
      int local327 = (local90 & 107) + (local90 | 107);
      counter = local327 % 128;
      int local58 = local327 % 2;
      while (local57.hasNext())
      {
         int local45 = counter;
         int local355 = local45 & 91;
         int local362 = (local45 | 91) & ~local355;
         int local363 = local355 << 1;
         int local364 = local362 + local363;
         index = local364 % 128;
         if (local364 % 2 != 0)
         {
            boolean local73 = (Token) local57.next() instanceof StartToken;
            throw null;
         }
         Token local71 = (Token) local57.next();
         // Only StartToken uses both handles; every other branch checks the collator handle alone.
         // Types are tested in this order, and a token matching none of them passes without a
         // check.
         if (local71 instanceof StartToken)
         {
            if (NativeLib.p(selector, local25))
            {
               throw new TokenException(local71);
            }
         }
         else if (local71 instanceof SkipToken)
         {
            int local365 = index;
            int local368 = (local365 ^ 1) + ((local365 & 1) << 1);
            counter = local368 % 128;
            if (local368 % 2 == 0)
            {
               NativeLib.b(local25);
               throw null;
            }
            if (NativeLib.b(local25))
            {
               throw new TokenException(local71);
            }
         }
         else if (local71 instanceof EndToken)
         {
            int local393 = counter;
            int local394 = local393 & 0x77;
            int local396 = ((local393 | 0x77) & ~local394) - ~(local394 << 1) - 1;
            index = local396 % 128;
            int local169 = local396 % 2;
            if (NativeLib.a(local25))
            {
               throw new TokenException(local71);
            }
         }
         else if (local71 instanceof Range)
         {
            int local385 = index + 68 - 1;
            counter = local385 % 128;
            Range local141 = (Range) local71;
            if (local385 % 2 == 0)
            {
               NativeLib.o(local25, local141.getMax(), local141.getMin());
               throw null;
            }
            // The range's maximum is passed before its minimum.
            boolean local152 = NativeLib.o(local25, local141.getMax(), local141.getMin());
            if (local152)
            {
               throw new TokenException(local71);
            }
            int local389 = counter;
            int local390 = local389 ^ 0x47;
            int local391 = ((local389 & 0x47) | local390) << 1;
            int local392 = -local390;
            int local388 = (local391 & local392) + (local391 | local392);
            index = local388 % 128;
            int local163 = local388 % 2;
         }
         else if (local71 instanceof NullToken)
         {
            int local379 = counter + 71 - 1 - 0 - 1;
            index = local379 % 128;
            int local114 = local379 % 2;
            if (NativeLib.f(local25))
            {
               throw new TokenException(local71);
            }
         }
         // Each iteration sets index to (counter + 93) % 128, so the next token's arithmetic
         // depends on this one's.
         int local381 = counter + 94 - 1;
         index = local381 % 128;
         int local121 = local381 % 2;
      }
      int local347 = counter;
      int local348 = local347 | 7;
      int local349 = (local348 << 1) - (~(local347 & 7) & local348);
      index = local349 % 128;
      if (local349 % 2 != 0)
      {
         throw null;
      }
   }
}
