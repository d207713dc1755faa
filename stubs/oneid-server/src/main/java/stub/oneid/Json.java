// Stand-in for the OneID server (stubs/oneid-server): JSON helpers (Gson) and the ApiResult envelope
// {code, message, payload, otpVerificationRemainingAttempts} that the app's DTOs read.
package stub.oneid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    static String str(JsonObject o, String key) {
        return str(o, key, null);
    }

    static String str(JsonObject o, String key, String def) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return def;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() && o.get(key).getAsBoolean();
    }

    /** An ApiResult: code 0 is OK; attempts is null unless an OTP was checked. */
    static JsonObject result(int code, String message, JsonElement payload, Integer attempts) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        if (payload != null) {
            r.add("payload", payload);
        }
        if (attempts != null) {
            r.addProperty("otpVerificationRemainingAttempts", attempts);
        }
        return r;
    }

    static JsonObject ok(JsonElement payload) {
        return result(0, "OK", payload, null);
    }

    static JsonObject error(int code, String message) {
        return result(code, message, null, null);
    }

    static JsonObject of(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) {
                continue;
            }
            if (v instanceof JsonElement je) {
                o.add((String) kv[i], je);
            } else if (v instanceof Number n) {
                o.addProperty((String) kv[i], n);
            } else if (v instanceof Boolean b) {
                o.addProperty((String) kv[i], b);
            } else {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }
}
