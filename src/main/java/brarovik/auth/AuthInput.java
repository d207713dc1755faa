/*
 * Holds a PIN as a private char array that is copied both in and out. It builds a zero-terminated
 * UTF-8 native copy only when getPointer is first called. dispose zeroes the characters and frees
 * that copy, and matches and duplicate work on the characters alone.
 */
package brarovik.auth;

import com.sun.jna.Memory;
import com.sun.jna.Pointer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import brarovik.types.Copyable;

/**
 * What opens a token: the PIN (or the activation code before a PIN is set). {@link #release()}
 * overwrites it.
 */
public class AuthInput implements Copyable {

    private final char[] value;
    private Memory memory;

    public AuthInput(char[] value) {
        this.value = value.clone();
    }

    /** @return a copy of the PIN's characters */
    public char[] getValue() {
        return value.clone();
    }

    @Override
    public synchronized Pointer getPointer() {
        if (memory == null) {
            byte[] bytes = new String(value).getBytes(StandardCharsets.UTF_8);
            // The extra byte holds the terminating zero, so a four-digit PIN takes 5 bytes.
            memory = new Memory(bytes.length + 1L);
            memory.write(0, bytes, 0, bytes.length);
            memory.setByte(bytes.length, (byte) 0);
            // The encoded bytes are wiped once they have been copied into native memory.
            Arrays.fill(bytes, (byte) 0);
        }
        return memory;
    }

    @Override
    public boolean matches(Copyable other) {
        return other instanceof AuthInput && Arrays.equals(value, ((AuthInput) other).value);
    }

    @Override
    public AuthInput duplicate() {
        return new AuthInput(value);
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    /**
     * This is synchronized with getPointer, so a native copy cannot be built while it is being
     * wiped.
     */
    @Override
    public synchronized void dispose() {
        Arrays.fill(value, '\0');
        if (memory != null) {
            memory.clear();
            memory.close();
            memory = null;
        }
    }
}
