/*
 * A CancellationException subtype that adds no state or behaviour.
 */
package brarovik.lifecycle;

import java.util.concurrent.CancellationException;

public final class ScopeCancellationException extends CancellationException {
}
