/*
 * Creates Entry values and a KeyedCipher from strings recovered at run time by decodeString, which
 * mixes chars with the static mask. Each call steps the static counter and cursor, and their
 * parity picks between a normal path and one that throws. resolve returns a new cipher only when
 * the entry's text matches a decoded name, ignoring case.
 */
package util.cipher;

import brarovik.codec5.EncodedText;
import brarovik.cipher2.BitPermuter;
import brarovik.net.CodedException;
import brarovik.model.Entry;

class EntryFactory
{
  private static long mask=-3292649488299849731l;
  // counter and cursor only feed the opaque branch conditions below
  private static int counter=0;
  private static int cursor=1; 

  public static BlockTransform resolve(Entry p1) throws CodedException
  {  int p0=counter;
    int p2=(p0|11)<<1;
    int r2=-(~p0&11|p0&~11);
    // p2 + r2 reduces to p0 + 11, and only an odd sum reaches the cipher.
    int p3=(p2&r2)+(r2|p2);
    cursor=p3%128; 
       if((p3%2)!=0)
   {
         if(!p1.toString().equalsIgnoreCase(decodeString("").intern()))
           throw new CodedException(2,p1.toString()+decodeString("").intern()); 
         KeyedCipher ret=new KeyedCipher();
         int p4=counter;
         int q1=p4&87;
         int q2=(p4|87)&~q1;
         int q3=q1<<1;
         int q4=(q2^q3)+((q2&q3)<<1);
         cursor=q4%128;
         return ret;
       }
      p1.toString().equalsIgnoreCase(decodeString("").intern());
      // this branch always fails
      throw new NullPointerException();
  }
  
  public static Entry[] createEntries()
  {
    Entry[] ret={new EncodedText(decodeString("").intern())};  
    int p1=counter;
    // r1 is counter + 107, and both ternary arms return the same one-element array.
    int r1=(p1&~(107)|(~p1)&(107))+((p1&107)<<1);  
    cursor=r1%128;
    
return((r1%2)==0)?ret:ret;  
    }

  private static String decodeString(String input)
  {
    char[] chars=null;
    if(input!=null)
    {
      int p=cursor+27;
      counter=p%128;
      chars=input.toCharArray();
      // counter becomes (cursor + 27) mod 128, and only an even value continues.
      if((p%2)!=0)
      {
        // deliberately throws ArithmeticException on this branch
        int z=94/0;
      }
      cursor=(counter+53)%128;
    }
    chars=BitPermuter.permute(mask,chars);

    // The first four chars act as the key: each char from index 4 on is XORed with chars[x % 4]
    // and the low 16 bits of (x - 4) * mask, so at x = 4 only chars[0] is mixed in; the String
    // constructor then drops the key chars.
    for(int x=4;x<chars.length;x++)
    {
    cursor=(counter+11)%128;
    chars[x]=(char)(chars[x]^chars[(x)%4]^(x-4)*mask);
    }
    return new String(chars,4,chars.length-4);
  }
    
  public static Entry createEntry()
  {
    EncodedText ret=new EncodedText(decodeString("").intern());  
    int p1=counter;
    int z=(p1|(112))+(p1&(112));  
    // z is counter + 112 and ~z + 2z is z - 1, so cursor becomes (counter + 111) mod 128.
    int x=~z+(((-1)&z)<<1);  
    cursor=x%128;
    int q1=x%2;  
    
return ret;  
    }
  }
