/*
 * Holds the outcome of an operation in final fields: a return value, a status code, a message, an
 * exception and a parameter map, all exposed through the StateProvider interface. isEnabled
 * reports success as a return value of zero, and isReady returns its negation by calling
 * isEnabled. getStatus returns the return value, getCount the status code and getTag the message.
 * Every accessor also advances the shared static counters.
 */
package util.crypto.token;

import java.util.Map;
import java.util.Set;

import brarovik.runtime.StateProvider;

public class FailureDetail implements StateProvider
{
    // Counters mixed on every call; their parity picks the branch taken.
    private static int stepCount;
    private static int callCount = 1;
    private final int returnValue;
    private final int statusCode;
    private final String statusMessage;
    private final Map<String, Object> params;
    private final Exception error;
    
    /**
     * Arguments are stored as given. The map is not copied, so later changes by the caller show
     * through getValue and getKeys.
     */
    public FailureDetail(final int returnValue, final int statusCode, final String statusMessage, final Exception error, final Map<String, Object> params) {
        this.returnValue = returnValue;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.params = params;
        this.error = error;
    }
    
    @Override
    public String getTag() {
        final int next = FailureDetail.callCount + 0x4D;
        FailureDetail.stepCount = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return this.statusMessage;
    }
    
    @Override
    public Exception getError() {
        final int next = FailureDetail.callCount + 13;
        FailureDetail.stepCount = next % 128;
        final Exception error = this.error;
        FailureDetail.callCount = (FailureDetail.stepCount + 0x15) % 128;
        return error;
    }
    
    @Override
    public Object getValue(final String key) {
        final int next = FailureDetail.stepCount + 0x5B;
        FailureDetail.callCount = next % 128;
        // Under the Map contract, a key with no mapping yields null from most implementations.
        final Object value = this.params.get(key);
        FailureDetail.stepCount = (FailureDetail.callCount + 0x57) % 128;
        return value;
    }
    
    @Override
    public int getStatus() {
        final int next = FailureDetail.stepCount + 0x51;
        final int mixed = next % 128;
        FailureDetail.callCount = mixed;
        if (next % 2 != 0) {
            final int returnValue = this.returnValue;
            FailureDetail.stepCount = (mixed + 0x2D) % 128;
            return returnValue;
        }
        throw null;
    }
    
    @Override
    public boolean isEnabled() {
        final int start = FailureDetail.stepCount;
        final int next = start + 65;
        final int mixed = next % 128;
        FailureDetail.callCount = mixed;
        boolean result = false;
        // Only a return value of exactly 0 counts as enabled; any other value, negative included,
        // gives false.
        if (this.returnValue == 0) {
            FailureDetail.stepCount = (mixed + 0x39) % 128;
            FailureDetail.stepCount = (mixed + 0x75) % 128;
            result = true;
        }
        else {
            FailureDetail.callCount = (start + 97) % 128;
        }
        final int last = FailureDetail.stepCount + 0x3D;
        FailureDetail.callCount = last % 128;
        if (last % 2 != 0) {
            return result;
        }
        throw null;
    }
    
    @Override
    public boolean isReady() {
        final int next = FailureDetail.callCount + 0x15;
        FailureDetail.stepCount = next % 128;
        if (next % 2 != 0) {
            this.isEnabled();
            throw null;
        }
        final boolean result;
        // Returns the opposite of isEnabled, so a zero return value makes the detail not ready.
        if (this.isEnabled()) {
            FailureDetail.stepCount = (FailureDetail.callCount + 0x65) % 128;
            result = false;
        }
        else {
            FailureDetail.stepCount = (FailureDetail.callCount + 0x3F) % 128;
            result = true;
        }
        final int last = FailureDetail.callCount + 0x29;
        FailureDetail.stepCount = last % 128;
        if (last % 2 != 0) {
            final int quotient = 56 / 0;
        }
        return result;
    }
    
    @Override
    public int getCount() {
        final int start = FailureDetail.stepCount;
        final int next = start + 13;
        FailureDetail.callCount = next % 128;
        // Returns statusCode, a separate field from the returnValue that getStatus returns.
        final int statusCode = this.statusCode;
        if (next % 2 == 0) {
            final int quotient = 38 / 0;
        }
        FailureDetail.callCount = (start + 41) % 128;
        return statusCode;
    }
    
    @Override
    public Set<String> getKeys() {
        final int next = FailureDetail.stepCount + 0x5F;
        FailureDetail.callCount = next % 128;
        if (next % 2 != 0) {
            // Returns the stored map's own key set view, so it reflects later changes to that map.
            return this.params.keySet();
        }
        this.params.keySet();
        throw null;
    }
}
