/*
 * Declares the session operations that SessionManager.getCallbacks returns from its wrapped
 * authenticator. The fetch methods return Pending, Flagged or Summary envelopes, or throw
 * SessionException. deliver, dispatch, submit and cancel return nothing and report through the
 * handler they are given. Most operations also come as a WithHeaders variant that takes request
 * Headers. submit always needs Headers, and cancel has no headers form.
 */
package brarovik.session;

import util.headers.Headers;
import util.headers.Packet;

import brarovik.callback.DeliveryCallback;
import brarovik.callback.DispatchCallback;
import brarovik.callback.ResultCallback;
import brarovik.envelope.Envelopes.Flagged;
import brarovik.envelope.Envelopes.Pending;
import brarovik.envelope.Envelopes.Summary;

public interface SessionCallbacks {

        Pending fetchPending(byte[] iso3166_3, Packet da, String countryCode, String frontGate)
                throws SessionException;

        public void deliver(byte[] wrappedDigest, Packet da, String approver, String key, DeliveryCallback handler);

        Flagged fetchFlagged(byte[] iso3166_3, String flags, int limit)
                throws SessionException;

        public void dispatch(byte[] wrappedDigest, String digest, int limit, DispatchCallback handler);

         public Summary fetchSummary(byte[] wrappedDigest,String packet) throws SessionException;

        /**
         * Unlike deliver, submit takes the da value as a String rather than a Packet.
         */
        public void submit( byte[] response, String da, ResultCallback handler, Headers headers);


        public void cancel( byte[] wrappedDigest,  String da,  ResultCallback handler);


        public Flagged fetchFlaggedWithHeaders(byte[] data, String digest, int limit, Headers headers)
                throws SessionException;

        public Pending fetchPendingWithHeaders(byte[] data, Packet da, String publicboolean, String country, Headers headers)
                throws SessionException;

        public Summary fetchSummaryWithHeaders( byte[] digest, String type, Headers headers) throws SessionException;
        
        public void deliverWithHeaders(byte[] wrappedBody, Packet da, String parameters, String body, DeliveryCallback handler, Headers headers);

        public void dispatchWithHeaders(byte[] data, String digest, int limit, DispatchCallback handler, Headers headers);
    }
