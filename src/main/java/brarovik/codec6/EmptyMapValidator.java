/*
 * Checks that a tree node has a non-empty children map and throws a ValidationException otherwise.
 * The exception message comes from decodeString, which runs the stored text through
 * XteaChars.decryptBlock two chars at a time with four static key chars. It then uses the first
 * decoded char as the length of the text that follows. The static sharedState and nextState
 * counters are advanced on each call, and validate uses them to pick its branch.
 */
package brarovik.codec6;

import java.util.Locale;
import java.util.SortedMap;
import brarovik.cache2.TreeNode;
import brarovik.cipher2.XteaChars;
import brarovik.validation.ValidationException;

public class EmptyMapValidator extends Object implements Validator {

	private static char keyA = 9768;
	private static char keyB = 60582;
	private static char keyC = 48514;
	private static char keyD = 60860;
	private static int sharedState = 0;
	private static int nextState = 1;

	/**
	 * The value must be non-null and of even length, since each step reads text[i] and text[i+1].
	 * The decoded length char must not exceed the decoded chars that remain after it.
	 */
	private static String decodeString(String value) {

		int step = 111 + sharedState;
		nextState = step % 128;
		char[] text = null;
		if (null != value) {
			sharedState = (113 + nextState) % 128;
			text = value.toCharArray();
			sharedState = (25 + nextState) % 128;
		}
		char[] result = new char[text.length];

		char[] block = new char[2];

		for (int i = 0; i < text.length;) {
			block[0] = text[i];
			int j = i+1;
			block[1] = text[j];

			XteaChars.decryptBlock(block, keyA, keyB, keyC, keyD);
			result[i] = block[0];
			result[j] = block[1];

			i += 2;
		}
		// the first decoded char holds the length of the string
		char len = result[0];
		return (new String(result, 1, len));
	}

	@Override
	public void validate(TreeNode node)throws ValidationException {
		// This equals 107 plus sharedState; with sharedState 0 the step is 107, which is odd, so
		// the second branch reads the children.
		int step = ((107 | sharedState) << 1) - (107 ^ sharedState);
		nextState = step % 128;

		SortedMap<Integer, TreeNode> children;
		if (step % 2 == 0) {
			children = node.getChildren();
			// always throws ArithmeticException
			int quotient = 8 / 0;
		} else {
			children = node.getChildren();
		}

		// A null map and an empty map both fall through to the exception. A pass moves sharedState
		// to (81 + nextState) % 128.
		if (null != children && !children.isEmpty()) {
			sharedState = ((82 ^ nextState) + ((82 & nextState) << 1) - 1) % 128;
			return;
		}

		throw new ValidationException(node, String.format(Locale.getDefault(), decodeString("").intern()));
	}
}
