/*
 * Adapts a Navigator to the PinScreen interface, with each override forwarding to one navigator
 * member: the fragment getter returns the navigator itself, setStep passes the step on, hide
 * pauses content, show refreshes it and dismiss calls ensureSupported. Around each forwarding
 * step, the methods advance the static counters state and lastState by fixed offsets mod 128 and
 * branch on the parity of the result. Every call writes at least one counter, and the counters are
 * shared by all instances, so each call's branch depends on the order of all earlier calls.
 */
package util.navigation;

import androidx.fragment.app.DialogFragment;

import brarovik.pin.PinScreen;
import util.control.Navigator;

class NavigatorHandler implements PinScreen {

    // Shared counters mixed on every call; their parity picks a path that may throw.
    private static int lastState;
    private static int state = 1;

    /**
     * Every call is forwarded to this object, which is set once in the constructor;
     * getDialogFragment returns it as a DialogFragment, so Navigator must be assignable to that
     * type.
     */
    private final Navigator navigator;

    public NavigatorHandler(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override // brarovik.pin.PinScreen
    public DialogFragment getDialogFragment() {
        int current = state;
        int one = 1;
        // The bitwise expression equals current + 53; from the initial state 1 it gives 54, which
        // is stored in lastState, and because 54 is even the method takes the branch that returns
        // the navigator.
        int next = (current & ~0x35 | ~current & 0x35) + ((current & 0x35) << 1);
        lastState = next % 128;
        if ((next % 2 != 0 ? 32 : 39) != 32) {
            Navigator result = this.navigator;
            // Equals current + 9, so from state 1 this is 10, which is even, and the navigator is
            // returned directly.
            int nextAfter = ((current | 9) << 1) - (current ^ 9);
            lastState = nextAfter % 128;
            if ((nextAfter % 2 == 0 ? 0 : one) != 0) {
                try {
                    int fault = 37 / 0;
                    return result;
                } catch (Throwable th) {
                    throw th;
                }
            }
            return result;
        }
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override // brarovik.pin.PinScreen
    public void setStep(int step) {
        int current = state;
        int one = 1;
        // Equals current + 85; from state 1 this gives 86, which is even, so the step is forwarded
        // on the first branch.
        int next = ((current | 0x55) << 1) - (current ^ 0x55);
        lastState = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            this.navigator.setStep(step);
            int lastAfter = lastState;
            // Equals lastAfter + 13, so 86 becomes 99; 99 is odd, is stored in state, and makes
            // the method return normally.
            int nextAfter = (lastAfter ^ 0xd) + ((lastAfter & 0xd) << 1);
            state = nextAfter % 128;
            if ((nextAfter % 2 != 0 ? 0 : one) == 0) {
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        this.navigator.setStep(step);
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override // brarovik.pin.PinScreen
    public void hide() {
        int last = lastState;
        int mixed = (last ^ 0x26) + ((last & 0x26) << 1);
        // With mixed = last + 38, this evaluates to mixed - 1, so next is last + 37; an odd result
        // takes the first branch.
        int next = ~mixed + ((mixed & ~0) << 1);
        state = next % 128;
        if ((next % 2 == 0 ? 0 : 1) == 1) {
            this.navigator.pauseContent();
            int lastAfter = lastState;
            // Equals lastAfter + 117 (0x76 minus one); an odd value returns right after pausing.
            int nextAfter = ((lastAfter | 0x76) << 1) - (lastAfter ^ 0x76) - 0 - 1;
            state = nextAfter % 128;
            if ((nextAfter % 2 == 0 ? 1 : 0) != 1) {
                return;
            }
            try {
                int fault = 34 / 0;
                return;
            } catch (Throwable th) {
                throw th;
            }
        }
        this.navigator.pauseContent();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override // brarovik.pin.PinScreen
    public void show() {
        int last = lastState;
        int mixed = ((last | 0x46) << 1) - (last ^ 0x46);
        // An OR with all ones always yields -1, so next is last + 69.
        int next = (mixed & ~0) + (mixed | 0xffffffff);
        state = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 0) {
            this.navigator.refreshContent();
            int lastAfter = lastState;
            int common = lastAfter & 0x5b;
            // Equals lastAfter + 91, because the XOR part plus twice the shared bits is the sum;
            // an odd value returns.
            int nextAfter = ((lastAfter | 0x5b) & ~common) - ~(common << 1) - 1;
            state = nextAfter % 128;
            if ((nextAfter % 2 == 0 ? 50 : 20) == 20) {
                return;
            }
            try {
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
        this.navigator.refreshContent();
        try {
            throw null;
        } catch (Throwable th) {
            throw th;
        }
    }

    @Override // brarovik.pin.PinScreen
    public void dismiss() {
        int current = state;
        int common = current & 0x13;
        // Equals current + 19; both branches call ensureSupported, so the parity decides only what
        // follows that call.
        int next = ((current ^ 0x13 | common) << 1) - ((current | 0x13) & ~common);
        lastState = next % 128;
        if ((next % 2 != 0 ? 68 : 88) != 88) {
            this.navigator.ensureSupported();
            try {
                int fault = 43 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            this.navigator.ensureSupported();
        }
        int currentAfter = state;
        int commonAfter = currentAfter & 0x51;
        // The shared bits plus the OR equal the sum, so lastState becomes state + 81, mod 128.
        int nextAfter = commonAfter + (currentAfter ^ 0x51 | commonAfter);
        lastState = nextAfter % 128;
        int parity = nextAfter % 2;
    }
}
