/*
 * Keeps one owner entry, one target entry and an ordered list of item stores behind the Session
 * interface, and releases both entries on close. Every method also steps the static counters
 * stateA and stateB, which all instances share, with bitwise sums that reduce to adding a
 * constant. The parity of each result picks a branch, and some branches throw or make a reflective
 * call. Text for the id, the validity check and the index error is built at run time by decodeText
 * from tableChars.
 */
package util.cipher;

import java.util.Vector;
import brarovik.net.CodedException;
import brarovik.model.Entry;
import brarovik.model.OtpValue;

class CompositeNode extends ConfigStore implements Session
{
  /**
   * Starts as an entry from EntryFactory.createEntry, so getOwner returns it until setOwner
   * replaces it; close releases whatever is held.
   */
  private Entry owner = EntryFactory.createEntry();
  private Entry target = null;
  private static byte[] tableBytes;
  private static int tableSize;
  // stateA and stateB only feed the opaque branch conditions below
  private static int stateA;
  private static int stateB;
  private static long seed;
  private static char[] tableChars;
  private Vector<ItemStore> items2 = new Vector<ItemStore>();

  static {
    tableBytes = null;
    stateA = 0;
    stateB = 1;
    seed = 2190976096521668931L;
    tableChars = new char[]{};
    initTables();
  }

  public CompositeNode()
  {
  }

  /**
   * Char x is tableChars[idx + x] XOR the low 16 bits of x * seed XOR key, so idx + len must not
   * exceed tableChars.length or ArrayIndexOutOfBoundsException is thrown; at x = 0 the seed term
   * is zero.
   */
  private static String decodeText(int len,char key,int idx)
  {
    char chars[];
    chars = new char[len];

    for(int x = 0; x < len;)
    {
    chars[x] = (char)(tableChars[idx + x] ^ (x * seed) ^ key);
    ++x;
    stateB=(stateA+51)%128;
    }

    String reals = new String(chars);
    stateA=(stateB+99)%128;
    return reals;
  }

  public Entry getTarget()
  {
    int a=stateA;
    // (a&39)+(a|39) equals a+39, so with stateA = 0 this gives 39, which is odd and skips the
    // throw.
    int b=(a&39)+(a|39);
    stateB=b%128;
 if(b%2==0)
 {
   // this branch always fails
   throw new NullPointerException();
 }
   Entry entry = target;
   int c=stateB&57;
   // This equals stateB + 57, and an odd sum throws.
   int d=((stateB|57)&~c)+(c<<1);
   stateA=d%128;
   if(d%2!=0)
   {
     // deliberately throws ArithmeticException on this branch
     int z=88/0;
   }
   return entry;
  } 
  
  public ItemStore getItem(int i) throws CodedException
  {
    try
    {
    ItemStore ret;
    int p0=stateB;
    int z=(p0&118)+(p0|118);
    // ~z + 2z is z - 1, so y is stateB + 117; an odd y also makes the reflective call before the
    // bound check.
    int y=~z+((z&~0)<<1);
    stateA=y%128;
    int codeCount;
     if((y%2)==0)
     {
      codeCount = items2.size();
     }
    else
    {
      codeCount = items2.size();
      // reflective call whose method name is built from the byte table
      try
      {
        Class<Object> c=Object.class;
        byte b1=(byte)0;
        byte b2=(byte)(b1-1);
        ((Integer)c.getMethod(buildMethodName(b1,b2,(byte)(b2+1)),null).invoke(null,null)).intValue();
      }
      catch(Throwable throwable)
      {
        Throwable cause = throwable.getCause();
        if(cause != null)
          throw cause;
        throw throwable;
      }
    }
      // Only the upper bound is checked here; a negative i reaches elementAt, which throws
      // ArrayIndexOutOfBoundsException.
      if (i >= codeCount)
       throw new CodedException(1,  decodeText(64,'\ub909',27).intern()); 

   ret=items2.elementAt(i);
     
   int p1=stateA;
   int q0=p1&15;
   // Reduces to p1 + 15.
   int q1=q0-~(p1^15|q0)-1;  
   stateB=q1%128;
     
     return ret;
    }
    catch(Throwable ex)
    {
      // Rethrows the caught throwable unchanged, so a CodedException reaches the caller as itself.
      throw rethrowUnchecked(ex);
    }
  }
     
  public void addItem(ItemStore itemstore)
  {
    try
    {
    int p2=(stateA+41);
    stateB=p2%128;
    // Both branches append the item, so duplicates and null are stored as given; only the even
    // branch adds the reflective call.
    if((p2%2)!=0)
    {
    items2.addElement(itemstore);
  }
  else
  {
    items2.addElement(itemstore);
    // reflective call whose method name is built from the byte table
    try
    {
      Class<Object> c=Object.class;
      byte b1=(byte)0;
      byte b2=(byte)(b1-1);
      ((Integer)c.getMethod(buildMethodName(b1,b2,(byte)(b2+1)),null).invoke(null,null)).intValue();
    }
    catch(Throwable throwable)
    {
      Throwable cause = throwable.getCause();
      if(cause != null)
        throw cause;
      throw throwable;
    }
  }
    }
    catch(Throwable ex)
    {
      throw rethrowUnchecked(ex);
    }
  }

   public void setOwner(Entry entry)
  {
    int x=stateA;
    stateB=(x+2-1)%128;
    owner = entry;
    int a=x|13;
    int b=a<<1;
    int c=-(a&~(x&13));
    // Reduces to x + 13, replacing the value written two steps above; with stateA = 0 stateB
    // becomes 13.
    int d=((b|c)<<1)-(c^b);
    stateB=d%128;
  }

  public int itemCount()
  {
  int p=stateA;
  int q1=p&97;
  int q2=(p^97|q1)<<1;
  int q3=-((p|97)&~q1);
  int q4=((q2|q3)<<1)-(q3^q2);
  stateB=q4%128;
    int count=(items2.size());
    int q=stateA;
  // r is stateA + 57, and only an odd r returns the count.
  int r=(q&57)+(q|57);
  stateB=(r%128);
  if((r%2)!=0)
  {
  return count;}
  // deliberately throws ArithmeticException on this branch
  int z=59/0;
  return count;
  }

  @Override
  public boolean isValid()
  {
  int p1 = stateA+73;
  stateB=p1%128;
  int len;
  int idx;
  // The parity of stateA + 73 picks which decoded string the label is compared with; a null label
  // throws NullPointerException at equals.
  if((p1%2)==0)
  {
    len=48;
    idx=112;
  }
  else
  {
    len=7;
    idx=91;
  }
    String cs=label;
 boolean retval=cs.equals(decodeText(len,'\0',idx).intern());
 int p2=stateB;
  int q1=p2^35;
  int q2=-(-((p2&35)<<1));
  // Reduces to p2 + 35.
  int q3=(q1^q2)+((q2&q1)<<1);
  stateA=q3%128; 
    return retval;
  }

  @Override
  public void close()
  {
  int p1=stateB;
  int x=(p1&21)+(p1|21);
  stateA=((x)%128);
  
  OtpValue t=owner;
    // True only when owner is non-null, so a null owner is skipped rather than released.
    if(((t!=null)?0:1)!=1)  
  {
  int p=p1|89;
  int p3=(p<<1)-(~(p1&89)&p);
  stateA=p3%128;
    t.release();
  int q=stateA+87-1;
  // ((q|-1)<<1) - ~q is q - 1, so stateB becomes stateA + 85, taken mod 128.
  int q2=((q|0xffffffff)<<1)-~q;
  stateB=q2%128;
    }

    t=target;
  // target is released only when set, and after close both fields still hold their entries.
  if(((t!=null)))  
  {
    int q=stateA+77;
  stateB=q%128;
    t.release();
  int z=stateA;
  int z2=((z|15)<<1)-(z^15);
  stateB=z2%128;
    }
  
   int q=stateA;
   int q1=q&23;
   int q2=q^23|q1;
   int q3=((q1|q2)<<1)-(q2^q1);
  stateB=q3%128;
    }
    
  public Entry getOwner()
  {
    int x = stateA;
    int j=x&73;
    int k=(x|73)&~j;
    int m=j<<1;
    // i is stateA + 73, and getOwner returns only when i is odd.
    int i=((k|m)<<1)-(k^m);
    int r=i%128;
    stateB = r;
    Entry ret=owner;
    if((i%2)==0)
    {
      // deliberately throws ArithmeticException on this branch
      int z=57/0;
    }
    int q=(r&51)+(r|51);
    stateA=q%128;
    return ret;
  }

  public void setTarget(Entry entry)
  {
  int x=stateA;
  // Reduces to x + 67.
  int y=(x&67)-~-(-(x^67|x&67))-1; 
  int z=y%128; 
  stateB=z; 

    target = entry;
    int r=(stateB&43);
  int m=(r|(stateB^43))<<1;
  int n=-((stateB|43)&(~r));
  int o=((m|n)<<1)-(m^n);
  stateA=(o%128);
  // o is stateB + 43, and the method returns normally only when o is even.
  if((o%2)==0)
    return;
  // this branch always fails
  throw new NullPointerException();
  }

  @Override
  public String getId()
  {
   int x=stateB;
   int q1=x^39;
   int q2=-(-((x&39)<<1));
   // Reduces to x + 39.
   int q=(q1&q2)+(q2|q1);
  stateA=(q%128);
    
  // The id is decoded from the first 27 table chars under a fixed key and interned, so equal ids
  // share one String.
  String s=decodeText(27,'\ud598',0).intern();
    int y=stateB+97;
    stateA=(y%128);
    if((y%2)!=0)
    {
      // deliberately throws ArithmeticException on this branch
      int z=30/0;
    }
      return s; 
  }
  
  /**
   * Runs last in the static initializer, so tableBytes ends as this array rather than the null set
   * just before.
   */
  private static void initTables()
  { 
tableBytes = new byte[] {};
tableSize = 187;
}

/**
 * Callers pass 0, -1 and 0, so name has 8 bytes, r1 starts at 3 and r2 at 104. The first byte is
 * r2, and each later byte subtracts the next table entry from index 4 on and adds 3. A null table
 * first shifts r2 by 3 - r1.
 */
private static String buildMethodName(short x, short y, short z)
{
int r1=y+4;
int r2=x*3+104;
byte table[] = tableBytes;
byte name[] = null;
name = new byte[8 - z * 2];
int k = -1;
int l = name.length - 1;

if(table == null)
{
  r2 += -r1+3;
}

do
{
  name[++k] = (byte)(r2);
  if(k != l)
  r2 += -table[++r1] + 3;
} while(k!=l);

return ((new String(name, 0)));
}

/**
 * The unchecked cast to T is erased, so the throwable leaves as itself without a throws clause;
 * the RuntimeException return type only lets callers write throw.
 */
private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
    throw (T) ex;
}

}
