package util.core.nativebridge.card;

import com.sun.jna.Pointer;

import brarovik.ui.Listener;

/**
 * A key store held by the native library.
 */
public interface NativeKeyStore extends Listener {
    Pointer getHandle();
}
