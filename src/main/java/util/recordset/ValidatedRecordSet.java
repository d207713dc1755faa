/*
 * Turns a record set into a validated item with a primary value from entry 0, a secondary value
 * from entry 1 or 0, and an optional value from entry 2. fromRecordSet copies the id and map of an
 * existing RecordSet and requires entries 0 and 1. Class initialization fills a static byte table.
 * Depending on the static counters, getType looks up a method on Object by a name built from that
 * table and invokes it reflectively, rethrowing any failure unchecked through sneakyThrow.
 */
package util.recordset;

import brarovik.attribute.AttributeWrapper;
import brarovik.errors.ValidationException;
import brarovik.tree.LineItem;
import brarovik.items.ValidatedItem;
import brarovik.buildinfo.Optional2;
import util.emv.tlv.ErrorCodes;

public class ValidatedRecordSet extends RecordSet
  implements ValidatedItem
{
  private static byte[] keyBytes = null;
  private static int seed = 0;
	private static int stateA = 0;
	private static int stateB = 1;

	static {
		initTables();
	}
	
	public static ValidatedRecordSet fromRecordSet(RecordSet recordSet)
	  throws ValidationException
	{
		ValidatedRecordSet out = new ValidatedRecordSet();
		out.entryId = recordSet.entryId;
		// A null map is not checked here and fails with NullPointerException from containsKey.
		if (!(out.entries = recordSet.entries).containsKey((byte) 0)) {
			throw new ValidationException(ErrorCodes.VALIDATED_ITEM_0_MISSING, out.entryId);
		}
		if (!out.entries.containsKey((byte) 1)) {
			throw new ValidationException(ErrorCodes.VALIDATED_ITEM_1_MISSING, out.entryId);
		}
		int state = stateA;
		int next = (state ^ 0xa) + ((state & 0xa) << 1) - 1;
		stateB = next % 128;
		int parity = next % 2;
		return out;
	}

	private ValidatedRecordSet()
	{
    
  }
  
	@Override
	public LineItem.Type getType() {
		try {
		  int state = stateA;
		  int common = state & 0x73;
		  int high = (state ^ 0x73 | common) << 1;
		  int low = -((state | 0x73) & ~common);
		  int next = ((high | low) << 1) - (low ^ high);
		  stateB = next % 128;
		  LineItem.Type type;
		  // stateB becomes (stateA + 115) mod 128; an odd sum returns directly, e.g. stateA 0
		  // gives 115, and an even one takes the reflective path.
		  if ((next % 2 == 0 ? 0 : 1) != 0) {
		    type = LineItem.Type.VALIDATED_RECORD_SET;
		  } else {
		    type = LineItem.Type.VALIDATED_RECORD_SET;
		    try {
		      // Reflective call to a method whose name is decoded at runtime
		      Class<Object> target = Object.class;
		      byte zero = (byte) 0;
		      byte index = (byte) zero;
		      ((Integer) target.getMethod(decodeString(zero, index, (byte) index), null).invoke(null, null)).intValue();
		    } catch (Throwable failure) {
		      try {
		        // An InvocationTargetException carries the invoked method's own exception as its
		        // cause; that cause is rethrown in its place, or else the lookup failure itself.
		        Throwable cause = failure.getCause();
		        if (cause != null) {
		          throw cause;
		        }
		        throw failure;
		      } catch (Throwable rethrown) {
		        throw rethrown;
		      }
		    }
		  }
		  return type;
		} catch (Throwable undeclared) {
		  // Lets a checked Throwable leave a method that declares none.
		  throw sneakyThrow(undeclared);
		}
	}

	@Override
	public String getPrimaryValue() {
	    int state = stateB;
	    int only = state ^ 0x67;
	    int next = ((state & 0x67 | only) << 1) - ~-only - 1;
	    stateA = next % 128;
	    int parity = next % 2;
		// Entry 0 was required at creation; if it is removed from the shared map later, this
		// throws NullPointerException.
		String result = getItem((byte)0).getValue();
    
		int current = stateA;
		int mixed = current ^ 0xd;
		int carry = (current & 0xd) << 1;
		int after = (mixed ^ carry) + ((carry & mixed) << 1);
		stateB = after % 128;
		int afterParity = after % 2;
		
		return result;
	}

	@Override
	public Optional2<String> getOptionalValue() {
	  
	  int state = stateA;
	  int common = state & 0x71;
	  int next = common + (state ^ 0x71 | common);
	  stateB = next % 128;
	  int parity = next % 2;
	  
	  // Entry 2 is not required, so getItem may pass null to the wrapper.
	  Optional2<String> optional = AttributeWrapper.wrap(getItem((byte)2));
    
    int current = stateB;
    int shared = current & 3;
    int after = shared + (current ^ 3 | shared);
    stateA = after % 128;
    int afterParity = after % 2;
    
    return optional;
	}

	@Override
	public String getSecondaryValue() {
	  
	  int state = stateA;
	  int next = ((state | 0x31) << 1) - (state ^ 0x31);
	  stateB = next % 128;
    							
	  // stateB becomes (stateA + 49) mod 128; an odd sum selects entry 1 and an even one entry 0,
	  // e.g. stateA 0 gives 49 and reads entry 1.
	  String result = ((next % 2 == 0 ? 27 : 77) != 77 ? getItem((byte)0) : getItem((byte)1)).getValue();
		
		int current = stateA;
		int high = (current | 7) << 1;
		int low = -(current ^ 7);
		int after = (high & low) + (low | high);
		stateB = after % 128;
		int afterParity = after % 2;
		
		return result;
	}
  
	private static void initTables()
	{
	  // Runs once from the static initializer, so the table is set before decodeString can read
	  // it.
	  keyBytes = new byte[]{112, 47, 109, -102, 10, -15, 14, 40, -41, 14, 2};
	  seed = 238;
	}
	
	// Rebuilds a string from the encoded byte table
	private static String decodeString(int lengthFactor, int valueOffset, short keyOffset)
	{
	  // Output length is 8 - lengthFactor * 3, so 8 bytes for 0. The first byte is valueOffset * 3
	  // + 104, and each later byte is the previous one minus the next table byte plus 3, starting
	  // at index keyOffset * 3 + 4.
	  int keyIndex = keyOffset * 3 + 4;
	  int value = valueOffset * 3 + 104;
	  int acc = 8 - lengthFactor * 3;
	  byte[] data = keyBytes;
    byte[] outBytes = new byte[acc];
    decode: {
      int delta;
      int outIndex;
      int end;
      if (data == null) {
        delta = value;
        outIndex = 0;
        end = acc;
      } else {
        outIndex = 0;
        outBytes[outIndex] = (byte) value;
        if (++outIndex == acc) {
          break decode;
        }
        delta = data[keyIndex];
        end = acc;
        acc = value;
      }
      while (true) {
        keyIndex++;
        acc = acc + -delta + 3;
        outBytes[outIndex] = (byte) acc;
        if (++outIndex == end) {
          break;
        }
        delta = data[keyIndex];
      }
    }
    
    // This String constructor uses 0 as the high byte of every char, so each byte maps to a char
    // from 0 to 255.
    return new String(outBytes, 0);
	}
  
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	    // The unchecked cast to the type variable erases at runtime, so any Throwable is thrown
	    // without a checked declaration; the return type lets callers write throw sneakyThrow(x).
	    throw (T)thrown;
	}
}
