package brarovik.types;

import java.util.Collections;
import java.util.List;

import brarovik.auth.AuthInput;
import brarovik.store3.StoreFactory;

/**
 * Makes the inputs that open a token.
 */
public class Factory {

    /** The tokens a key's token sequence starts with; none by default. */
    public static final List<Token> types = Collections.emptyList();

    private Factory() {
    }

    public static Factory create(StoreFactory store) {
        // The store is not kept. Every call returns a new Factory with no state.
        return new Factory();
    }

    /** Releases each of the tokens. */
    public static void release(List<Token> tokens) {
        // An empty list does nothing. A null list throws NullPointerException.
        for (Token token : tokens) {
            token.release();
        }
    }

    /** @return the input for a PIN; null for a null PIN */
    public AuthInput fromString(String pin) {
        // The PIN characters are copied into a new array. The String itself cannot be wiped.
        return pin == null ? null : new AuthInput(pin.toCharArray());
    }
}
