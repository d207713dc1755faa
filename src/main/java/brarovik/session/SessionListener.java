/*
 * Declares the receiver side of a session, which SessionManager.getSession returns. fetchTagged
 * and fetchSummary return envelopes or throw SessionException, while notify and update return
 * nothing and report to a callback. Each of these four operations has a WithHeaders variant that
 * also takes request Headers.
 */
package brarovik.session;

import java.util.List;

import util.headers.Headers;

import brarovik.callback.NotifyCallback;
import brarovik.callback.UpdateCallback;
import brarovik.envelope.Envelopes.Summary;
import brarovik.envelope.Envelopes.Tagged;

public interface SessionListener
{
	public void notify(byte[] dispName, NotifyCallback callback);
	
	public Tagged fetchTagged(byte[] internalName) throws SessionException;
	
    public Summary fetchSummary(byte[] internalName, List<String> cmds) throws SessionException;
    
    public void update(byte[] type, List<String> resource, UpdateCallback handler);
	
	public Summary fetchSummaryWithHeaders(byte[] str, List<String> asList,
			Headers headers) throws SessionException;

	public void updateWithHeaders(byte[] str, List<String> asList, UpdateCallback handler,
			Headers headers);

	public void notifyWithHeaders(byte[] str, NotifyCallback callback, Headers headers);

	public Tagged fetchTaggedWithHeaders(byte[] str, Headers headers) throws SessionException;

}
