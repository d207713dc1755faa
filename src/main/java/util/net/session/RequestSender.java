/*
 * Contract that sends a payload with optional headers and returns a summary.
 */
package util.net.session;

import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;
import util.headers.Headers;

public interface RequestSender {
    Envelopes.Summary send(byte[] payload, Headers headers) throws SessionException;
}
