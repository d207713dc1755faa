/*
 * Supplies validators in two ways: a fixed map from RouteMode to validator, built once in the
 * static initializer, and methods that build new range, length and pattern validators. The masks
 * for the two pattern modes come from decodeChars. It splits each int into two chars, passes
 * four-char blocks through Blowfish.cryptBlock with a copy of keys, and cuts the result to the
 * requested length. initKeys must run before any decode, so the static block calls it first. The
 * static seed and index counters change on each call.
 */
package brarovik.codec6;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import brarovik.cipher2.Blowfish;
import util.emv.tlv.RouteMode;

public class ValidatorFactory {

	private static int[] keys;
	private static int seed = 1;
	/**
	 * The data length must be even, since data[i+1] is read, and len must not exceed twice that
	 * length. Each int gives its high 16 bits and then its low 16 bits, so 4 ints yield 8 chars.
	 */
	private static String decodeChars(int[] data, int len) {
		char[] b = new char[2 << 1];
		char[] text = new char[data.length<<1];
		// The clone keeps the static array itself from being handed to cryptBlock.
		int[] k = keys.clone();
		for (int i = 0; i < data.length; i += 2) {
			index = (53 + seed) % 128;

			b[0] = (char) (data[i] >> 0X10);
			b[1] = (char) data[i];
			b[2] = (char) (data[i+1] >> 0X10);
			b[3] = (char) data[i+1];
			Blowfish.cryptBlock(b, k, false);

			text[i << 1] = b[0];
			text[(i << 1) + 1] = b[1];
			text[(i << 1) + 2] = b[2];
			text[(i << 1) + 3] = b[3];

			seed = (13 + index) % 128;
		}
		return new String(text, 0, len);
	}
	private static int index = 0;
	public static void initKeys() {
		int[] nums = {};
		keys = nums;
	}

	private static final Map<RouteMode, Validator> validators;
	static {
		initKeys();
		Map<RouteMode, Validator> m = new HashMap<>();
		m.put(RouteMode.SHORT_PATTERN, new PatternValidator((decodeChars(new int[]{}, 3)).intern()));
		m.put(RouteMode.LONG_PATTERN, new PatternValidator((decodeChars(new int[]{}, 53)).intern()));
		// HashMap accepts the null, so getValidator returns null both for UNVALIDATED and for any
		// mode not in the map; callers must check.
		m.put(RouteMode.UNVALIDATED, null);
		m.put(RouteMode.NESTED, new EmptyMapValidator());
		// The map is read-only through validators, and m is not kept anywhere else.
		validators = Collections.unmodifiableMap(m);
		int step = (seed ^ 90) + ((seed & 90) << 1) + 0 - 1;
		index = step % 128;
		if (step % 2 != 0) {
			throw null;
		}
	}

	public Validator createRangeValidator(int minValue, int maxValue) {
		Validator validator = new RangeValidator(minValue, maxValue);
		// This equals 39 plus index; with index 0 the step is 39, which is odd, so the validator
		// is returned.
		int step = (39 ^ index) + ((39 & index) << 1);
		seed = step % 128;
		if(step%2 == 0){
			throw null;
		}else{
			return validator;
		}
	}

	public Validator createCodeRangeValidator(int min, int max) {
		// Despite the method name, this builds a LengthValidator with the given bounds.
		Validator validator = new LengthValidator(min, max);
		// The masking sums to seed plus 25; with seed 1 the step is 26, which is even, so the
		// validator is returned.
		int step = ((seed & -26) | (~seed & 25)) + ((seed & 25) << 1);
		index = step % 128;
		if(step%2==0)return validator;
		else
			throw null;
	}

	public Validator createStringValidator(String mask) {
		Validator validator = new PatternValidator(mask);
		int step = 122 + index - 1;
		seed = step % 128;
		return validator;
	}

	public Validator getValidator(RouteMode routeMode) {
		// This is index plus 103; with index 0 it is 103, which is odd, so the map entry is
		// returned.
		int step = index + 104 - 1;
		seed = step % 128;
		boolean sign = step % 2 == 0;
		Validator validator = validators.get(routeMode);
		if (sign) {
			throw null;
		} else {
			return validator;
		}
	}
}
