/*
 * Declares the sender-side operations that SessionManager.getTokenService returns from its wrapped
 * manager. fetchDetailed and fetchSummary return Detailed or Summary envelopes, or throw
 * SessionException. deliver, dispatch and submit return nothing and report through a
 * TokenDeliveryCallback or TokenDispatchCallback listener. deliver is overloaded with an extra
 * Headers argument, and submit takes dispatch's parameters plus Headers.
 */
package brarovik.session;

import java.util.List;

import util.headers.Headers;
import util.sdk.core.pinning.info.InfoType;

import brarovik.callback.TokenDeliveryCallback;
import brarovik.callback.TokenDispatchCallback;
import brarovik.envelope.Envelopes.Detailed;
import brarovik.envelope.Envelopes.Summary;

    public interface TokenService
{

    	public Detailed fetchDetailed(InfoType infoType, byte[] type, byte[] realmName, List<String> wand) throws SessionException ;
    	
    	public Summary fetchSummary(byte[] digest) throws SessionException ;
    	
    	public void deliver(byte[] body, TokenDeliveryCallback listener);

        public void dispatch(InfoType infoType, byte[] realmName, byte[] metadata, List<String> firm, TokenDispatchCallback listener);

        public Detailed fetchDetailedWithHeaders(InfoType infoType, byte[] realmName, byte[] wrappedDigest,
                List<String> attributes, Headers headers) throws SessionException;

        public Summary fetchSummaryWithHeaders(byte[] wrappedDigest, Headers headers)
                throws SessionException;

        public void submit(InfoType infoType, byte[] realmName, byte[] metadata, List<String> compressionFormat, TokenDispatchCallback listener, Headers headers);

        public void deliver(byte[] data, TokenDeliveryCallback listener, Headers headers);
}
