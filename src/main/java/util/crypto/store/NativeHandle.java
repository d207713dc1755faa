/*
 * Wraps a JNA Pointer as a Listener: the constructor copies its native address into a
 * ManagedPointer, getCount reads a count from it through StringCoder.toInt, and getHandle hands it
 * out. Finalizing the ManagedPointer passes StringCoder.getPointer(this) to ResultUtil.release.
 * Static index and seed, and stateA and stateB in the inner class, decide by parity whether a
 * method returns or throws.
 */
package util.crypto.store;

import com.sun.jna.Pointer;

import brarovik.codec5.ResultUtil;
import brarovik.runtime.CodedException;
import brarovik.ui.Listener;
import brarovik.ui.bridge.StringCoder;

public class NativeHandle implements Listener{

	// state of the branch checks, it carries no data
	private static int index;
	/**
	 * seed is assigned only here, so getCount's check is 1 + 115 = 116 and getHandle's a is 1 + 98
	 * - 1 = 98, both even, so both methods return.
	 */
	private static int seed = 1;

	private ManagedPointer handle;

	public NativeHandle(Pointer pointer) {
		this.handle = new ManagedPointer(pointer);
	}

	@Override
	public int getCount() {
		int c = seed;
		int a = (c & 0x14) + (c | 0x14) - 1;
		index = a % 128;
		int result = StringCoder.toInt(this.handle);
		int next = seed;
		int check = (next & 0x73) + (next | 0x73);
		index = check % 128;
		if (check % 2 == 0) {
			return result;
		}
		throw null;
	}

	public Pointer getHandle() {
		int c = seed;
		int a = (c ^ 0x62) + ((c & 0x62) << 1) + 0 - 1;
		index = a % 128;
		if (a % 2 == 0) {
			// Callers get the ManagedPointer itself, whose finalizer releases the native resource.
			return this.handle;
		}
		throw null;
	}

	public class ManagedPointer extends Pointer{

		private static byte[] key = null;
		private static int tag;
		private static int stateA;
		private static int stateB;

		static{
			initTable();
			stateA = 0;
			stateB = 1;
		}

		public ManagedPointer(Pointer handle) {
			// Only the native address is copied; the new Pointer addresses the same native memory
			// as handle.
			super(Pointer.nativeValue(handle));
		}

		@Override
		public void finalize() {
			try {
				int state = stateA;
				int mixed = (state ^ 0x1b) + ((state & 0x1b) << 1);
				stateB = mixed % 128;
				try {
					// A CodedException from the release is swallowed, and the finally block still
					// runs super.finalize; other failures reach the outer catch.
					ResultUtil.release(StringCoder.getPointer(this));
				} catch (CodedException e) {
					// ignored, the pointer is finalized anyway
				} finally {
					try {
						super.finalize();
					} catch (Throwable ignored) {
					}
				}

				// stateB is stateA + 27 and check is stateB + 53, so each pass adds 80 modulo 128;
				// from stateA 0 this gives 80, 32, 112, 64, all even, so the reflective branch is
				// skipped.
				int after = stateB;
				int low = after & 0x35;
				int left = (after ^ 0x35 | low) << 1;
				int right = -((after | 0x35) & ~low);
				int check = (left ^ right) + ((right & left) << 1);
				stateA = check % 128;
				if (check % 2 != 0) {
					try {
						Class<Object> type = Object.class;
						byte zero = (byte) 0;
						((Integer) type.getMethod(decodeName(zero, zero, zero), (Class<?>[]) null)
								.invoke(null, (Object[]) null)).intValue();
						return;
					} catch (Throwable e) {
						// Method.invoke wraps failures in InvocationTargetException, so its cause
						// is thrown in place of the wrapper.
						Throwable cause = e.getCause();
						if(cause!=null){
							throw cause;
						}
						throw e;
					}
				}
			} catch (Throwable thrown) {
				throw rethrow(thrown);
			}
		}

		// rebuilds an encoded identifier from the table
		private static String decodeName(byte prefixSize,byte extraSize,byte csize) {
			// Each output byte is the running localTag, which then drops by the next table entry
			// and gains 3; position starts at 4 - csize * 4, and the String(byte[], int)
			// constructor makes one char per byte with a zero high byte.
			byte[] localKey = key;
			int position = 4 - csize * 4;
			int localTag = prefixSize * 3 + 104;
			byte[] result = new byte[extraSize * 4 + 8];
			int length = result.length - 1;
			int i = 0;
			if(localKey==null){
				position++;
				localTag = localTag + -length + 3;
			}
			while(true){
				result[i]=(byte)(localTag);
				if(i==length){
					return new String(result,0);
				}
				i++;
				byte next = localKey[position];
				position++;
				localTag = localTag + -next + 3;
			}
		}

		private static void initTable() {
			key = new byte[]{94,-84,-115,39,10,-15,14,40,-41,14,2};
			tag = 134;
		}

		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}
}
