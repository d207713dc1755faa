package brarovik.message;

import brarovik.api.Labeled;

/**
 * A message to send: its label (the id of the message it answers, if any) and the hash of the client it is sent for.
 */
public interface OutgoingRequest extends Labeled {
    String getHash();
}
