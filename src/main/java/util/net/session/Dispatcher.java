package util.net.session;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import brarovik.envelope.Envelopes;
import brarovik.notice.PushMessage;
import brarovik.session.SessionException;
import util.session.response.SessionResponse;

/**
 * Posts a packet's payload to the session's hosts (host + the operation's code), its entries as request headers,
 * and reads the answer into the envelope its operation expects. Session credentials in an answer are kept in the
 * session's {@link SecureCache}. Each host is tried in turn, {@code getPort()} (the retry count) extra times.
 */
final class Dispatcher {
    private Dispatcher() {
    }

    static Envelopes.Summary dispatch(SessionManager session, Packet packet) throws SessionException {
        session.ensureOpen();
        Exception last = null;
        for (int attempt = 0; attempt <= Math.max(0, session.getPort()); attempt++) {
            for (String host : session.getHostList()) {
                try {
                    return read(packet.getKind(), SessionResponse.parse(post(session, host, packet)), session);
                } catch (java.io.IOException e) {
                    last = e;
                }
            }
        }
        throw new SessionException(last, String.valueOf(last));
    }

    private static byte[] post(SessionManager session, String host, Packet packet) throws java.io.IOException {
        URL url = new URL(host + packet.getKind().getCode());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if (conn instanceof HttpsURLConnection && session.getTrustManager() != null) {
            try {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{session.getTrustManager()}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(ssl.getSocketFactory());
            } catch (java.security.GeneralSecurityException e) {
                throw new java.io.IOException(e);
            }
        }
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        Map<String, byte[]> entries = packet.getEntries();
        if (entries != null) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                conn.setRequestProperty(e.getKey(), new String(e.getValue(), "UTF-8"));
            }
        }
        try (OutputStream out = conn.getOutputStream()) {
            out.write(packet.getPayload() == null ? new byte[0] : packet.getPayload());
        }
        if (conn.getResponseCode() / 100 != 2) {
            throw new java.io.IOException("HTTP " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            return body.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static Envelopes.Credential credential(PushMessage profile, util.headers.Packet request) {
        return profile == null ? null : new Envelopes.Credential(profile.name, profile.messageId,
                profile.utcMessageExpireDate, Boolean.TRUE.equals(profile.enabled), request);
    }

    private static Envelopes.Summary read(Operation kind, SessionResponse response, SessionManager session) {
        byte[] clientId = response.getClientIdBytes();
        byte[] credentials = response.getSessionCredentialsBytes();
        if (clientId != null && credentials != null && credentials.length > 0) {
            session.getConnection().store(clientId, credentials);
        }
        Envelopes.Builder builder = new Envelopes.Builder(response.getStatusCode(),
                response.getFormatStatusDescription(), response.getFormatStatusCode(), response.getStatusDescription())
                .setTags(response.getNotificationProfileNames())
                .setEnabled(response.isMessagesPending())
                .setPayload(response.getAuthTokenBytes())
                .setPrimaryKey(credential(response.getPrimaryProfile(), response.buildPrimaryRequest()))
                .setSecondaryKey(credential(response.getSecondaryProfile(), response.buildSecondaryRequest()));
        switch (kind) {
            case SINGLE:
                return builder.toTagged();
            case ACTION:
                return builder.toDetailed();
            case CALL:
                return builder.toFlagged();
            case ENTITY:
                return builder.toPending();
            default:
                return builder.toSummary();
        }
    }
}
