/*
 * Holds an entry id and a byte-keyed sorted map of line items, and exposes them as a composite
 * item: one item by id, all items, or an inclusive id range. Instances come either from the public
 * no-arg constructor with the fields set directly, or from newBuilder, where start sets the id,
 * add puts items keyed by their own id, and build copies the builder's references into a new
 * RecordSet. Static counters seq and tally, and a second pair in the builder, are rewritten by
 * most methods. Several methods return normally or throw depending on the parity of those
 * counters.
 */
package util.recordset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import brarovik.items.CompositeItem;
import brarovik.tree.LineItem;

public class RecordSet
  implements CompositeItem
{
  private static int seq = 1;
  private static int tally = 0;
	public byte entryId;
	/**
	 * Keys sort by signed byte value, so negative ids come before 0 in every listing.
	 */
	public SortedMap<Byte, LineItem> entries;
	
	public static EntryStarter newBuilder()
	{
	  RecordBuilderImpl builder = new RecordBuilderImpl();
	  // tally becomes (seq + 23) mod 128; an even sum returns the builder and an odd one throws
	  // NullPointerException, e.g. seq still at its initial 1 gives 24 and returns.
	  int state = seq;
	  int high = (state ^ 0x17 | state & 0x17) << 1;
	  int low = -(~state & 0x17 | state & ~0x17);
	  int next = ((high | low) << 1) - (low ^ high);
	  tally = next % 128;
	  if ((next % 2 != 0 ? 0 : 1) != 0) {
	    return builder;
	  }
	  try {
	    throw null;
	  } catch (Throwable e) {
	    throw e;
	  }
	}

	/**
	 * Leaves entryId 0 and entries null; fromRecordSet in the subclasses fills both fields
	 * directly.
	 */
	public RecordSet()
	{
	  
	}

	/**
	 * Used only by build; the id and map are read through the builder's static accessors, so the
	 * new set shares the builder's map.
	 */
	private RecordSet(RecordSet.RecordBuilderImpl builder)
	{
	  entryId = RecordBuilderImpl.readEntryId(builder);
	  entries = RecordBuilderImpl.readEntries(builder);
	}
  
	@Override
	public LineItem.Type getType()
	{
	  int next = seq + 100 - 1;
	  tally = next % 128;
	  // The sum is seq + 99, and an even sum maps to 62 and returns; seq 1 gives 100, while an odd
	  // sum throws NullPointerException.
	  if ((next % 2 != 0 ? 68 : 62) == 62) {
	    return LineItem.Type.RECORD_SET;
	  }
	  LineItem.Type type = LineItem.Type.RECORD_SET;
	  try {
	    throw null;
	  } catch (Throwable e) {
	    throw e;
	  }
	}

	@Override
	public byte getId()
	{
	  int state = tally;
	  int shifted = ((state | 0x44) << 1) - (state ^ 0x44);
	  int next = (shifted & ~0) + (shifted | 0xffffffff);
	  seq = next % 128;
	  int parity = next % 2;
	  byte id = this.entryId;
	  int common = state & 0xf;
	  // Both steps read the tally captured at entry: seq is set to (tally + 67) mod 128 and then
	  // overwritten with (tally + 15) mod 128; an odd second sum returns the id, e.g. tally 0
	  // gives 15, and an even one throws NullPointerException.
	  int after = ((state ^ 0xf | common) << 1) - ((state | 0xf) & ~common);
	  seq = after % 128;
	  if ((after % 2 == 0 ? 1 : 0) != 1) {
	    return id;
	  }
	  try {
	    throw null;
	  } catch (Throwable e) {
	    throw e;
	  }
	}

	@Override
	public String getValue() {
	  
	  int state = tally;
	  int common = state & 0x29;
	  int either = -(-(state ^ 0x29 | common));
	  int next = ((common | either) << 1) - (either ^ common);
	  int reduced = next % 128;
	  seq = reduced;
	  int parity = next % 2;
	  int shared = reduced & 0x41;
	  int only = (reduced | 0x41) & ~shared;
	  int carry = shared << 1;
	  int after = (only ^ carry) + ((only & carry) << 1);
	  tally = after % 128;
	  int afterParity = after % 2;
	  
	  // A record set has no value of its own: seq becomes (tally + 41) mod 128, tally becomes that
	  // plus 65, and null is returned.
	  return null;
	  
	}

	@Override
	public List<LineItem> getItems()
	{
	  
	  int state = seq;
	  int common = state & 0xf;
	  int next = (~common & (state | 0xf)) + (common << 1);
	  tally = next % 128;
	  int parity = next % 2;
	  SortedMap<Byte, LineItem> entries = this.entries;
	  int zero = 0;
    
    if ((entries == null ? 0 : 1) != 0)
    {
      // Values are copied into a fresh list in ascending key order, so the unmodifiable result
      // does not change when entries is modified later.
      List<LineItem> items = new ArrayList<>();
      items.addAll(this.entries.values());
      
      List<LineItem> rtrn = Collections.unmodifiableList(items);
      
      int current = tally;
      int shared = current & 0x5b;
      int high = (current ^ 0x5b | shared) << 1;
      int low = -((current | 0x5b) & ~shared);
      int after = ((high | low) << 1) - (low ^ high);
      seq = after % 128;
      // seq becomes (tally + 91) mod 128 and only an odd sum returns; seq 1 gives tally 16 and
      // then 107, which returns the list.
      if ((after % 2 != 0 ? 1 : zero) == 1) {
        return rtrn;
      }
      try {
        throw null;
      } catch (Throwable e) {
        throw e;
      }
    }
    
    int skipped = (state & ~0x2d | ~state & 0x2d) + ((state & 0x2d) << 1);
    tally = skipped % 128;
    int skippedParity = skipped % 2;
    // With no map an empty immutable list is returned rather than null.
    List<LineItem> rtrn = Collections.emptyList();
    int last = seq;
    int only = last & ~0x1b | ~last & 0x1b;
    int carry = -(-((last & 0x1b) << 1));
    int sum = (only ^ carry) + ((carry & only) << 1);
    tally = sum % 128;
    int sumParity = sum % 2;
    
    return rtrn;
	}

	@Override
	public LineItem getItem(byte fieldId) {

	  // seq becomes (tally + 23) mod 128.
	  int next = tally + 23;
	  int reduced = next % 128;
	  seq = reduced;
	  int parity = next % 2;
	  SortedMap<Byte, LineItem> entries = this.entries;
	  
	  if ((entries == null ? 0 : 1) != 1)
	  {
      int step = (reduced & 0x23) + (reduced | 0x23);
      int stepReduced = step % 128;
      tally = stepReduced;
      int stepParity = step % 2;
      int common = stepReduced & 0x19;
      int after = ((stepReduced ^ 0x19 | common) << 1) - ((stepReduced | 0x19) & ~common);
      seq = after % 128;
      // With no map, tally becomes (seq + 35) mod 128 and seq that plus 25; an odd result returns
      // null, e.g. tally 0 gives 23, 58, 83, and an even one throws NullPointerException.
      if ((after % 2 == 0 ? 74 : 77) == 77) {
	      return null;
      }
      try {
        throw null;
      } catch (Throwable e) {
        throw e;
      }
	  }
	  
    // A missing id also yields null from the map.
    LineItem field = entries.get(fieldId);
    
    int current = seq;
    int sum = (current & 0x53) + (current | 0x53);
    tally = sum % 128;
    int sumParity = sum % 2;
    
    return field;
	}

	@Override
	public List<LineItem> getItemRange(int fieldStart, int fieldEnd)
	{
    if (entries == null)
    {
      return Collections.emptyList();
    }
    // The upper key is fieldEnd + 1 because subMap excludes it, so 0 and 2 return ids 0, 1 and 2.
    // For fieldEnd 127 the cast wraps to -128, and subMap then throws IllegalArgumentException
    // whenever the start key is above the end key.
    SortedMap<Byte, LineItem> fields = entries.subMap(
      (byte)fieldStart, (byte)(fieldEnd + 1)
      );
	  List<LineItem> items = new ArrayList<>();
    
    items.addAll(fields.values());
    
    List<LineItem> rtrn = Collections.unmodifiableList(items);
    
    int state = tally;
    int common = state & 0x5f;
    int next = ((state | 0x5f) & ~common) - ~(common << 1) - 1;
    seq = next % 128;
    int parity = next % 2;
    
		return rtrn;
	}
	
	/**
	 * Serves both builder stages, and keeps its own static seq and tally, separate from the outer
	 * class's.
	 */
	public static class RecordBuilderImpl
    implements RecordSet.EntryStarter, RecordSet.RecordBuilder
  {
    private static int seq = 1;
    private static int tally = 0;
		private byte entryId;
		private SortedMap<Byte, LineItem> entries;
		
		public static byte readEntryId(RecordBuilderImpl builder)
		{
			int state = seq;
			int shifted = ((state | 0x2a) << 1) - (state ^ 0x2a);
			int next = ((shifted | 0xffffffff) << 1) - ~shifted;
			tally = next % 128;
			int parity = next % 2;

			byte id = builder.entryId;
      
			int common = state & 0x27;
			int after = common + (state ^ 0x27 | common);
			tally = after % 128;
			// tally ends as (seq + 39) mod 128; an even sum returns the id, e.g. seq 1 gives 40,
			// while an odd one divides by zero and throws ArithmeticException.
			if ((after % 2 != 0 ? 1 : 0) != 1) {
				return id;
			}
			try {
				int fault = 65 / 0;
				return id;
			} catch (Throwable e) {
				throw e;
			}
		}
		public static SortedMap<Byte, LineItem> readEntries(RecordBuilderImpl builder)
		{
		  int state = seq;
		  int next = ((state ^ 0x6d | state & 0x6d) << 1) - ~-(0x6d & ~state | state & ~0x6d) - 1;
		  tally = next % 128;
		  int parity = next % 2;
			
		  SortedMap<Byte, LineItem> results = builder.entries;
		  
			int after = state + 110 - 1;
			tally = after % 128;
			// tally becomes seq + 109; an even sum returns the map, so seq 1 gives 110, and an odd
			// one throws NullPointerException.
			if ((after % 2 != 0 ? 0 : 1) != 0) {
				return results;
			}
			try {
				throw null;
			} catch (Throwable e) {
				throw e;
			}
		}
		private RecordBuilderImpl(){}
		
		@Override
		public RecordSet build()
		{
			// The set shares this builder's map, so further add calls on the same builder also
			// change the built set.
			RecordSet set = new RecordSet(this);
			
			int state = seq;
			int common = state & 0x4b;
			int either = -(-(state ^ 0x4b | common));
			int next = (common & either) + (either | common);
			tally = next % 128;
			int parity = next % 2;
			
			return set;
			
		}
		
		@Override
		public RecordBuilder start(byte id) {
		   
		  int state = seq;
		  int either = state | 0x63;
		  int next = (either << 1) - (~(state & 0x63) & either);
		  tally = next % 128;
		  // The sum is seq + 99. entryId is assigned on both paths, but an odd sum then throws
		  // ArithmeticException from the division by zero. seq 1 gives 100 and returns normally.
		  if ((next % 2 != 0 ? 1 : 0) != 0) {
		    entryId = id;
		    try {
		      int fault = 57 / 0;
		    } catch (Throwable e) {
		      throw e;
		    }
		  } else {
		    entryId = id;
		  }
			
			return this;
		}
		@Override
		public RecordBuilder add(LineItem field) {

		  int state = tally;
		  int common = state & 0x43;
		  int either = -(-(state ^ 0x43 | common));
		  int next = (common & either) + (either | common);
		  seq = next % 128;
		  
		  // seq becomes (tally + 67) mod 128 and only an odd sum adds the item; starting from
		  // tally 0 the sum is 67, then tally ends at 30.
		  if ((next % 2 == 0 ? 0 : 1) != 0)
		  {
				if (this.entries == null)
				{
					// The map is created on the first add, so a builder that never adds leaves the
					// built set's entries null.
					this.entries = new TreeMap<>();
					
					int current = tally;
					int only = current & ~0x55 | ~current & 0x55;
					int carry = -(-((current & 0x55) << 1));
					int sum = (only ^ carry) + ((carry & only) << 1);
					seq = sum % 128;
					int sumParity = sum % 2;
				}
				
				// Items are keyed by their own id, so a later item with the same id replaces the
				// earlier one; a null item throws NullPointerException here.
				entries.put(field.getId(), field);
				
				int latest = seq;
				int shared = latest & 0x49;
				int after = ((latest | 0x49) & ~shared) - ~(shared << 1) - 1;
				tally = after % 128;
				int afterParity = after % 2;
				
				return this;
		  }
		  try {
		    throw null;
		  } catch (Throwable e) {
		    throw e;
		  }
		}
	}
	
	/**
	 * First stage returned by newBuilder; only start is reachable until an id is set.
	 */
	public static abstract interface EntryStarter
	{
		public abstract RecordSet.RecordBuilder start(byte id);
	}
	
	/**
	 * Second stage: add may repeat, and build ends the chain.
	 */
	public static abstract interface RecordBuilder
	{
		public abstract RecordSet.RecordBuilder add(LineItem item);
		
		public abstract RecordSet build();
	}
}
