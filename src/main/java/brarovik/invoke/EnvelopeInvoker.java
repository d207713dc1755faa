package brarovik.invoke;

import brarovik.message.Bundle;
import brarovik.message.RequestInvoker;

/**
 * The reader of one envelope's entries.
 */
public class EnvelopeInvoker extends RequestInvoker {

    private final Bundle bundle;

    /**
     * The bundle is held by reference, not copied, so later changes to it show here.
     */
    public EnvelopeInvoker(Bundle bundle) {
        this.bundle = bundle;
    }
}
