// Stand-in for the OneID server (stubs/oneid-server): the REST endpoints under /oneid/ that the app's SDK
// (brarovik/api3, OneIdMobileClient, OneIdSdk) and the app's icon and PDF loaders call. JSON keys are the field
// names of the app's DTOs; answers are ApiResult {code, message, payload, otpVerificationRemainingAttempts} with
// the status codes that brarovik/sdk/ResponseChecker.kt maps. Tokens: Jwt; OTPs: Ocra; state: Store.
package stub.oneid;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import stub.oneid.OneIdServer.BadInput;
import stub.oneid.OneIdServer.Call;
import stub.oneid.OneIdServer.Reply;
import stub.oneid.Store.AppInstance;
import stub.oneid.Store.Envelope;
import stub.oneid.Store.Group;
import stub.oneid.Store.Notification;
import stub.oneid.Store.RegState;
import stub.oneid.Store.Registration;
import stub.oneid.Store.Sru;
import stub.oneid.Store.User;

final class Rest {
    // Status codes (com.dratarel.one.core.engineandmobile.consts.StatusCode)
    static final int OK = 0, BAD_REQUEST = 400, UNAUTHORIZED = 401, NOT_FOUND = 404, CONFLICT = 409;
    static final int REGISTRATION_ID_WRONG = 2001, WRONG_SIGNATURE_TYPE = 2010, SIGN_ENVELOPE_NOT_FOUND = 2016,
            UNKNOWN_APPLICATION_NAME = 2018, NOT_PARSEABLE_REQUEST_TYPES = 2019, SIGNER_USER_NOT_FOUND = 2021,
            NOT_PARSEABLE_SIGNER_USER_ALIAS = 2023, NOTIFICATION_NOT_FOUND = 2024, VERSION_ARGUMENT_WRONG = 2026,
            OPERATING_SYSTEM_NOT_SET = 2028, APP_VERSION_NOT_SUPPORTED = 2030, APP_INSTANCE_NOT_ACTIVE = 2031,
            OTHER_APP_INSTANCE_ACTIVE = 2032, WRONG_FILE_NAME = 2035, VERSION_NEW_LESS_THAN_CURRENT = 2038,
            OTP_VALIDATION_FAILED = 2039, SIGNER_USER_KEY_NOT_FOUND = 2040, APP_INSTANCE_NOT_FOUND = 2041,
            HAL_ALIAS_SYNTACTICALLY_INVALID = 2067, INVALID_SIGNER_ALIAS_TYPE = 2076,
            QUALIFIED_CERT_REQUIRED_FOR_SIGNING = 2095, SIGN_ENVELOPE_GROUP_NOT_FOUND = 2097,
            PARTIALLY_SUCCESSFULLY_PROCESSED = 2101, NO_SUCCESSFULLY_PROCESSED = 2102,
            APP_INSTANCE_PROVISIONING_NOT_FOUND = 2103, OBSOLETE_REGISTRATION_ID = 2106,
            LANGUAGE_SYNTACTICALLY_INVALID = 2108, EXTRACT_DATA_TO_SIGN_FAILED = 2109, PERSONAL_DOC_ID_INVALID = 2115,
            EMAIL_NOT_FOUND = 2117, FILE_TOO_LARGE = 2118, FILE_CONTENT_INVALID = 2119, PAGE_NUMBER_INVALID = 2120,
            VIRUS_IN_DOCUMENT = 2126, NO_DOCUMENT_FOUND = 2127, SIGNATURE_PLACEMENT_INVALID = 2134,
            WRONG_STATUS = 10001, CHANGED_DATA = 10002, INVALID_OPERATING_SYSTEM = 10006;

    static final String ACTIVATION = "ACTIVATION", PRELOGIN = "PRELOGIN", ACTIVE = "ACTIVE";
    static final String[] REGISTRATION = {ACTIVATION};
    static final String[] AUTHORIZED = {ACTIVE};
    static final String[] DETAIL = {PRELOGIN, ACTIVE};
    static final String[] ANY = {ACTIVATION, PRELOGIN, ACTIVE};
    static final String PDF_SIGNATURE_TYPE = "urn:dratarel:oneid:signature-type:pdf";
    static final int MAX_FILE_BYTES = 10 * 1024 * 1024;
    static final Pattern ALIAS = Pattern.compile("[A-Za-z0-9._-]{3,40}");
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    static final Pattern PHONE = Pattern.compile("\\+?[0-9][0-9 ]{5,19}");
    static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+){0,3}");
    static final Pattern LANGUAGE_TAG = Pattern.compile("[A-Za-z]{2,3}(-[A-Za-z0-9]{2,8})*");

    private final OneIdServer server;
    private final Store store;

    Rest(OneIdServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** Ends a request early with a reply (e.g. HTTP 401). */
    static final class Stop extends RuntimeException {
        final transient Reply reply;

        Stop(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private static Stop stop(JsonObject apiResult) {
        return new Stop(Reply.ok(apiResult));
    }

    /** The registration whose token the current call uses (set by auth and the OTP calls); the store is locked. */
    private Registration current;

    /**
     * An ApiResult reply. When the caller's token is known, the answer carries its remaining OTP attempts, since the
     * SDK stores that field (null included) from most answers.
     */
    private Reply answer(JsonObject apiResult) {
        if (current != null && !apiResult.has("otpVerificationRemainingAttempts")) {
            apiResult.addProperty("otpVerificationRemainingAttempts", Math.max(current.remainingAttempts, 0));
        }
        return Reply.ok(apiResult);
    }

    Reply route(Call c) {
        current = null;
        long now = System.currentTimeMillis() + server.clockOffset;
        store.expire(now);
        String m = c.method;
        String p = c.path;
        String[] s = p.split("/");
        try {
            switch (m + " " + p) {
                case "POST otp/activate": return answer(otpActivate(c.json(), now));
                case "POST otp/verify": return answer(otpVerify(c.json(), now));
                case "POST jwts": return answer(jwts(c.json(), now));
                case "POST appinstance/enrollments": return answer(enroll(c.json()));
                case "POST activation/client": return answer(activateClient(auth(c, now, REGISTRATION), c.json(), now));
                case "POST alias": return answer(alias(auth(c, now, REGISTRATION), c.json()));
                case "POST profile/savePushNotificationId": return answer(pushId(auth(c, now, REGISTRATION), c.json()));
                case "PUT appinstance/locale": return answer(locale(auth(c, now, AUTHORIZED), c.json()));
                case "PUT appinstance/versions": return answer(versions(auth(c, now, AUTHORIZED), c.json()));
                case "GET profile": return answer(Json.ok(profile(auth(c, now, AUTHORIZED).registration.user)));
                case "POST profile/saveProfileData": return answer(saveProfile(auth(c, now, AUTHORIZED), c.json(), now));
                case "POST profile/shareData": return answer(shareData(auth(c, now, AUTHORIZED), c.json(), now));
                case "GET confirmationEntries": return answer(confirmationEntries(auth(c, now, AUTHORIZED).registration.user));
                case "POST signEnvelopes": return answer(createEnvelope(auth(c, now, AUTHORIZED).registration.user, c.json(), now));
                case "POST signEnvelopes/confirm": return answer(confirm(auth(c, now, AUTHORIZED), c.json(), now));
                case "PUT signEnvelopes/reject": return answer(rejectOrArchive(auth(c, now, DETAIL).registration.user, c.json(), true, now));
                case "PUT signEnvelopes/archive": return answer(rejectOrArchive(auth(c, now, DETAIL).registration.user, c.json(), false, now));
                case "GET archive/documents": return answer(archive(auth(c, now, AUTHORIZED).registration.user, null));
                case "GET notificationGroups": return answer(notificationGroups(auth(c, now, AUTHORIZED).registration.user));
                case "GET notifications": return answer(notifications(auth(c, now, AUTHORIZED).registration.user, c));
                case "GET signerUser/certificates": return answer(certificates(c, now));
                default: break;
            }
            if ("GET".equals(m) && s.length == 3 && s[0].equals("applications") && s[2].equals("minSupportedVersions")) {
                return answer(minVersions(s[1], c.query.get("operatingSystem")));
            }
            if ("GET".equals(m) && s.length == 4 && p.startsWith("archive/documents/requesttypes/")) {
                return answer(archive(auth(c, now, AUTHORIZED).registration.user, s[3]));
            }
            if ("GET".equals(m) && s.length == 2 && s[0].equals("document")) {
                return answer(document(auth(c, now, DETAIL).registration.user, s[1]));
            }
            if ("GET".equals(m) && s.length == 3 && s[0].equals("document") && s[1].equals("digest")) {
                return answer(digest(auth(c, now, DETAIL).registration.user, s[2]));
            }
            if ("PUT".equals(m) && s.length == 3 && s[0].equals("document") && s[2].equals("archive")) {
                return answer(archiveDocument(auth(c, now, AUTHORIZED).registration.user, s[1], now));
            }
            if ("GET".equals(m) && s.length == 2 && s[0].equals("signEnvelopeGroups")) {
                return answer(group(auth(c, now, DETAIL).registration.user, s[1]));
            }
            if ("GET".equals(m) && s.length == 2 && s[0].equals("notification")) {
                return answer(notification(auth(c, now, DETAIL).registration.user, s[1]));
            }
            if ("PUT".equals(m) && s.length == 3 && s[0].equals("notification") && s[2].equals("confirmreading")) {
                return answer(confirmReading(auth(c, now, DETAIL).registration.user, s[1]));
            }
            if ("GET".equals(m) && s[0].equals("icons") && (s.length == 1 || (s.length == 3 && s[2].equals("icon")))) {
                auth(c, now, ANY);
                server.iconRequests.add(c.exchange.getRequestURI().toString());
                String seed = (s.length == 3 ? s[1] : "") + "|" + c.query.get("applicationId") + "|" + c.query.get("onBehalfOfCompanyTaxNumber");
                return new Reply(200, "image/png", Media.png(seed));
            }
            if ("GET".equals(m) && s.length == 2 && s[0].equals("pdfs")) {
                return pdf(c, s[1], now);
            }
            return Reply.json(404, Json.error(NOT_FOUND, "No such resource: " + m + " /oneid/" + p));
        } catch (Stop stop) {
            return stop.reply;
        }
    }

    // ---------------------------------------------------------------- tokens and OTPs

    /** The app instance of the Bearer token, which must carry one of the roles; otherwise HTTP 401 (or 403 / 2032). */
    private AppInstance auth(Call c, long now, String... roles) {
        String h = c.header("Authorization");
        String token = h != null && h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
        if (token == null && c.query.get("auth") != null && c.query.get("auth").startsWith("Bearer ")) {
            token = c.query.get("auth").substring(7).trim();   // the PDF viewer passes the header as a parameter
        }
        Jwt.Claims claims = server.jwt.verify(token, now);
        if (claims == null || !List.of(roles).contains(claims.role())) {
            throw new Stop(Reply.json(401, Json.error(UNAUTHORIZED, claims == null ? "Missing or invalid token" : "Token role not allowed here")));
        }
        AppInstance i = store.instance(claims.appInstanceUID());
        if (i == null) {
            throw new Stop(Reply.json(401, Json.error(UNAUTHORIZED, "Unknown app instance")));
        }
        current = i.registration;
        if (i.obsolete) {
            throw new Stop(Reply.json(403, Json.error(OTHER_APP_INSTANCE_ACTIVE, "Another app instance is active")));
        }
        return i;
    }

    /** Checks an OTP with the registration's token; null when it is right, else the ApiResult to answer. */
    private JsonObject otpFailure(Registration reg, byte[] challenge, String otp, long now) {
        if (reg.secret == null) {
            return Json.error(APP_INSTANCE_PROVISIONING_NOT_FOUND, "No token is provisioned for this registration");
        }
        if (reg.remainingAttempts <= 0) {
            return Json.result(OTP_VALIDATION_FAILED, "The token is locked", null, 0);
        }
        if (Ocra.check(reg.secret, challenge, otp, now)) {
            reg.remainingAttempts = store.otpAttempts;
            return null;
        }
        reg.remainingAttempts--;
        return Json.result(OTP_VALIDATION_FAILED, "OTP validation failed", null, reg.remainingAttempts);
    }

    private JsonObject checkSignerOtp(Registration reg, byte[] tbs, String otp, long now) {
        return otpFailure(reg, Ocra.signerChallenge(tbs), otp, now);
    }

    private JsonObject okAttempts(JsonElement payload, Registration reg) {
        return Json.result(OK, "OK", payload, reg.remainingAttempts);
    }

    /** POST otp/activate: the activation code's OTP (empty challenge); creates the app instance. */
    private JsonObject otpActivate(JsonObject req, long now) {
        Registration reg = store.registrations.get(Json.str(req, "registrationId"));
        if (reg == null) {
            return Json.error(REGISTRATION_ID_WRONG, "Unknown registration id");
        }
        current = reg;
        if (reg.state == RegState.OBSOLETE || reg.state == RegState.ACTIVATED) {
            return Json.error(OBSOLETE_REGISTRATION_ID, "The registration id is obsolete");
        }
        if (findMin(Json.str(req, "applicationName"), null) == null) {
            return Json.error(UNKNOWN_APPLICATION_NAME, "Unknown application name");
        }
        JsonObject fail = otpFailure(reg, new byte[0], Json.str(req, "otp"), now);
        if (fail != null) {
            return fail;
        }
        if (reg.clientUuid != null) {
            store.instances.remove(reg.clientUuid);
        }
        AppInstance i = store.newInstance(reg);
        i.appVersion = Json.str(req, "appVersion");
        i.sdkVersion = Json.str(req, "sdkVersion");
        i.operatingSystem = Json.str(req, "operatingSystem");
        i.locale = Json.str(req, "locale");
        i.deviceInfo = Json.str(req, "deviceInfo");
        reg.state = RegState.ACTIVATED;
        return okAttempts(Json.of("clientUuid", i.clientUuid, "halAlias", reg.user.halAlias()), reg);
    }

    /** POST otp/verify: the PIN's OTP (empty challenge). */
    private JsonObject otpVerify(JsonObject req, long now) {
        Registration reg = store.registrations.get(Json.str(req, "registrationId"));
        if (reg == null) {
            return Json.error(REGISTRATION_ID_WRONG, "Unknown registration id");
        }
        current = reg;
        if (reg.state == RegState.OBSOLETE) {
            return Json.error(OBSOLETE_REGISTRATION_ID, "The registration id is obsolete");
        }
        JsonObject fail = otpFailure(reg, new byte[0], Json.str(req, "otp"), now);
        return fail != null ? fail : okAttempts(null, reg);
    }

    /** POST jwts: a signer OTP over the role's name gives a token with that role. */
    private JsonObject jwts(JsonObject req, long now) {
        JsonArray roles = Json.arr(req, "roles");
        String role = roles.size() == 1 ? roles.get(0).getAsString() : null;
        if (!List.of(ANY).contains(role)) {
            return Json.error(BAD_REQUEST, "Exactly one role of ACTIVATION, PRELOGIN, ACTIVE is required");
        }
        if (findMin(Json.str(req, "applicationName"), null) == null) {
            return Json.error(UNKNOWN_APPLICATION_NAME, "Unknown application name");
        }
        AppInstance i = store.instance(Json.str(req, "appInstanceUID"));
        if (i == null) {
            return Json.error(APP_INSTANCE_NOT_FOUND, "Unknown app instance");
        }
        current = i.registration;
        if (i.obsolete) {
            return Json.error(OTHER_APP_INSTANCE_ACTIVE, "Another app instance is active");
        }
        if (!ACTIVATION.equals(role) && !i.active) {
            return Json.error(APP_INSTANCE_NOT_ACTIVE, "The app instance is not activated");
        }
        JsonObject fail = checkSignerOtp(i.registration, role.getBytes(StandardCharsets.UTF_8), Json.str(req, "otp"), now);
        if (fail != null) {
            return fail;
        }
        return okAttempts(Json.of("jwt", server.jwt.issue(i.clientUuid, role, store.jwtLifetimeSeconds.get(role), now)), i.registration);
    }

    /** POST activation/client: a signer OTP over the clientUuid; the instance becomes the user's active one. */
    private JsonObject activateClient(AppInstance i, JsonObject req, long now) {
        JsonObject fail = checkSignerOtp(i.registration, i.clientUuid.getBytes(StandardCharsets.UTF_8), Json.str(req, "otp"), now);
        if (fail != null) {
            return fail;
        }
        store.retireOthers(i);
        i.active = true;
        return okAttempts(null, i.registration);
    }

    // ---------------------------------------------------------------- registration

    /** POST appinstance/enrollments: new codes for a user named by alias and personal document number. */
    private JsonObject enroll(JsonObject req) {
        String keyName = Json.str(req, "keyName");
        if (keyName == null || !keyName.startsWith("hal-alias:") || keyName.length() == "hal-alias:".length()) {
            return Json.error(NOT_PARSEABLE_SIGNER_USER_ALIAS, "keyName must be hal-alias:<alias>");
        }
        String docNumber = Json.str(Json.obj(req, "personalDocument"), "docNumber");
        if (docNumber == null || !docNumber.matches("[A-Za-z0-9]{4,20}")) {
            return Json.error(PERSONAL_DOC_ID_INVALID, "The personal document number is not valid");
        }
        User u = store.userByAlias(keyName.substring("hal-alias:".length()));
        String known = u == null ? null : Json.str(Json.obj(u.client, "personalDocument"), "docNumber");
        if (u == null || !docNumber.equalsIgnoreCase(known)) {
            return Json.error(SIGNER_USER_NOT_FOUND, "No user with this alias and document");
        }
        Registration reg = store.newRegistration(u);
        System.out.println("OneID stand-in: new codes for " + u.halAlias() + ": registration id "
                + reg.registrationId + ", activation code " + reg.activationCode);
        return Json.ok(Json.of("activationCode", reg.activationCode));
    }

    /** POST alias: the user's HAL alias (409 when another user has it). */
    private JsonObject alias(AppInstance i, JsonObject req) {
        String type = Json.str(req, "type");
        String alias = Json.str(req, "alias");
        if (!"hal-alias".equals(type)) {
            return Json.error(INVALID_SIGNER_ALIAS_TYPE, "Only hal-alias is supported");
        }
        if (alias == null || !ALIAS.matcher(alias).matches()) {
            return Json.error(HAL_ALIAS_SYNTACTICALLY_INVALID, "The alias is not valid");
        }
        User other = store.userByAlias(alias);
        if (other != null && other != i.registration.user) {
            return Json.error(CONFLICT, "The alias is taken");
        }
        i.registration.user.client.addProperty("halAlias", alias);
        return Json.ok(null);
    }

    /** POST profile/savePushNotificationId: one push id per instance, unique among instances. */
    private JsonObject pushId(AppInstance i, JsonObject req) {
        String id = Json.str(req, "id");
        if (id == null || id.isBlank()) {
            return Json.error(BAD_REQUEST, "The push notification id is required");
        }
        for (AppInstance other : store.instances.values()) {
            if (other != i && id.equals(other.pushId)) {
                other.pushId = null;
            }
        }
        i.pushId = id;
        i.pushType = Json.str(req, "pushNotificationType", "fcm");
        return Json.ok(null);
    }

    // ---------------------------------------------------------------- app instance

    private Store.MinVersions findMin(String application, String os) {
        for (Store.MinVersions m : store.minVersions) {
            if (m.application.equals(application) && (os == null || m.operatingSystem.equalsIgnoreCase(os))) {
                return m;
            }
        }
        return null;
    }

    /** GET applications/{applicationName}/minSupportedVersions?operatingSystem= */
    private JsonObject minVersions(String application, String os) {
        if (os == null || os.isBlank()) {
            return Json.error(OPERATING_SYSTEM_NOT_SET, "operatingSystem is required");
        }
        if (findMin(application, null) == null) {
            return Json.error(UNKNOWN_APPLICATION_NAME, "Unknown application name");
        }
        Store.MinVersions m = findMin(application, os);
        if (m == null) {
            return Json.error(INVALID_OPERATING_SYSTEM, "Unknown operating system");
        }
        return Json.ok(Json.of("appVersion", m.appVersion, "sdkVersion", m.sdkVersion));
    }

    /** PUT appinstance/locale */
    private JsonObject locale(AppInstance i, JsonObject req) {
        String tag = Json.str(req, "locale");
        if (tag == null || !LANGUAGE_TAG.matcher(tag).matches() || Locale.forLanguageTag(tag).getLanguage().isEmpty()) {
            return Json.error(LANGUAGE_SYNTACTICALLY_INVALID, "The locale is not a BCP-47 language tag");
        }
        i.locale = Locale.forLanguageTag(tag).toLanguageTag();
        return Json.ok(null);
    }

    /** PUT appinstance/versions: not below the minimum, not below what the instance reported before. */
    private JsonObject versions(AppInstance i, JsonObject req) {
        String os = Json.str(req, "operatingSystem");
        String app = Json.str(req, "appVersion");
        String sdk = Json.str(req, "sdkVersion");
        if (os == null) {
            return Json.error(OPERATING_SYSTEM_NOT_SET, "operatingSystem is required");
        }
        Store.MinVersions m = null;
        for (Store.MinVersions c : store.minVersions) {
            if (c.operatingSystem.equalsIgnoreCase(os)) {
                m = c;
            }
        }
        if (m == null) {
            return Json.error(INVALID_OPERATING_SYSTEM, "Unknown operating system");
        }
        if (app == null || sdk == null || !VERSION.matcher(app).matches() || !VERSION.matcher(sdk).matches()) {
            return Json.error(VERSION_ARGUMENT_WRONG, "appVersion and sdkVersion must be versions like 7.0.0");
        }
        if (compareVersions(app, m.appVersion) < 0 || compareVersions(sdk, m.sdkVersion) < 0) {
            return Json.error(APP_VERSION_NOT_SUPPORTED, "The version is below the minimum supported");
        }
        if ((i.appVersion != null && VERSION.matcher(i.appVersion).matches() && compareVersions(app, i.appVersion) < 0)
                || (i.sdkVersion != null && VERSION.matcher(i.sdkVersion).matches() && compareVersions(sdk, i.sdkVersion) < 0)) {
            return Json.error(VERSION_NEW_LESS_THAN_CURRENT, "The new version is lower than the current one");
        }
        i.appVersion = app;
        i.sdkVersion = sdk;
        i.operatingSystem = os;
        return Json.ok(null);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? Integer.parseInt(x[k]) : 0;
            int q = k < y.length ? Integer.parseInt(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- profile

    /** ClientProfile {certificates: CertificateInfo[], client: PersonalInfo} */
    private JsonObject profile(User u) {
        JsonArray certs = new JsonArray();
        for (JsonElement e : u.certificates) {
            certs.add(e.getAsJsonObject().get("certificateInfo").deepCopy());
        }
        return Json.of("certificates", certs, "client", u.client.deepCopy());
    }

    /** POST profile/saveProfileData: validates; unless justValidate, checks the OTP over the properties and saves. */
    private JsonObject saveProfile(AppInstance i, JsonObject req, long now) {
        User u = i.registration.user;
        Map<String, JsonObject> messages = new LinkedHashMap<>();
        String email = Json.str(req, "email");
        String phone = Json.str(req, "mobilePhone");
        String alias = Json.str(req, "halAlias");
        if (email != null && !email.isEmpty()) {
            check(messages, "email", email, EMAIL, 100);
        }
        if (phone != null && !phone.isEmpty()) {
            check(messages, "mobilePhone", phone, PHONE, 25);
        }
        boolean aliasTaken = false;
        if (alias != null && !alias.isEmpty()) {
            check(messages, "halAlias", alias, ALIAS, 40);
            User other = store.userByAlias(alias);
            if (other != null && other != u) {
                messages.put("halAlias", Json.of("resultCode", "already_exists"));
                aliasTaken = true;
            }
        }
        JsonObject address = Json.obj(req, "deliveryAddress");
        if (address != null) {
            for (String k : new String[] {"address", "zip", "city", "country"}) {
                String v = Json.str(address, k);
                if (v == null || v.isBlank()) {
                    messages.put("deliveryAddress." + k, Json.of("resultCode", "blank"));
                } else if (v.length() > (k.equals("address") ? 200 : 60)) {
                    messages.put("deliveryAddress." + k, Json.of("resultCode", "too_long"));
                }
            }
        }
        JsonObject validated = req.deepCopy();
        validated.remove("otp");
        if (alias == null || alias.isEmpty()) {
            validated.addProperty("halAlias", u.halAlias());
        }
        JsonObject messagesJson = new JsonObject();
        messages.forEach(messagesJson::add);
        JsonObject report = Json.of("result", messages.isEmpty() ? "OK" : "FAILED", "validatedObject", validated,
                "messages", messagesJson);
        if (aliasTaken) {
            return Json.result(CONFLICT, "The alias is taken", report, null);
        }
        if (!messages.isEmpty() || Json.bool(req, "justValidate")) {
            return Json.ok(report);
        }
        JsonObject fail = checkSignerOtp(i.registration, saveProfileProperties(req).getBytes(StandardCharsets.UTF_8),
                Json.str(req, "otp"), now);
        if (fail != null) {
            return fail;
        }
        JsonObject contact = Json.obj(u.client, "contact");
        if (contact == null) {
            contact = new JsonObject();
            u.client.add("contact", contact);
        }
        if (email != null && !email.isEmpty()) {
            contact.addProperty("email", email);
        }
        if (phone != null && !phone.isEmpty()) {
            contact.addProperty("mobilePhone", phone);
        }
        if (address != null) {
            contact.add("deliveryAddress", address.deepCopy());
        }
        if (alias != null && !alias.isEmpty()) {
            u.client.addProperty("halAlias", alias);
        }
        return okAttempts(report, i.registration);
    }

    private static void check(Map<String, JsonObject> messages, String key, String value, Pattern p, int max) {
        if (value.isBlank()) {
            messages.put(key, Json.of("resultCode", "blank"));
        } else if (value.length() > max) {
            messages.put(key, Json.of("resultCode", "too_long"));
        } else if (!p.matcher(value).matches()) {
            messages.put(key, Json.of("resultCode", "wrong_format"));
        }
    }

    /** The to-be-signed text of a profile update: sorted key=value lines of the non-empty fields. */
    static String saveProfileProperties(JsonObject req) {
        TreeMap<String, String> props = new TreeMap<>();
        JsonObject a = Json.obj(req, "deliveryAddress");
        if (a != null) {
            for (String k : new String[] {"address", "zip", "city", "country"}) {
                put(props, "deliveryAddress." + k, Json.str(a, k));
            }
        }
        put(props, "email", Json.str(req, "email"));
        put(props, "mobilePhone", Json.str(req, "mobilePhone"));
        put(props, "halAlias", Json.str(req, "halAlias"));
        return lines(props);
    }

    /** The to-be-signed text of shared profile data: the selected fields (and the signing certificate) as sorted lines. */
    static String shareProperties(JsonObject profile, JsonObject selector, JsonObject signingCert) {
        TreeMap<String, String> props = new TreeMap<>();
        JsonObject sel = Json.obj(selector, "client");
        if (sel != null) {
            JsonObject c = Json.obj(profile, "client");
            need(c, "client");
            if (Json.bool(sel, "address")) {
                JsonObject a = Json.obj(c, "address");
                need(a, "client.address");
                putAddress(props, "client.address.", a);
            }
            JsonObject cs = Json.obj(sel, "contact");
            if (cs != null) {
                JsonObject contact = Json.obj(c, "contact");
                need(contact, "client.contact");
                if (Json.bool(cs, "deliveryAddress")) {
                    JsonObject d = Json.obj(contact, "deliveryAddress");
                    need(d, "clientContact.deliveryAddress");
                    putAddress(props, "client.contact.deliveryAddress.", d);
                }
                if (Json.bool(cs, "email")) {
                    put(props, "client.contact.email", needText(Json.str(contact, "email"), "clientContact.email"));
                }
                if (Json.bool(cs, "mobilePhone")) {
                    put(props, "client.contact.mobilePhone", needText(Json.str(contact, "mobilePhone"), "clientContact.mobilePhone"));
                }
            }
            if (Json.bool(sel, "dateOfBirth")) {
                put(props, "client.dateOfBirth", needText(Json.str(c, "dateOfBirth"), "client.dateOfBirth"));
            }
            if (Json.bool(sel, "halAlias")) {
                put(props, "client.halAlias", needText(Json.str(c, "halAlias"), "client.halAlias"));
            }
            if (Json.bool(sel, "name")) {
                put(props, "client.firstName", needText(Json.str(c, "firstName"), "client.firstName"));
                put(props, "client.lastName", needText(Json.str(c, "lastName"), "client.lastName"));
            }
            if (Json.bool(sel, "personalDocument")) {
                JsonObject d = Json.obj(c, "personalDocument");
                need(d, "client.personalDocument");
                for (String k : new String[] {"type", "docNumber", "issuer", "validTo"}) {
                    put(props, "client.personalDocument." + k, Json.str(d, k));
                }
            }
            if (Json.bool(sel, "taxNumber")) {
                put(props, "client.taxNumber", needText(Json.str(c, "taxNumber"), "client.taxNumber"));
            }
            if (Json.bool(sel, "personalIdentificationNumber")) {
                put(props, "client.personalIdentificationNumber",
                        needText(Json.str(c, "personalIdentificationNumber"), "client.personalIdentificationNumber"));
            }
        }
        if (Json.bool(selector, "certificate")) {
            if (Json.arr(profile, "certificates").isEmpty()) {
                throw new BadInput("clientProfile.certificates is empty");
            }
            need(signingCert, "certificate used for signing");
            put(props, "certificate.issuer", Json.str(signingCert, "issuer"));
            put(props, "certificate.serial", Json.str(signingCert, "serial"));
        }
        return lines(props);
    }

    private static void putAddress(TreeMap<String, String> props, String prefix, JsonObject a) {
        for (String k : new String[] {"address", "zip", "city", "country"}) {
            put(props, prefix + k, Json.str(a, k));
        }
    }

    private static void need(Object o, String name) {
        if (o == null) {
            throw new BadInput(name + " is null");
        }
    }

    private static String needText(String s, String name) {
        if (s == null || s.isBlank()) {
            throw new BadInput(name + " is blank");
        }
        return s;
    }

    private static void put(TreeMap<String, String> props, String key, String value) {
        if (value != null && !value.isEmpty()) {
            props.put(key, value);
        }
    }

    private static String lines(TreeMap<String, String> props) {
        StringBuilder b = new StringBuilder();
        props.forEach((k, v) -> b.append(k).append('=').append(v).append('\n'));
        return b.toString();
    }

    private JsonObject certificateInfo(User u, String keyId) {
        for (JsonElement e : u.certificates) {
            if (keyId != null && keyId.equals(Json.str(e.getAsJsonObject(), "certificateKeyId"))) {
                return e.getAsJsonObject().getAsJsonObject("certificateInfo");
            }
        }
        return null;
    }

    /** POST profile/shareData: the selected data as vCard and xCard, after the OTP over their properties. */
    private JsonObject shareData(AppInstance i, JsonObject req, long now) {
        User u = i.registration.user;
        JsonObject selector = Json.obj(req, "selector");
        JsonObject sent = Json.obj(req, "clientProfile");
        if (selector == null || sent == null) {
            return Json.error(BAD_REQUEST, "clientProfile and selector are required");
        }
        String keyId = Json.str(req, "certificateKeyId");
        JsonObject cert = null;
        if (keyId != null && !keyId.isBlank()) {
            cert = certificateInfo(u, keyId);
            if (cert == null) {
                return Json.error(SIGNER_USER_KEY_NOT_FOUND, "Unknown certificate key");
            }
        } else if (Json.bool(selector, "certificate")) {
            return Json.error(SIGNER_USER_KEY_NOT_FOUND, "A certificate key is required to share the certificate");
        }
        JsonObject stored = profile(u);
        String props = shareProperties(stored, selector, cert);
        String sentProps;
        try {
            sentProps = shareProperties(sent, selector, cert);
        } catch (BadInput e) {
            sentProps = null;
        }
        if (!props.equals(sentProps)) {
            return Json.error(CHANGED_DATA, "The profile data has changed");
        }
        byte[] tbs = Ocra.wrapTbs(props.getBytes(StandardCharsets.UTF_8), keyId);
        JsonObject fail = checkSignerOtp(i.registration, tbs, Json.str(req, "otp"), now);
        if (fail != null) {
            return fail;
        }
        return okAttempts(Json.of("vCard", Media.vCard(props), "xCard", Media.xCard(props)), i.registration);
    }

    // ---------------------------------------------------------------- envelopes and documents

    private JsonObject company(String taxNumber) {
        if (taxNumber == null) {
            return null;
        }
        Store.Company c = store.companies.get(taxNumber);
        return Json.of("company", Json.of("name", c == null ? null : c.name, "taxNumber", taxNumber));
    }

    private JsonObject sruJson(String uid) {
        Sru s = store.srus.get(uid);
        if (s == null) {
            return null;
        }
        JsonArray obo = new JsonArray();
        for (String t : s.onBehalfOf) {
            obo.add(company(t));
        }
        return Json.of("company", s.company, "signRequesterUserUid", s.uid, "onBehalfOfs", obo);
    }

    private JsonArray files(Envelope e) {
        JsonArray docs = new JsonArray();
        if (e.pdf != null) {
            docs.add(Json.of("fileName", e.fileName, "fileSizeBytes", e.pdf.length, "immediateDownload", false,
                    "originalDocumentHashBytesBase64", Base64.getEncoder().encodeToString(Ocra.sha256(e.pdf)),
                    "signatureType", PDF_SIGNATURE_TYPE));
        }
        return docs;
    }

    /** SigningRequest */
    private JsonObject signingRequest(Envelope e) {
        Sru s = store.srus.get(e.sru);
        JsonObject cert = e.signedWithKeyId == null ? null : certificateInfo(e.owner, e.signedWithKeyId);
        return Json.of("applicationId", s == null ? null : s.applicationId,
                "certificateInfo", cert == null ? null : cert.deepCopy(),
                "certificateKeyId", e.signedWithKeyId,
                "confirmationLevel", e.confirmationLevel,
                "consents", e.consents.deepCopy(),
                "contextId", e.id,
                "description", e.description,
                "documents", files(e),
                "expirationTimestamp", e.expires,
                "html", e.html,
                "onBehalfOf", company(e.onBehalfOf),
                "provider", s == null ? null : Json.of("company", s.company, "serviceProviderId", s.serviceProviderId),
                "requestType", e.requestType,
                "sdkCommunicator", false,
                "status", e.status,
                "statusModifiedTimestamp", e.statusModified,
                "timestamp", e.created,
                "title", e.title);
    }

    private Envelope ownEnvelope(User u, String id) {
        Envelope e = store.envelopes.get(id);
        return e != null && e.owner == u ? e : null;
    }

    /** GET document/{contextId}: [SigningRequest] */
    private JsonObject document(User u, String id) {
        Envelope e = ownEnvelope(u, id);
        if (e == null) {
            return Json.result(NOT_FOUND, "Document not found", new JsonArray(), null);
        }
        JsonArray list = new JsonArray();
        list.add(signingRequest(e));
        return Json.ok(list);
    }

    /** GET document/digest/{contextId}: Base64 of the PDF's SHA-256 digest. */
    private JsonObject digest(User u, String id) {
        Envelope e = ownEnvelope(u, id);
        if (e == null) {
            return Json.error(NOT_FOUND, "Document not found");
        }
        if (e.pdf == null) {
            return Json.error(NO_DOCUMENT_FOUND, "The request has no PDF document");
        }
        return Json.ok(new JsonPrimitive(Base64.getEncoder().encodeToString(Ocra.sha256(e.pdf))));
    }

    /** PUT document/{contextId}/archive */
    private JsonObject archiveDocument(User u, String id, long now) {
        Envelope e = ownEnvelope(u, id);
        if (e == null) {
            return Json.error(NOT_FOUND, "Document not found");
        }
        if (isPending(e)) {
            return Json.error(WRONG_STATUS, "A pending request cannot be archived");
        }
        e.archived = true;
        return Json.ok(null);
    }

    private static boolean isPending(Envelope e) {
        return "PENDING".equals(e.status) || "GROUP_CREATING".equals(e.status);
    }

    private static JsonObject processing(String status, int code) {
        return Json.of("signEnvelopeStatus", status, "statusCode", code);
    }

    private static JsonObject envelopeResults(Map<String, JsonObject> results, Integer attempts) {
        int ok = 0;
        for (JsonObject r : results.values()) {
            if (r.get("statusCode").getAsInt() == OK) {
                ok++;
            }
        }
        int code = ok == results.size() ? OK : ok == 0 ? NO_SUCCESSFULLY_PROCESSED : PARTIALLY_SUCCESSFULLY_PROCESSED;
        JsonObject map = new JsonObject();
        results.forEach(map::add);
        return Json.result(code, code == OK ? "OK" : "Not every sign envelope was processed",
                Json.of("signEnvelopeProcessingResults", map), attempts);
    }

    /** POST signEnvelopes/confirm: each confirmation's OTP over the envelope's to-be-signed data. */
    private JsonObject confirm(AppInstance i, JsonObject req, long now) {
        User u = i.registration.user;
        Registration reg = i.registration;
        JsonArray list = Json.arr(req, "signEnvelopeConfirmations");
        if (list.isEmpty()) {
            return Json.error(BAD_REQUEST, "No sign envelope confirmations");
        }
        if (reg.remainingAttempts <= 0) {
            return Json.result(OTP_VALIDATION_FAILED, "The token is locked", null, 0);
        }
        Map<String, JsonObject> results = new LinkedHashMap<>();
        boolean wrongOtp = false;
        for (JsonElement el : list) {
            JsonObject c = el.getAsJsonObject();
            String id = Json.str(c, "idForSU");
            String keyId = Json.str(c, "certificateKeyId");
            Envelope e = ownEnvelope(u, id);
            if (e == null) {
                results.put(String.valueOf(id), processing(null, SIGN_ENVELOPE_NOT_FOUND));
            } else if (!"PENDING".equals(e.status)) {
                results.put(id, processing(e.status, WRONG_STATUS));
            } else if ("QUALIFIED_CERT".equals(e.confirmationLevel) && (keyId == null || keyId.isBlank())) {
                results.put(id, processing(e.status, QUALIFIED_CERT_REQUIRED_FOR_SIGNING));
            } else if (keyId != null && !keyId.isBlank() && certificateInfo(u, keyId) == null) {
                results.put(id, processing(e.status, SIGNER_USER_KEY_NOT_FOUND));
            } else if (!Ocra.check(reg.secret, Ocra.signerChallenge(Ocra.wrapTbs(e.tbsBase(), keyId)), Json.str(c, "otp"), now)) {
                wrongOtp = true;
                results.put(id, processing(e.status, 403));
            } else {
                e.status = "CONFIRMED";
                e.statusModified = now;
                e.signedWithKeyId = keyId == null || keyId.isBlank() ? null : keyId;
                results.put(id, processing(e.status, OK));
            }
        }
        if (wrongOtp) {
            reg.remainingAttempts--;
        } else {
            reg.remainingAttempts = store.otpAttempts;
        }
        return envelopeResults(results, reg.remainingAttempts);
    }

    /** PUT signEnvelopes/reject and signEnvelopes/archive */
    private JsonObject rejectOrArchive(User u, JsonObject req, boolean reject, long now) {
        JsonArray list = Json.arr(req, reject ? "signEnvelopeRejections" : "signEnvelopesToArchive");
        if (list.isEmpty()) {
            return Json.error(BAD_REQUEST, "No sign envelopes given");
        }
        Map<String, JsonObject> results = new LinkedHashMap<>();
        for (JsonElement el : list) {
            String id = Json.str(el.getAsJsonObject(), "idForSU");
            Envelope e = ownEnvelope(u, id);
            if (e == null) {
                results.put(String.valueOf(id), processing(null, SIGN_ENVELOPE_NOT_FOUND));
            } else if (reject ? !"PENDING".equals(e.status) : isPending(e)) {
                results.put(id, processing(e.status, WRONG_STATUS));
            } else {
                if (reject) {
                    e.status = "REJECTED";
                    e.statusModified = now;
                } else {
                    e.archived = true;
                }
                results.put(id, processing(e.status, OK));
            }
        }
        return envelopeResults(results, null);
    }

    /** POST signEnvelopes: a PDF the user uploads to have it signed. */
    private JsonObject createEnvelope(User u, JsonObject req, long now) {
        String name = Json.str(req, "documentFileName");
        String content = Json.str(req, "documentContentBase64");
        JsonObject pos = Json.obj(req, "visibleSignaturePosition");
        if (!PDF_SIGNATURE_TYPE.equals(Json.str(req, "signatureType"))) {
            return Json.error(WRONG_SIGNATURE_TYPE, "Only " + PDF_SIGNATURE_TYPE + " is supported");
        }
        if (Json.str(req, "signatureProfile") == null) {
            return Json.error(BAD_REQUEST, "signatureProfile is required");
        }
        if (name == null || !name.toLowerCase(Locale.ROOT).endsWith(".pdf") || name.contains("/") || name.length() > 200) {
            return Json.error(WRONG_FILE_NAME, "The file name must end with .pdf");
        }
        byte[] pdf;
        try {
            pdf = Base64.getMimeDecoder().decode(content == null ? "" : content);
        } catch (IllegalArgumentException e) {
            return Json.error(FILE_CONTENT_INVALID, "The content is not Base64");
        }
        if (pdf.length > MAX_FILE_BYTES) {
            return Json.error(FILE_TOO_LARGE, "The file is larger than " + MAX_FILE_BYTES + " bytes");
        }
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-") || !text.contains("%%EOF")) {
            return Json.error(FILE_CONTENT_INVALID, "The content is not a PDF");
        }
        if (text.contains("EICAR-STANDARD-ANTIVIRUS-TEST-FILE")) {
            return Json.error(VIRUS_IN_DOCUMENT, "The document contains a virus");
        }
        String corner = Json.str(pos, "corner");
        if (corner == null || !Set.of("UPPER_LEFT", "UPPER_RIGHT", "LOWER_LEFT", "LOWER_RIGHT").contains(corner)) {
            return Json.error(SIGNATURE_PLACEMENT_INVALID, "The signature corner is not valid");
        }
        int page = pos.has("pageNumber") && !pos.get("pageNumber").isJsonNull() ? pos.get("pageNumber").getAsInt() : 1;
        int pages = Media.pageCount(text);
        if (page < 1 || (pages > 0 && page > pages)) {
            return Json.error(PAGE_NUMBER_INVALID, "The page number is not in the document");
        }
        String email = Json.str(Json.obj(u.client, "contact"), "email");
        if (email == null || email.isBlank()) {
            return Json.error(EMAIL_NOT_FOUND, "The signed document is sent by e-mail, and the profile has none");
        }
        String position = page + ":" + corner;
        byte[] digest = Ocra.sha256(pdf);
        for (Envelope other : store.envelopes.values()) {
            if (other.owner == u && "PENDING".equals(other.status) && position.equals(other.signaturePosition)
                    && other.pdf != null && java.util.Arrays.equals(digest, Ocra.sha256(other.pdf))) {
                return Json.error(EXTRACT_DATA_TO_SIGN_FAILED, "A signature is already requested at that place");
            }
        }
        Envelope e = new Envelope();
        do {
            e.id = "env-" + Store.digits(8);
        } while (store.envelopes.containsKey(e.id));
        e.owner = u;
        e.title = name.substring(0, name.length() - 4);
        e.description = "Uploaded by " + u.halAlias();
        e.kind = "pdf";
        e.pdf = pdf;
        e.fileName = name;
        e.requestType = "SIGN";
        e.sru = store.selfSru;
        e.confirmationLevel = "MOBILE_TOKEN";
        e.status = "PENDING";
        e.created = now;
        e.statusModified = now;
        e.expires = now + 7L * 24 * 3600 * 1000;
        e.signaturePosition = position;
        store.envelopes.put(e.id, e);
        return Json.ok(Json.of("idForSU", e.id));
    }

    private static String groupStatus(List<Envelope> members) {
        Set<String> st = new LinkedHashSet<>();
        members.forEach(m -> st.add(m.status));
        return st.contains("PENDING") ? "PENDING" : st.contains("CONFIRMED") ? "CONFIRMED" : st.isEmpty() ? "PENDING" : st.iterator().next();
    }

    private List<Envelope> members(Group g) {
        List<Envelope> r = new ArrayList<>();
        for (Envelope e : store.envelopes.values()) {
            if (g.id.equals(e.groupId)) {
                r.add(e);
            }
        }
        return r;
    }

    /** GET signEnvelopeGroups/{id}: ConfirmationRequest */
    private JsonObject group(User u, String id) {
        Group g = store.groups.get(id);
        if (g == null || g.owner != u) {
            return Json.error(SIGN_ENVELOPE_GROUP_NOT_FOUND, "Sign envelope group not found");
        }
        List<Envelope> members = members(g);
        JsonArray envs = new JsonArray();
        long modified = g.created;
        for (Envelope e : members) {
            envs.add(Json.of("idforSU", e.id, "status", e.status, "title", e.title,
                    "visualizationBytesBase64", e.html == null ? null : Base64.getEncoder().encodeToString(e.html.getBytes(StandardCharsets.UTF_8)),
                    "documents", files(e)));
            modified = Math.max(modified, e.statusModified);
        }
        Sru s = store.srus.get(g.sru);
        return Json.ok(Json.of("confirmationLevel", g.confirmationLevel, "consents", new JsonArray(),
                "createdTimestamp", g.created, "expirationTimestamp", g.expires, "onBehalfOf", company(g.onBehalfOf),
                "sdkCommunicator", false, "signEnvelopes", envs, "signRequesterUser", sruJson(g.sru),
                "sruApplicationId", s == null ? null : s.applicationId, "status", groupStatus(members),
                "statusModifiedTimestamp", modified, "title", g.title));
    }

    /** GET confirmationEntries: envelopes and groups not yet archived nor signed or rejected (those are in the archive), newest first. */
    private JsonObject confirmationEntries(User u) {
        List<JsonObject> entries = new ArrayList<>();
        Set<String> sruIds = new LinkedHashSet<>();
        Set<String> done = Set.of("CONFIRMED", "REJECTED");
        for (Envelope e : store.envelopes.values()) {
            if (e.owner != u || e.archived || e.groupId != null || done.contains(e.status)) {
                continue;
            }
            Sru s = store.srus.get(e.sru);
            sruIds.add(e.sru);
            entries.add(Json.of("consents", e.consents.deepCopy(), "createdTimestamp", e.created,
                    "expirationTimestamp", e.expires, "id", e.id, "onBehalfOf", company(e.onBehalfOf),
                    "signRequesterUserUid", e.sru, "sruApplicationId", s == null ? null : s.applicationId,
                    "status", e.status, "statusModifiedTimestamp", e.statusModified, "title", e.title,
                    "type", "SIGN_ENVELOPE"));
        }
        for (Group g : store.groups.values()) {
            List<Envelope> members = members(g);
            if (g.owner != u || members.stream().allMatch(e -> e.archived || done.contains(e.status))) {
                continue;
            }
            Sru s = store.srus.get(g.sru);
            sruIds.add(g.sru);
            long modified = members.stream().mapToLong(e -> e.statusModified).max().orElse(g.created);
            entries.add(Json.of("consents", new JsonArray(), "createdTimestamp", g.created,
                    "expirationTimestamp", g.expires, "id", g.id, "onBehalfOf", company(g.onBehalfOf),
                    "signRequesterUserUid", g.sru, "sruApplicationId", s == null ? null : s.applicationId,
                    "status", groupStatus(members), "statusModifiedTimestamp", modified, "title", g.title,
                    "type", "SIGN_ENVELOPE_GROUP"));
        }
        entries.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdTimestamp").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        entries.forEach(list::add);
        JsonArray srus = new JsonArray();
        for (String id : sruIds) {
            JsonObject s = sruJson(id);
            if (s != null) {
                srus.add(s);
            }
        }
        return Json.ok(Json.of("confirmationEntries", list, "signRequesterUsers", srus,
                "unreadNotificationsCount", store.unreadCount(u)));
    }

    /** GET archive/documents[/requesttypes/{types}]: archived or finished requests, newest first. */
    private JsonObject archive(User u, String typesParam) {
        Set<String> types = null;
        if (typesParam != null) {
            types = new LinkedHashSet<>();
            for (String t : java.net.URLDecoder.decode(typesParam, StandardCharsets.UTF_8).split(",")) {
                String k = t.trim().toUpperCase(Locale.ROOT);
                if (!Set.of("LOGIN", "AUTHENTICATE", "SIGN", "PROFILE").contains(k)) {
                    return Json.error(NOT_PARSEABLE_REQUEST_TYPES, "Unknown request type: " + t.trim());
                }
                types.add(k);
                if (k.equals("LOGIN")) {
                    types.add("AUTHENTICATE");
                }
            }
        }
        List<Envelope> found = new ArrayList<>();
        for (Envelope e : store.envelopes.values()) {
            if (e.owner == u && (e.archived || !isPending(e)) && (types == null || types.contains(e.requestType))) {
                found.add(e);
            }
        }
        found.sort(Comparator.comparingLong((Envelope e) -> e.statusModified).reversed());
        JsonArray docs = new JsonArray();
        found.forEach(e -> docs.add(signingRequest(e)));
        return Json.ok(Json.of("documents", docs, "unreadNotificationsCount", store.unreadCount(u)));
    }

    /** GET signerUser/certificates[?signEnvelopeIdForSU=]: the valid certificates (those fit for that envelope). */
    private JsonObject certificates(Call c, long now) {
        String envelopeId = c.query.get("signEnvelopeIdForSU");
        User u = auth(c, now, envelopeId == null ? AUTHORIZED : DETAIL).registration.user;
        Envelope e = null;
        if (envelopeId != null) {
            e = ownEnvelope(u, envelopeId);
            if (e == null) {
                return Json.error(SIGN_ENVELOPE_NOT_FOUND, "Sign envelope not found");
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement el : u.certificates) {
            JsonObject info = el.getAsJsonObject().getAsJsonObject("certificateInfo");
            long from = info.has("validFrom") ? info.get("validFrom").getAsLong() : 0;
            long to = info.has("validTo") ? info.get("validTo").getAsLong() : Long.MAX_VALUE;
            if (now < from || now >= to) {
                continue;
            }
            if (e != null && "QUALIFIED_CERT".equals(e.confirmationLevel)) {
                String owner = Json.str(info, "ownerType");
                String tax = Json.str(Json.obj(info, "company"), "taxNumber");
                boolean fits = e.onBehalfOf == null ? "PERSONAL".equals(owner)
                        : "COMPANY".equals(owner) && e.onBehalfOf.equals(tax);
                if (!fits) {
                    continue;
                }
            }
            out.add(el.deepCopy());
        }
        return Json.ok(out);
    }

    /** GET pdfs/{contextId}: the PDF of a request (token in the header or in the auth parameter). */
    private Reply pdf(Call c, String id, long now) {
        User u = auth(c, now, ANY).registration.user;
        Envelope e = ownEnvelope(u, id);
        if (e == null || e.pdf == null) {
            return Reply.json(404, Json.error(NOT_FOUND, "No PDF for " + id));
        }
        return new Reply(200, "application/pdf", e.pdf);
    }

    // ---------------------------------------------------------------- notifications

    private JsonObject signRequestInfo(Notification n) {
        return Json.of("createdTimestamp", n.created, "idForSU", n.id, "message", n.message,
                "onBehalfOfCTaxNo", n.onBehalfOf, "sruUUID", n.sru, "status", n.read ? "READ_BY_USER" : "SENT_TO_USER",
                "title", n.title);
    }

    private JsonObject notificationsResponse(List<Notification> list) {
        list.sort(Comparator.comparingLong((Notification n) -> n.created).reversed());
        JsonArray items = new JsonArray();
        JsonObject srus = new JsonObject();
        for (Notification n : list) {
            items.add(signRequestInfo(n));
            if (n.sru != null && sruJson(n.sru) != null) {
                srus.add(n.sru, sruJson(n.sru));
            }
        }
        return Json.of("sruUuidToSru", srus, "notifications", items);
    }

    /** GET notificationGroups: the user's notifications grouped by requester and company. */
    private JsonObject notificationGroups(User u) {
        Map<String, List<Notification>> byKey = new LinkedHashMap<>();
        for (Notification n : store.notifications.values()) {
            if (n.owner == u) {
                byKey.computeIfAbsent(n.sru + "|" + n.onBehalfOf, k -> new ArrayList<>()).add(n);
            }
        }
        List<JsonObject> groupsList = new ArrayList<>();
        Set<String> sruIds = new LinkedHashSet<>();
        for (List<Notification> ns : byKey.values()) {
            Notification first = ns.get(0);
            long newest = ns.stream().mapToLong(n -> n.created).max().orElse(0);
            boolean unread = ns.stream().anyMatch(n -> !n.read);
            Sru s = first.sru == null ? null : store.srus.get(first.sru);
            Store.Company c = first.onBehalfOf == null ? null : store.companies.get(first.onBehalfOf);
            String title = c != null ? c.name : s != null ? s.company : "OneID";
            if (first.sru != null) {
                sruIds.add(first.sru);
            }
            groupsList.add(Json.of("createdTimestamp", newest, "onBehalfOfCTaxNo", first.onBehalfOf,
                    "sruUUID", first.sru, "status", unread ? "SENT_TO_USER" : "READ_BY_USER", "title", title));
        }
        groupsList.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdTimestamp").getAsLong()).reversed());
        JsonArray groupsJson = new JsonArray();
        groupsList.forEach(groupsJson::add);
        JsonArray srus = new JsonArray();
        sruIds.forEach(id -> {
            JsonObject s = sruJson(id);
            if (s != null) {
                srus.add(s);
            }
        });
        return Json.ok(Json.of("signRequesterUsers", srus, "notificationGroups", groupsJson,
                "unreadNotificationsCount", store.unreadCount(u)));
    }

    /** GET notifications?sruUuid=&onBehalfOfCTaxNo=&sruUuidNull= */
    private JsonObject notifications(User u, Call c) {
        String sru = c.query.get("sruUuid");
        String tax = c.query.get("onBehalfOfCTaxNo");
        String nullParam = c.query.get("sruUuidNull");
        if (nullParam != null && !nullParam.equals("true") && !nullParam.equals("false")) {
            return Json.error(BAD_REQUEST, "sruUuidNull must be true or false");
        }
        boolean sruNull = "true".equals(nullParam);
        List<Notification> list = new ArrayList<>();
        for (Notification n : store.notifications.values()) {
            if (n.owner != u) {
                continue;
            }
            if (sruNull ? n.sru != null : (sru != null && !sru.equals(n.sru))) {
                continue;
            }
            if (tax != null && !tax.equals(n.onBehalfOf)) {
                continue;
            }
            list.add(n);
        }
        return Json.ok(notificationsResponse(list));
    }

    private Notification ownNotification(User u, String id) {
        Notification n = store.notifications.get(id);
        return n != null && n.owner == u ? n : null;
    }

    /** GET notification/{idForSU} */
    private JsonObject notification(User u, String id) {
        Notification n = ownNotification(u, id);
        if (n == null) {
            return Json.error(NOTIFICATION_NOT_FOUND, "Notification not found");
        }
        return Json.ok(notificationsResponse(new ArrayList<>(List.of(n))));
    }

    /** PUT notification/{idForSU}/confirmreading: marks it read; answers the unread count. */
    private JsonObject confirmReading(User u, String id) {
        Notification n = ownNotification(u, id);
        if (n == null) {
            return Json.error(NOTIFICATION_NOT_FOUND, "Notification not found");
        }
        n.read = true;
        return Json.ok(Json.of("unreadNotificationsCount", store.unreadCount(u)));
    }
}
