/*
 * Final holder whose two private methods each throw UnsupportedOperationException for any
 * argument, null included.
 */
package brarovik.internal2;

public final class StaticHolder {

    private static final void rejectCall(Object value) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    private static final void rejectUse(Object value) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
