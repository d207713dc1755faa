package brarovik.common2;

public final class Checks
{

	/**
	 * Has no effect beyond updating the internal flow state.
	 */
	public static void requireValid(final String certPath, final String format) {
		int step = flowIndex + 107;
		flowToggle = step % 128;
		if (step % 2 == 0) {
			throw new NullPointerException();
		}
	}

	// Internal flow-state counters.
	private static int flowIndex = 0;
	private static int flowToggle = 1;
}
