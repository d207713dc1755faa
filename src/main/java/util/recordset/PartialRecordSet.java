/*
 * Turns a record set into a single-value field. fromRecordSet copies the id and entry map of an
 * existing RecordSet and requires entry 0, and getFieldValue returns that entry's value. The
 * static counters stateA and stateB are shared by all instances and rewritten on each call, and
 * only getType's return path depends on them.
 */
package util.recordset;

import brarovik.errors.ValidationException;
import brarovik.items.Field;
import brarovik.tree.LineItem;
import util.emv.tlv.ErrorCodes;

public class PartialRecordSet extends RecordSet
  implements Field
{
	private static int stateA = 0;
	private static int stateB = 1;
	
	public static PartialRecordSet fromRecordSet(RecordSet recordSet)
	  throws ValidationException
	{
		PartialRecordSet out = new PartialRecordSet();
		out.entryId = recordSet.entryId;
		// The map reference is shared with the source rather than copied, so later changes to
		// either show in both; a null map or one without key 0 is rejected.
		if ((out.entries = recordSet.entries) == null || !out.entries.containsKey((byte) 0))
		{
			throw new ValidationException(ErrorCodes.PARTIAL_ITEM_0_MISSING, out.entryId);
		}
		int next = stateB + 94 - 1;
		stateA = next % 128;
		int parity = next % 2;
		return out;
	}

	private PartialRecordSet() {}

	@Override
	public LineItem.Type getType()
	{
	  int state = stateA;
	  int common = state & 0x55;
	  int only = (state | 0x55) & ~common;
	  int carry = -(-(common << 1));
	  int next = ((only | carry) << 1) - (only ^ carry);
	  stateB = next % 128;
	  
	  // stateB becomes (stateA + 85) mod 128; an odd sum returns the type and an even one reaches
	  // throw null, which raises NullPointerException, e.g. stateA 0 gives 85 and returns.
	  if ((next % 2 == 0 ? 1 : 0) != 1) {
      return LineItem.Type.PARTIAL_RECORD_SET;
    }
	  
	  LineItem.Type type = LineItem.Type.PARTIAL_RECORD_SET;
	  try {
	    throw null;
	  } catch (Throwable e) {
	    throw e;
	  }
	}
	
	@Override
	public String getFieldValue() 
	{
	  int state = stateB;
	  int either = state | 0x57;
	  int high = either << 1;
	  int low = -(~(state & 0x57) & either);
	  int next = (high ^ low) + ((low & high) << 1);
	  stateA = next % 128;
	  int parity = next % 2;
		// Entry 0 was checked by fromRecordSet, but the map is shared, so if that entry is removed
		// later, getItem yields null and getValue throws NullPointerException.
		String result = getItem((byte)0).getValue();
    
	  int current = stateB;
	  int after = (current ^ 0x4d) + ((current & 0x4d) << 1);
	  stateA = after % 128;
	  int afterParity = after % 2;

		return result;
	}
}
