package brarovik.model;

import brarovik.message.Tracked;

/**
 * Wraps the message it was made from.
 */
public interface Delegating {
    Tracked getDelegate();
}
