/*
 * isEnabled forwards isActive, which returns constant false, so callers always see false.
 */
package brarovik.scramble;

public final class FeatureFlags {

    private static boolean isActive(){
		boolean result = false;
    	return result;
    }

	public static boolean isEnabled(){
		boolean flag = isActive();
		return flag;
	}

}
