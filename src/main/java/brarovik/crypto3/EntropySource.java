package brarovik.crypto3;

import brarovik.codec5.ResultUtil;
import util.crypto.token.TokenService;

public class EntropySource {
	/**
	 * @return Value read from the token service as an unsigned 32-bit number, or 0 if the read failed
	 */
	public static long randomLow() {
		int[] value = new int[1];
		int status = TokenService.instance.processInts(value);
		try {
			ResultUtil.check(status);
		} catch (Exception e) {
			value[0] = 0;
		}
		return (long)(0xFFFFFFFFL & value[0]);
	}

	/**
	 * @return Value read from the token service as an unsigned 32-bit number, or 0 if the read failed
	 */
	public static long randomHigh() {
		int[] value = new int[1];
		int status = TokenService.instance.transformInts(value);
		try {
			ResultUtil.check(status);
		} catch (Exception e) {
			value[0] = 0;
		}
		return (long)(0xFFFFFFFFL & value[0]);
	}
}
