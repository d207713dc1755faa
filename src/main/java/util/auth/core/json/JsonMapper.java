/*
 * Serializes objects to JSON through one Gson instance.
 */
package util.auth.core.json;

import com.google.gson.Gson;

/**
 * Writes objects as JSON.
 */
public class JsonMapper {

    private final Gson gson;

    public JsonMapper() {
        this(new Gson());
    }

    /**
     * RequestBuilder.create passes its configured Gson here.
     */
    JsonMapper(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
