package brarovik.channel;

import brarovik.ui.ByteSource;
import brarovik.ui.Listener;

/**
 * Base of the channels opened on a token container: the name the channel goes by, the container and its key store.
 */
public abstract class AbstractChannel {
    /**
     * All three fields start null until a subclass sets them.
     */
    protected String name;
    protected ByteSource source;
    protected Listener listener;
}
