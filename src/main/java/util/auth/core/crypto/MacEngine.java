package util.auth.core.crypto;

import brarovik.io.Marker;

/**
 * A message authentication code: keyed by {@link #init}, fed by {@link #update}, read by {@link #doFinal}.
 */
public interface MacEngine {

    int getMacSize();

    void init(Marker key);

    /**
     * Feeds len bytes of in from inOff; may be called any number of times before doFinal.
     */
    void update(byte[] in, int inOff, int len);

    int doFinal(byte[] out, int outOff);
}
