// Stand-in for the OneID server (stubs/oneid-server): a small JDK HTTP server on localhost with two contexts,
// /oneid/ (the REST server the SDK calls, see Rest) and /eps/ (token provisioning, as util/keyexchange/SecureSession sends it).
// Start: main(args) with the port as first argument or -Doneid.port (default 8480), and -Doneid.data for the data
// folder (default stubs/oneid-server/data); from a test: OneIdServer.start(port, dataDir) and stop().
package stub.oneid;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class OneIdServer {
    /** The key id of the provisioning key, as in src/main/assets/oneid_sdk_env.yml. */
    static final String KEY_ID = "stub-provisioning-1";

    private final HttpServer http;
    final Store store;
    final Jwt jwt;
    private final PrivateKey provisioningKey;
    private final Rest rest;
    private final ExecutorService executor;
    /** How far the server's clock is ahead of the host's, in milliseconds (see {@link #advanceClock}). */
    volatile long clockOffset;

    private OneIdServer(int port, Path dataDir) throws IOException {
        long now = System.currentTimeMillis();
        store = Store.load(dataDir.resolve("seed.json"), now);
        jwt = new Jwt();
        provisioningKey = readKey(dataDir.resolve("provisioning-key.pem"));
        rest = new Rest(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/oneid/", ex -> handle(ex, "/oneid/", true));
        http.createContext("/eps/", ex -> handle(ex, "/eps/", false));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "oneid-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the seed and key of dataDir. */
    public static OneIdServer start(int port, Path dataDir) throws IOException {
        OneIdServer s = new OneIdServer(port, dataDir);
        s.http.start();
        return s;
    }

    /** Starts on the port of -Doneid.port (default 8480) with -Doneid.data (default stubs/oneid-server/data). */
    public static OneIdServer start() throws IOException {
        return start(Integer.getInteger("oneid.port", 8480), defaultDataDir());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The REST base URL, e.g. http://127.0.0.1:8480/oneid/ */
    public String oneIdUrl() {
        return "http://127.0.0.1:" + port() + "/oneid/";
    }

    /** The provisioning base URL, e.g. http://127.0.0.1:8480/eps/ */
    public String provisioningUrl() {
        return "http://127.0.0.1:" + port() + "/eps/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Whether one of the user's app instances completed activation/client and is not retired. */
    public boolean hasActiveDevice(String halAlias) {
        synchronized (store) {
            return instancesOf(halAlias).stream().anyMatch(i -> i.active && !i.obsolete);
        }
    }

    /** The OTP attempts left to the registration's token (0: locked until new codes). */
    public int remainingAttempts(String registrationId) {
        synchronized (store) {
            return store.registrations.get(registrationId).remainingAttempts;
        }
    }

    /** The registration id of the newest registration of a user (new codes are delivered out of band). */
    public String latestRegistrationId(String halAlias) {
        synchronized (store) {
            String last = null;
            for (Store.Registration r : store.registrations.values()) {
                if (r.user.halAlias() != null && r.user.halAlias().equalsIgnoreCase(halAlias)) {
                    last = r.registrationId;
                }
            }
            return last;
        }
    }

    /** Whether the user has read the notification. */
    public boolean notificationRead(String id) {
        synchronized (store) {
            return store.notifications.get(id).read;
        }
    }

    /** The push notification id of the user's newest app instance. */
    public String pushNotificationId(String halAlias) {
        synchronized (store) {
            String last = null;
            for (Store.AppInstance i : instancesOf(halAlias)) {
                last = i.pushId;
            }
            return last;
        }
    }

    /** A sign envelope as the server holds it: "status archived=true|false key=certificateKeyId file=name corner=position". */
    public String envelope(String id) {
        synchronized (store) {
            Store.Envelope e = store.envelopes.get(id);
            return e == null ? null : e.status + " archived=" + e.archived + " key=" + e.signedWithKeyId + " file=" + e.fileName
                    + " corner=" + e.signaturePosition;
        }
    }

    /** The icon requests answered so far, path and query (each carried a valid Bearer token). */
    public final java.util.List<String> iconRequests = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    /** The locale that the user's newest app instance reported (appinstance/locale), or null. */
    public String appInstanceLocale(String halAlias) {
        synchronized (store) {
            String locale = null;
            for (Store.AppInstance i : instancesOf(halAlias)) {
                locale = i.locale;
            }
            return locale;
        }
    }

    /** The back office deactivates the user's devices: their app instances are refused from now on (HTTP 403, 2032). */
    public void deactivateDevices(String halAlias) {
        synchronized (store) {
            for (Store.AppInstance i : instancesOf(halAlias)) {
                i.obsolete = true;
            }
        }
    }

    /** The user's app instances, oldest first (the caller holds the store's lock). */
    private java.util.List<Store.AppInstance> instancesOf(String halAlias) {
        return store.instances.values().stream().filter(i -> halAlias.equalsIgnoreCase(i.registration.user.halAlias())).toList();
    }

    /** Moves the server's clock on, so that what expires with time (access tokens, requests) does. */
    public void advanceClock(long seconds) {
        clockOffset += seconds * 1000;
    }

    static Path defaultDataDir() {
        String d = System.getProperty("oneid.data");
        if (d != null) {
            return Path.of(d);
        }
        Path p = Path.of("stubs/oneid-server/data");
        return Files.isDirectory(p) ? p : Path.of("data");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("oneid.port", 8480);
        Path data = args.length > 1 ? Path.of(args[1]) : defaultDataDir();
        OneIdServer s = start(port, data);
        System.out.println("OneID stand-in listening: " + s.oneIdUrl() + " and " + s.provisioningUrl());
        Thread.currentThread().join();
    }

    /** One request, parsed. */
    static final class Call {
        final String method;
        final String path;      // below the context, without a leading slash
        final Map<String, String> query = new HashMap<>();
        final HttpExchange exchange;
        byte[] body;

        Call(HttpExchange ex, String context) {
            exchange = ex;
            method = ex.getRequestMethod();
            String raw = ex.getRequestURI().getRawPath();
            path = raw.length() > context.length() ? raw.substring(context.length()) : "";
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                    query.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }

        /** The body as a JSON object; a missing or malformed body throws BadInput. */
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (!e.isJsonObject()) {
                    throw new BadInput("The body is not a JSON object");
                }
                return e.getAsJsonObject();
            } catch (RuntimeException e) {
                throw e instanceof BadInput b ? b : new BadInput("The body is not JSON");
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A reply: HTTP status, content type and bytes. */
    record Reply(int status, String contentType, byte[] body) {
        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", Json.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(JsonElement e) {
            return json(200, e);
        }
    }

    /** Malformed input: answered as ApiResult code 400 (or HTTP 400 on /eps/). */
    static final class BadInput extends RuntimeException {
        BadInput(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange ex, String context, boolean isRest) throws IOException {
        // The PDF viewer (pdf.js in a WebView, page from file://) fetches cross-origin with an Authorization header.
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        ex.getResponseHeaders().set("Access-Control-Allow-Headers", "Authorization, Content-Type, Range");
        ex.getResponseHeaders().set("Access-Control-Expose-Headers", "Content-Length, Content-Type");
        if ("OPTIONS".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Access-Control-Allow-Methods", "GET, POST, PUT, OPTIONS");
            ex.sendResponseHeaders(204, -1);
            ex.close();
            return;
        }
        Reply reply;
        try {
            Call call = new Call(ex, context);
            call.body = ex.getRequestBody().readAllBytes();
            synchronized (store) {
                reply = isRest ? rest.route(call) : provisioning(call);
            }
        } catch (BadInput e) {
            reply = isRest ? Reply.ok(Json.error(400, e.getMessage())) : Reply.json(400, Json.of("message", e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.ok(Json.error(500, "Internal error: " + e));
        }
        byte[] body = reply.body() == null ? new byte[0] : reply.body();
        if (reply.contentType() != null) {
            ex.getResponseHeaders().set("Content-Type", reply.contentType());
        }
        ex.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** POST /eps/provision (as util/keyexchange/SecureSession sends it). */
    private Reply provisioning(Call call) {
        if (!"provision".equals(call.path)) {
            return Reply.json(404, Json.of("message", "No such resource"));
        }
        if (!"POST".equals(call.method)) {
            return Reply.json(405, Json.of("message", "POST only"));
        }
        JsonObject req = call.json();
        String registrationId = Json.str(req, "registrationId");
        String keyId = Json.str(req, "keyId");
        String sessionKeyB64 = Json.str(req, "sessionKey");
        if (registrationId == null || sessionKeyB64 == null) {
            throw new BadInput("registrationId and sessionKey are required");
        }
        if (!KEY_ID.equals(keyId)) {
            return Reply.json(400, Json.of("message", "Unknown key id"));
        }
        Store.Registration reg = store.registrations.get(registrationId);
        if (reg == null) {
            return Reply.json(404, Json.of("message", "Unknown registration"));
        }
        if (reg.state == Store.RegState.ACTIVATED) {
            return Reply.json(409, Json.of("message", "The token of this registration is already activated"));
        }
        byte[] sessionKey;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            rsa.init(Cipher.DECRYPT_MODE, provisioningKey,
                    new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            sessionKey = rsa.doFinal(Base64.getDecoder().decode(sessionKeyB64));
        } catch (Exception e) {
            return Reply.json(400, Json.of("message", "The session key cannot be decrypted"));
        }
        if (sessionKey.length != 16) {
            return Reply.json(400, Json.of("message", "The session key must be 16 bytes"));
        }
        byte[] secret = new byte[20];
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        Store.RANDOM.nextBytes(secret);
        Store.RANDOM.nextBytes(salt);
        Store.RANDOM.nextBytes(iv);
        byte[] masked = Ocra.xor(secret, Ocra.mask(reg.activationCode, salt));
        byte[] payload;
        try {
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, iv));
            payload = aes.doFinal(masked);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        reg.secret = secret;   // the attempt counter stays: provisioning again does not lift a lock
        if (reg.state == Store.RegState.NEW) {
            reg.state = Store.RegState.PROVISIONED;
        }
        Base64.Encoder b64 = Base64.getEncoder();
        return Reply.ok(Json.of("salt", b64.encodeToString(salt), "iv", b64.encodeToString(iv),
                "payload", b64.encodeToString(payload)));
    }

    private static PrivateKey readKey(Path pem) throws IOException {
        String text = Files.readString(pem, StandardCharsets.US_ASCII)
                .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        try {
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(text)));
        } catch (Exception e) {
            throw new IOException("Cannot read the provisioning key " + pem, e);
        }
    }
}
