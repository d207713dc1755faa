// Stand-in for the OneID server (stubs/oneid-server): the server's state, held in memory and seeded from
// stubs/oneid-server/data/seed.json (users with registrations, companies, sign requesters, envelopes and groups,
// notifications, certificates, minimum supported versions). Handlers lock the store while they work.
package stub.oneid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Store {
    static final SecureRandom RANDOM = new SecureRandom();

    enum RegState { NEW, PROVISIONED, ACTIVATED, OBSOLETE }

    /** A registration: the codes a user got, and the token provisioned for them. */
    static final class Registration {
        String registrationId;
        String activationCode;
        User user;
        RegState state = RegState.NEW;
        byte[] secret;
        int remainingAttempts;
        String clientUuid;
    }

    /** A device's app instance, created by otp/activate. */
    static final class AppInstance {
        String clientUuid;
        Registration registration;
        boolean active;
        boolean obsolete;
        String appVersion;
        String sdkVersion;
        String operatingSystem;
        String locale;
        String deviceInfo;
        String pushId;
        String pushType;
    }

    static final class User {
        JsonObject client;          // PersonalInfo (firstName, lastName, halAlias, contact, address, personalDocument, ...)
        JsonArray certificates;     // CertificateKeyInfo[] {certificateKeyId, certificateInfo}
        String halAlias() {
            return Json.str(client, "halAlias");
        }
    }

    static final class Company {
        String name;
        String taxNumber;
    }

    static final class Sru {
        String uid;
        String company;
        String applicationId;
        String serviceProviderId;
        List<String> onBehalfOf = new ArrayList<>();
    }

    /** A sign envelope: one document (a PDF or an HTML text) to confirm or reject. */
    static final class Envelope {
        String id;
        User owner;
        String title;
        String description;
        String kind;             // "pdf" or "html"
        String html;
        byte[] pdf;
        String fileName;
        String requestType;      // SIGN, LOGIN, AUTHENTICATE, PROFILE
        String sru;
        String onBehalfOf;       // company tax number or null
        String confirmationLevel;
        String status;           // SignEnvelopeStatus name
        long created;
        long expires;
        long statusModified;
        String groupId;
        boolean archived;
        String signedWithKeyId;
        JsonArray consents = new JsonArray();
        String signaturePosition;

        /** The bytes the app wraps into its to-be-signed data: the HTML text, or the PDF's SHA-256 digest. */
        byte[] tbsBase() {
            return "html".equals(kind) ? html.getBytes(StandardCharsets.UTF_8) : Ocra.sha256(pdf);
        }
    }

    static final class Group {
        String id;
        User owner;
        String title;
        String sru;
        String onBehalfOf;
        String confirmationLevel;
        long created;
        long expires;
    }

    static final class Notification {
        String id;
        User owner;
        String sru;
        String onBehalfOf;
        String title;
        String message;
        long created;
        boolean read;
    }

    static final class MinVersions {
        String application;
        String operatingSystem;
        String appVersion;
        String sdkVersion;
    }

    final int otpAttempts;
    final String selfSru;       // the requester of the envelopes users upload themselves
    final Map<String, Long> jwtLifetimeSeconds = new LinkedHashMap<>();   // per role
    final List<User> users = new ArrayList<>();
    final Map<String, Registration> registrations = new LinkedHashMap<>();
    final Map<String, AppInstance> instances = new LinkedHashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Sru> srus = new LinkedHashMap<>();
    final Map<String, Envelope> envelopes = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Notification> notifications = new LinkedHashMap<>();
    final List<MinVersions> minVersions = new ArrayList<>();

    private Store(JsonObject seed, long now) {
        JsonObject settings = seed.has("settings") ? seed.getAsJsonObject("settings") : new JsonObject();
        otpAttempts = settings.has("otpAttempts") ? settings.get("otpAttempts").getAsInt() : 5;
        selfSru = Json.str(settings, "selfSignRequester");
        for (String role : new String[] {"ACTIVATION", "PRELOGIN", "ACTIVE"}) {
            JsonObject l = Json.obj(settings, "jwtLifetimeSeconds");
            jwtLifetimeSeconds.put(role, l != null && l.has(role) ? l.get(role).getAsLong() : 900L);
        }
        for (JsonElement e : Json.arr(seed, "minSupportedVersions")) {
            JsonObject o = e.getAsJsonObject();
            MinVersions m = new MinVersions();
            m.application = Json.str(o, "applicationName");
            m.operatingSystem = Json.str(o, "operatingSystem");
            m.appVersion = Json.str(o, "appVersion");
            m.sdkVersion = Json.str(o, "sdkVersion");
            minVersions.add(m);
        }
        for (JsonElement e : Json.arr(seed, "companies")) {
            Company c = new Company();
            c.name = Json.str(e.getAsJsonObject(), "name");
            c.taxNumber = Json.str(e.getAsJsonObject(), "taxNumber");
            companies.put(c.taxNumber, c);
        }
        for (JsonElement e : Json.arr(seed, "signRequesterUsers")) {
            JsonObject o = e.getAsJsonObject();
            Sru s = new Sru();
            s.uid = Json.str(o, "uid");
            s.company = Json.str(o, "company");
            s.applicationId = Json.str(o, "applicationId");
            s.serviceProviderId = Json.str(o, "serviceProviderId");
            for (JsonElement t : Json.arr(o, "onBehalfOf")) {
                s.onBehalfOf.add(t.getAsString());
            }
            srus.put(s.uid, s);
        }
        for (JsonElement e : Json.arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.client = o.getAsJsonObject("client");
            u.certificates = Json.arr(o, "certificates");
            users.add(u);
            for (JsonElement r : Json.arr(o, "registrations")) {
                JsonObject ro = r.getAsJsonObject();
                Registration reg = new Registration();
                reg.registrationId = Json.str(ro, "registrationId");
                reg.activationCode = Json.str(ro, "activationCode");
                reg.user = u;
                reg.remainingAttempts = otpAttempts;
                if (ro.has("obsolete") && ro.get("obsolete").getAsBoolean()) {
                    reg.state = RegState.OBSOLETE;
                }
                registrations.put(reg.registrationId, reg);
            }
            for (JsonElement g : Json.arr(o, "groups")) {
                JsonObject go = g.getAsJsonObject();
                Group gr = new Group();
                gr.id = Json.str(go, "id");
                gr.owner = u;
                gr.title = Json.str(go, "title");
                gr.sru = Json.str(go, "sru");
                gr.onBehalfOf = Json.str(go, "onBehalfOf");
                gr.confirmationLevel = Json.str(go, "confirmationLevel", "MOBILE_TOKEN");
                gr.created = now - minutes(go, "createdMinutesAgo", 60);
                gr.expires = now + minutes(go, "expiresInMinutes", 7 * 24 * 60);
                groups.put(gr.id, gr);
            }
            for (JsonElement d : Json.arr(o, "envelopes")) {
                JsonObject d0 = d.getAsJsonObject();
                Envelope env = new Envelope();
                env.id = Json.str(d0, "id");
                env.owner = u;
                env.title = Json.str(d0, "title");
                env.description = Json.str(d0, "description");
                env.kind = Json.str(d0, "kind", "pdf");
                env.html = Json.str(d0, "html");
                env.requestType = Json.str(d0, "requestType", "SIGN");
                env.sru = Json.str(d0, "sru");
                env.onBehalfOf = Json.str(d0, "onBehalfOf");
                env.confirmationLevel = Json.str(d0, "confirmationLevel", "MOBILE_TOKEN");
                env.status = Json.str(d0, "status", "PENDING");
                env.created = now - minutes(d0, "createdMinutesAgo", 60);
                env.expires = now + minutes(d0, "expiresInMinutes", 7 * 24 * 60);
                env.statusModified = "PENDING".equals(env.status) ? env.created : now - minutes(d0, "statusModifiedMinutesAgo", 30);
                env.groupId = Json.str(d0, "group");
                env.archived = d0.has("archived") && d0.get("archived").getAsBoolean();
                env.signedWithKeyId = Json.str(d0, "signedWithKeyId");
                env.consents = Json.arr(d0, "consents");
                if ("pdf".equals(env.kind)) {
                    env.pdf = Media.pdf(env.title);
                    env.fileName = Json.str(d0, "fileName", env.id + ".pdf");
                }
                envelopes.put(env.id, env);
            }
            for (JsonElement n : Json.arr(o, "notifications")) {
                JsonObject no = n.getAsJsonObject();
                Notification nt = new Notification();
                nt.id = Json.str(no, "id");
                nt.owner = u;
                nt.sru = Json.str(no, "sru");
                nt.onBehalfOf = Json.str(no, "onBehalfOf");
                nt.title = Json.str(no, "title");
                nt.message = Json.str(no, "message");
                nt.created = now - minutes(no, "createdMinutesAgo", 30);
                nt.read = no.has("read") && no.get("read").getAsBoolean();
                notifications.put(nt.id, nt);
            }
        }
    }

    static Store load(Path seedFile, long now) throws IOException {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            return new Store(JsonParser.parseReader(r).getAsJsonObject(), now);
        }
    }

    private static long minutes(JsonObject o, String key, long def) {
        return (o.has(key) ? o.get(key).getAsLong() : def) * 60_000L;
    }

    User userByAlias(String alias) {
        for (User u : users) {
            if (alias != null && alias.equalsIgnoreCase(u.halAlias())) {
                return u;
            }
        }
        return null;
    }

    /** The app instance for a token's appInstanceUID. */
    AppInstance instance(String clientUuid) {
        return clientUuid == null ? null : instances.get(clientUuid);
    }

    /**
     * A new registration for a user: earlier ones not yet activated become obsolete. The device already in use keeps
     * working until the new one completes activation/client (see {@link #retireOthers}).
     */
    Registration newRegistration(User u) {
        for (Registration r : registrations.values()) {
            if (r.user == u && r.state != RegState.ACTIVATED) {
                r.state = RegState.OBSOLETE;
            }
        }
        Registration reg = new Registration();
        do {
            reg.registrationId = digits(10);
        } while (registrations.containsKey(reg.registrationId) || reg.registrationId.startsWith("0"));
        reg.activationCode = digits(6);
        reg.user = u;
        reg.remainingAttempts = otpAttempts;
        registrations.put(reg.registrationId, reg);
        return reg;
    }

    /** The user's other registrations and app instances lose their access once this instance is activated. */
    void retireOthers(AppInstance active) {
        for (Registration r : registrations.values()) {
            if (r.user == active.registration.user && r != active.registration) {
                r.state = RegState.OBSOLETE;
            }
        }
        for (AppInstance other : instances.values()) {
            if (other != active && other.registration.user == active.registration.user) {
                other.obsolete = true;
            }
        }
    }

    AppInstance newInstance(Registration reg) {
        AppInstance i = new AppInstance();
        i.clientUuid = UUID.randomUUID().toString();
        i.registration = reg;
        reg.clientUuid = i.clientUuid;
        instances.put(i.clientUuid, i);
        return i;
    }

    /** Pending envelopes past their expiry become EXPIRED. */
    void expire(long now) {
        for (Envelope e : envelopes.values()) {
            if ("PENDING".equals(e.status) && e.expires <= now) {
                e.status = "EXPIRED";
                e.statusModified = e.expires;
            }
        }
    }

    int unreadCount(User u) {
        int n = 0;
        for (Notification nt : notifications.values()) {
            if (nt.owner == u && !nt.read) {
                n++;
            }
        }
        return n;
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(RANDOM.nextInt(10));
        }
        return b.toString();
    }
}
