package brarovik.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import brarovik.json2.JsonException;
import brarovik.json2.JsonParseException;

/**
 * The JSON mapper of the messages: the fields marked {@code @Expose}, under their {@code @SerializedName}.
 */
public final class Registry {

    private static final Registry JSON_MAPPER = new Registry(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create());

    private final Gson gson;

    private Registry(Gson gson) {
        this.gson = gson;
    }

    public static Registry jsonMapper() {
        return JSON_MAPPER;
    }

    public <T> T parse(String json, Class<T> type) throws JsonException {
        try {
            return gson.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            // Gson's own parse error is rethrown as this package's JsonParseException, with Gson's
            // error kept as the cause.
            throw new JsonParseException(e);
        }
    }

    public String serialize(Object value) {
        return gson.toJson(value);
    }
}
