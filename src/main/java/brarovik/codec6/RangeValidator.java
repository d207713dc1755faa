/*
 * Checks that a node's kind byte lies within the inclusive bounds given to the constructor, and
 * throws a ValidationException carrying both bounds otherwise. The message text is rebuilt by
 * decodeString. If the length is odd, it shifts the last char back by a decrement. It then walks
 * the rest in pairs: equal pairs are shifted the same way, and unequal pairs are located as row
 * and column in a grid through IntOps and replaced from keyTable. The static counters sharedState
 * and nextState are advanced during validation and decoding.
 */
package brarovik.codec6;

import java.util.Locale;
import brarovik.cache2.TreeNode;
import brarovik.cipher2.IntOps;
import brarovik.validation.ValidationException;
import util.app.cache.PageCacheException;

public class RangeValidator extends Object implements Validator {

	private final int minValue;
	private final int maxValue;
	private static int sharedState = 0;
	private static int nextState = 1;
	private static char[] keyTable = {};
	private static char keyChar = 5;

	// Equal pairs are shifted back by the decrement; other pairs are mapped through the key table grid.
	private static String decodeString(byte decrement, int len, String value) {

		// A null value leaves text null.
		char[] text = (char[])(null == value ? null : value.toCharArray());

		char[] table = keyTable;
		char key = keyChar;

		char[] result = new char[len];

		// The condition holds only for an odd len. For the 36 used by validate the ternary yields
		// 1, so this step is skipped.
		if (1 != (len % 2 != 0 ? 56 : 1)) {

			sharedState = (51 + nextState) % 128;

			// Shrinking len leaves an even prefix for the pair loop; with len 37, index 36 is
			// handled here and the pairs cover 0 to 35.
			len--;
			result[len] = (char)(text[len] - decrement);
		}

		// The break means the body runs at most once, and a len of 1 or less decodes no pairs.
		for (int i = 1; len > 1;) {

			int step = 89 + sharedState;
			nextState = step % 128;

			// The step is 89 plus sharedState; with sharedState 0 it is 89, which is odd, so
			// pairing starts at index 0.
			if (0 != (step % 2))
				i = 0;

			for (; i < len;) {

				nextState = (15 + sharedState) % 128;

				char c0 = text[i];
				char c1 = text[i+1];

				if (c0 != c1) {
					int k0 = IntOps.row(c0, key);
					int x0 = IntOps.column(c0, key);
					int k1 = IntOps.row(c1, key);
					int x1 = IntOps.column(c1, key);

					// The two chars share a column, so both rows advance. If they share a row,
					// both columns advance. Otherwise the columns are swapped, taking the opposite
					// corners of their rectangle.
					if (x0 == x1) {
						k0 = IntOps.next(k0, key);
						k1 = IntOps.next(k1, key);
					} else if (k0 == k1) {
						x0 = IntOps.next(x0, key);
						x1 = IntOps.next(x1, key);
					} else {
						int swap = x0;
						x0 = x1;
						x1 = swap;
					}

					int n0 = IntOps.index(k0, x0, key);
					int n1 = IntOps.index(k1, x1, key);

					result[i] = table[n0];
					result[i+1] = table[n1];
				} else {
					result[i] = (char)(text[i] - decrement);
					result[i+1] = (char)(text[i+1] - decrement);
				}
				i += 2;
			}
			break;
		}

		return (new String(result));
	}

	/**
	 * The bounds are not checked against each other; if minValue exceeds maxValue, every kind
	 * fails.
	 */
	public RangeValidator(int minValue, int maxValue) {
		super();
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public void validate(TreeNode node) throws PageCacheException {

		// This equals 113 plus sharedState, so it is odd when sharedState is 0.
		int step = ((113 | sharedState) << 1) - (113 ^ sharedState);
		nextState = step % 128;

		byte kind;
		boolean aboveMin;
		if (step % 2 != 0) {
			kind = node.getKind();
			// The byte kind widens to int, so only -128 to 127 can match; bounds 0 and 200 accept
			// 0 to 127.
			aboveMin = kind >= minValue;
		} else {
			kind = node.getKind();
			// always throws ArithmeticException
			int quotient = 38 / 0;
			aboveMin = kind >= minValue;
		}

		if (aboveMin && maxValue >= kind) {
			// This is (67 + nextState) % 128.
			sharedState = ((0x43 & nextState) + (0x43 | nextState)) % 128;
			return;
		}

		// The message is decoded to 36 chars with decrement 117, then formatted with minValue and
		// maxValue as its two arguments.
		throw new ValidationException(node, String.format(Locale.getDefault(), decodeString((byte)117, 36, "").intern(), minValue, maxValue));
	}
}
