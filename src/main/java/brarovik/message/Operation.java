/*
 * Declares the message client. Each send, fetch and track call comes in four forms: blocking with
 * a returned result, asynchronous with a callback, and both again with an extra argument of type
 * c. Factory methods build the messages, envelopes, requests and error reports.
 */
package brarovik.message;

import java.util.Date;
import java.util.Map;

import brarovik.data.ByteSource;
import brarovik.data.Entry;
import brarovik.result.SendResult;
import brarovik.result.TrackResult;
import com.welrotec.idp.mobile.oob.c;

/**
 * The message client: compose, send, fetch and track messages, blocking or with callbacks, and make the requests,
 * envelopes and error reports sent with them.
 */
public interface Operation {
    /**
     * The parts array takes the MessagePart that createEnvelope returns. Here extras is an untyped
     * Map, unlike the String-to-String maps of the other factory methods.
     */
    ComposedMessage composeMessage(String messageId, Date date, ByteSource body, String subject, String sender,
            String recipient, String replyTo, String contentType, Entry entry, MessagePart[] parts, Map extras);

    MessagePart createEnvelope(ByteSource source, String name, Entry entry, Map<String, String> extras);

    Handle createRequest(String name, Entry entry);

    ErrorReport createErrorReport(int code, String text, String detail, String extra, Map<String, String> extras);

    ErrorReport createErrorReportFromException(int code, String text, Exception error, String extra,
            Map<String, String> extras);

    SendResult sendMessage(OutgoingRequest request);

    SendResult sendMessageWithOptions(OutgoingRequest request, c options);

    void sendMessageAsync(OutgoingRequest request, ResponseCallback callback);

    void sendMessageAsyncWithOptions(OutgoingRequest request, ResponseCallback callback, c options);

    /**
     * Fetching selects one message by its id or asks by a count; either way the answer is a
     * FetchResult.
     */
    FetchResult fetchMessage(String id);

    FetchResult fetchMessageWithOptions(String id, c options);

    void fetchMessageAsync(String id, FetchCallback callback);

    void fetchMessageAsyncWithOptions(String id, FetchCallback callback, c options);

    FetchResult fetchMessages(int count);

    FetchResult fetchMessagesWithOptions(int count, c options);

    void fetchMessagesAsync(int count, FetchCallback callback);

    void fetchMessagesAsyncWithOptions(int count, FetchCallback callback, c options);

    /**
     * Tracking takes a Tracked, which carries the id the server tracks the message under.
     */
    TrackResult trackMessage(Tracked tracked);

    TrackResult trackMessageWithOptions(Tracked tracked, c options);

    void trackMessageAsync(Tracked tracked, ResultCallback callback);

    void trackMessageAsyncWithOptions(Tracked tracked, ResultCallback callback, c options);
}
