/*
 * Reads a JSON byte payload into a session response in two passes. A typed Gson pass fills the
 * status, identifier, credential and profile-list fields, and an untyped pass over the same text
 * builds the two PushMessage profiles with parseProfile. Getters expose the parsed values, and the
 * build methods turn a profile's encoded data and format into a Packet. Every method reads and
 * rewrites the static guardCounter and guardIndex modulo 128, so that state is shared by all
 * instances and threads. The profile getters and builders only see profiles after parse has filled
 * them, and clearCredentials drops the three credential strings.
 */
package util.session.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import brarovik.codec.ByteCodec;
import brarovik.ik.c;
import com.google.gson.JsonSyntaxException;
import brarovik.notice.PushMessage;

import com.google.gson.JsonArray;
import util.headers.Packet;

/**
 * Instances are normally built by parse rather than by calling the constructor directly.
 */
public class SessionResponse {
    // Counters that drive the obfuscated control flow; some parity states deliberately throw.
    private static int guardCounter = 1;
    private static int guardIndex;

    // Key used by decodeString.
    private static long stringKey = 4302400665988665071L;
    /**
     * Gson runs the implicit no-arg constructor, so this initializer survives when the payload
     * lacks the key, leaving -1 to mark a missing status.
     */
    @c
        (ˏ = "statusCode")
    private int statusCode = -1;

    @c
        (ˏ = "statusDescription")
    private String statusDescription;

    @c
        (ˏ = "clientId")
    private String clientId;

    @c
        (ˏ = "formatStatusCode")
    private int formatStatusCode = 0;

    @c
        (ˏ = "formatStatusDescription")
    private String formatStatusDescription = decodeString("").intern();

    @c
        (ˏ = "authToken")
    private String authToken;

    @c
        (ˏ = "sessionCredentials")
    private String sessionCredentials;

    /**
     * A primitive, so a payload without this key leaves it false.
     */
    @c
        (ˏ = "messagesPending")
    private boolean messagesPending;

    /**
     * Holds the raw array and is only turned into strings when getNotificationProfileNames is
     * called.
     */
    @c
        (ˏ = "notificationProfiles")
    private JsonArray notificationProfiles;

    /**
     * parse assigns these from the untyped map after the typed pass has built the instance.
     */
    private PushMessage primaryProfile;
    private PushMessage secondaryProfile;

    /**
     * The bytes become a String with the platform default charset, and the same text is parsed
     * twice: once into this class and once into a generic map. Malformed JSON surfaces as
     * JsonSyntaxException. An empty payload makes Gson return null, so the entrySet call on the
     * map fails.
     */
    public static SessionResponse parse(byte[] data) throws JsonSyntaxException {
        SessionResponse response = new com.google.gson.Gson().fromJson(new String(data), SessionResponse.class);
        // In this untyped form Gson turns nested objects into Map instances and every JSON number
        // into Double, which parseProfile relies on when it casts.
        Map values = (Map) (new com.google.gson.Gson().fromJson(new String(data), (new com.google.gson.reflect.TypeToken<Map<String, Object>>() {
        }.getType())));
        Iterator iterator = values.entrySet().iterator();

        while (iterator.hasNext()) {
            int step = guardIndex + 5;
            guardCounter = step % 128;
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            // This check and the next are separate ifs, not else-if, so each entry is tested
            // against both keys.
            if (key.equals(decodeString("").intern())) {
                int secondaryStep = guardIndex + 61;
                guardCounter = secondaryStep % 128;
                // The entry's value must be a JSON object, because parseProfile casts it to Map.
                response.secondaryProfile = parseProfile(entry);
                if (secondaryStep % 2 == 0) {
                    Objects.requireNonNull((Object) null);
                }

                guardCounter = (guardIndex + 23) % 128;
            }

            if (key.equals(decodeString("").intern())) {
                guardIndex = (guardCounter + 59) % 128;
                response.primaryProfile = parseProfile(entry);
            }
        }

        guardIndex = (guardCounter + 13) % 128;
        return response;
    }

    /**
     * Copies up to six known keys from a nested JSON object into a new PushMessage. A key that is
     * absent leaves that PushMessage field at its default. A key whose value has another JSON type
     * than the cast expects throws ClassCastException.
     */
    private static PushMessage parseProfile(Map.Entry<String, Object> entry) {
        PushMessage profile = new PushMessage();
        Map values = (Map) entry.getValue();
        if (values.containsKey(decodeString("").intern())) {
            profile.name = (String) values.get(decodeString("").intern());
            guardCounter = (guardIndex + 1) % 128;
        }

        if (values.containsKey(decodeString("").intern())) {
            int counter = guardCounter;
            guardIndex = (counter + 31) % 128;
            profile.label = (String) values.get(decodeString("").intern());
            guardIndex = (guardCounter + 73) % 128;
        }

        if (values.containsKey(decodeString("").intern())) {
            int step = guardIndex + 23;
            guardCounter = step % 128;
            String key = decodeString("").intern();
            // JSON true and false arrive as Boolean in the untyped map, so the cast unboxes them
            // directly.
            profile.enabled = (Boolean) values.get(key);
            if (step % 2 == 0) {
                Objects.requireNonNull((Object) null);
            }
        }

        if (values.containsKey(decodeString("").intern())) {
            profile.encodedData = (String) values.get(decodeString("").intern());
            guardIndex = (guardCounter + 123) % 128;
        }

        if (values.containsKey(decodeString("").intern())) {
            int step = guardIndex + 11;
            guardCounter = step % 128;
            profile.dataFormat = (String) values.get(decodeString("").intern());
            if (step % 2 == 0) {
                Objects.requireNonNull((Object) null);
            }
        }

        if (values.containsKey(decodeString("").intern())) {
            guardCounter = (guardIndex + 107) % 128;
            // The untyped map stores numbers as Double, so the value is truncated toward zero:
            // 1.5E12 becomes 1500000000000 and 12.9 becomes 12.
            profile.timestamp = ((Double) values.get(decodeString("").intern())).longValue();
            guardIndex = (guardCounter + 61) % 128;
        }

        return profile;
    }

    // Decodes an obfuscated string: each char is XORed with its position times the first char and the key.
    private static String decodeString(String encoded) {
        char[] source = null;
        if (encoded != null) {
            guardIndex = (guardCounter + 47) % 128;
            source = encoded.toCharArray();
        }

        char first = source[0];
        char[] decoded = new char[source.length - 1];
        int index = 1;

        while (true) {
            if (index >= source.length) {
                String result = new String(decoded);
                int step = guardCounter + 35;
                guardIndex = step % 128;
                if (step % 2 != 0) {
                    Objects.requireNonNull((Object) null);
                }

                return result;
            }

            // index * first is an int that widens to long when XORed with stringKey. The int cast
            // and then the char cast keep only the low 16 bits of that long.
            decoded[index - 1] = (char) (int) (source[index] ^ index * first ^ stringKey);
            ++index;
        }
    }

    /**
     * Returns -1 when the payload carried no statusCode.
     */
    public int getStatusCode() {
        int step = guardCounter + 121;
        int index = guardIndex = step % 128;
        int statusCode = this.statusCode;
        int next = index + 29;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            Objects.requireNonNull((Object) null);
        }

        return statusCode;
    }

    /**
     * Returns 0 when the payload carried no formatStatusCode, from the field initializer.
     */
    public int getFormatStatusCode() {
        int step = guardIndex + 35;
        int counter = step % 128;
        guardCounter = counter;
        int formatStatusCode = this.formatStatusCode;
        int next = counter + 85;
        guardIndex = next % 128;
        if (next % 2 != 0) {
            Objects.requireNonNull((Object) null);
        }

        return formatStatusCode;
    }

    public String getStatusDescription() {
        int step = guardCounter + 49;
        int index = guardIndex = step % 128;
        String statusDescription = this.statusDescription;
        int next = index + 17;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            Objects.requireNonNull((Object) null);
        }

        return statusDescription;
    }

    public String getFormatStatusDescription() {
        int step = guardCounter + 81;
        guardIndex = step % 128;
        if (step % 2 != 0) {
            Objects.requireNonNull((Object) null);
        }

        return this.formatStatusDescription;
    }

    /**
     * Returns null, not an empty list, when the JSON had no notificationProfiles, so callers can
     * tell a missing array from an empty one. Each element must be a JSON primitive, because
     * getAsString throws UnsupportedOperationException on objects and arrays.
     */
    public List<String> getNotificationProfileNames() {
        int step = guardCounter + 79;
        guardIndex = step % 128;
        if (step % 2 != 0) {
            Objects.requireNonNull((Object) null);
        }

        if (this.notificationProfiles == null) {
            return null;
        }

        List<String> names = new ArrayList<>();
        int position = 0;
        while (position < this.notificationProfiles.size()) {
            int loopStep = guardIndex + 51;
            guardCounter = loopStep % 128;
            if (loopStep % 2 != 0) {
                names.add(this.notificationProfiles.get(position).getAsString());
                position++;
                continue;
            }

            names.add(this.notificationProfiles.get(position).getAsString());
            position += 14;
        }

        int next = guardIndex + 23;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            int fault = 71 / 0;
        }

        return names;
    }

    /**
     * Stays null until parse has seen the matching key in the payload.
     */
    public PushMessage getPrimaryProfile() {
        int counter = guardCounter;
        int step = counter + 61;
        guardIndex = step % 128;
        if (step % 2 != 0) {
            Objects.requireNonNull((Object) null);
        }

        PushMessage primaryProfile = this.primaryProfile;
        guardIndex = (counter + 41) % 128;
        return primaryProfile;
    }

    public PushMessage getSecondaryProfile() {
        int step = guardIndex + 107;
        int counter = step % 128;
        guardCounter = counter;
        PushMessage secondaryProfile = this.secondaryProfile;
        int next = counter + 5;
        guardIndex = next % 128;
        if (next % 2 != 0) {
            Objects.requireNonNull((Object) null);
        }

        return secondaryProfile;
    }

    /**
     * Decodes the primary profile's encodedData with ByteCodec and pairs it with its dataFormat.
     * Each of the two values stays null on its own when the profile or that field is missing, and
     * the builder receives those nulls as they are.
     */
    public Packet buildPrimaryRequest() {
        byte[] data = null;
        String dataFormat = null;
        PushMessage profile = this.primaryProfile;
        if (profile != null) {
            int step = guardIndex + 25;
            guardCounter = step % 128;
            if (step % 2 == 0) {
                int fault = 64 / 0;
            }

            if (profile.encodedData != null) {
                data = ByteCodec.decode(profile.encodedData);
                guardCounter = (guardIndex + 13) % 128;
            }
        }

        // The profile is read a second time for the format, so the format does not depend on
        // whether encodedData was present.
        profile = this.primaryProfile;
        if (profile != null) {
            int counter = guardCounter;
            guardIndex = (counter + 105) % 128;
            String format = profile.dataFormat;
            if (format != null) {
                guardIndex = (counter + 55) % 128;
                guardIndex = (counter + 37) % 128;
                dataFormat = format;
            }
        }

        return (new Packet.PacketBuilder(data, dataFormat)).build();
    }

    /**
     * Mirrors buildPrimaryRequest for the secondary profile: data comes from encodedData through
     * ByteCodec, the format comes from dataFormat, and either may be passed to the builder as
     * null.
     */
    public Packet buildSecondaryRequest() {
        byte[] data = null;
        String dataFormat = null;
        PushMessage profile = this.secondaryProfile;
        if (profile != null) {
            int step = guardIndex + 19;
            int counter = step % 128;
            guardCounter = counter;
            String encodedData = profile.encodedData;
            if (encodedData != null) {
                counter += 63;
                guardIndex = counter % 128;
                data = ByteCodec.decode(encodedData);
                guardIndex = (guardCounter + 5) % 128;
            }
        }

        profile = this.secondaryProfile;
        if (profile != null) {
            int step = guardCounter + 91;
            int index = step % 128;
            guardIndex = index;
            if (step % 2 != 0) {
                Objects.requireNonNull((Object) null);
            }

            String format = profile.dataFormat;
            if (format != null) {
                int next = index + 81;
                guardCounter = next % 128;
                if (next % 2 == 0) {
                    Objects.requireNonNull((Object) null);
                }

                dataFormat = format;
            }
        }

        return (new Packet.PacketBuilder(data, dataFormat)).build();
    }

    /**
     * Encodes with the platform default charset and creates a new array on every call. Returns
     * null when the payload had no authToken or after clearCredentials.
     */
    public byte[] getAuthTokenBytes() {
        int step = guardCounter + 71;
        int index = step % 128;
        guardIndex = index;
        String authToken = this.authToken;
        if (authToken != null) {
            byte[] bytes = authToken.getBytes();
            int next = guardCounter + 27;
            guardIndex = next % 128;
            if (next % 2 != 0) {
                int fault = 49 / 0;
            }

            return bytes;
        }

        int next = index + 123;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            Objects.requireNonNull((Object) null);
        }

        return null;
    }

    /**
     * Same contract as getAuthTokenBytes for clientId: default-charset bytes, or null when the
     * value is absent.
     */
    public byte[] getClientIdBytes() {
        int step = guardCounter + 99;
        int index = step % 128;
        guardIndex = index;
        if (step % 2 != 0) {
            Objects.requireNonNull((Object) null);
        }

        String clientId = this.clientId;
        if (clientId == null) {
            int counter = (index + 25) % 128;
            guardCounter = counter;
            guardIndex = (counter + 1) % 128;
            return null;
        }

        byte[] bytes = clientId.getBytes();
        guardIndex = (guardCounter + 119) % 128;
        return bytes;
    }

    /**
     * Same contract for sessionCredentials: default-charset bytes, or null when absent or cleared.
     */
    public byte[] getSessionCredentialsBytes() {
        int counter = guardCounter;
        int step = counter + 51;
        guardIndex = step % 128;
        if (step % 2 != 0) {
            Objects.requireNonNull((Object) null);
        }

        String sessionCredentials = this.sessionCredentials;
        if (sessionCredentials == null) {
            guardIndex = (counter + 109) % 128;
            return null;
        }

        byte[] bytes = sessionCredentials.getBytes();
        int next = guardIndex + 69;
        guardCounter = next % 128;
        if (next % 2 == 0) {
            Objects.requireNonNull((Object) null);
        }

        return bytes;
    }

    public boolean isMessagesPending() {
        int step = guardIndex + 125;
        guardCounter = step % 128;
        if (step % 2 == 0) {
            Objects.requireNonNull((Object) null);
        }

        return this.messagesPending;
    }

    /**
     * Leaves all three credential fields null, so the three byte getters return null afterwards.
     * The status fields and the profiles are kept.
     */
    public void clearCredentials() {
        int index = guardIndex;
        int step = index + 11;
        guardCounter = step % 128;
        this.authToken = "";
        this.authToken = null;
        this.clientId = "";
        this.clientId = null;
        this.sessionCredentials = "";
        this.sessionCredentials = null;
        if (step % 2 == 0) {
            Objects.requireNonNull((Object) null);
        }

        index += 39;
        guardCounter = index % 128;
    }
}
