package brarovik.r5;

import brarovik.auth.AuthInput;

/**
 * What opens a token after a successful biometric prompt: the PIN that the biometric key unwrapped.
 */
public class a extends AuthInput {

    public a(char[] pin) {
        // Passes the unwrapped PIN unchanged to AuthInput.
        super(pin);
    }
}
