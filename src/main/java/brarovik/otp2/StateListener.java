/*
 * Declares one callback that receives an integer state and may throw CodedException.
 */
package brarovik.otp2;

public interface StateListener {
    void onStateChanged(int it) throws brarovik.runtime.CodedException;
}
