package util.auth.core.json;

import com.google.gson.GsonBuilder;

import brarovik.json.JsonKey;

/**
 * Builds the JSON mapper of the session requests: {@link #configure()} names each field by its
 * {@link JsonKey} (name, else value, else the field's own name).
 */
public class RequestBuilder {

    private final GsonBuilder builder = new GsonBuilder();

    public RequestBuilder configure() {
        builder.setFieldNamingStrategy(field -> {
            JsonKey key = field.getAnnotation(JsonKey.class);
            if (key == null) {
                return field.getName();
            }
            // Empty strings count as unset: name wins, then value, then the field name. Example:
            // @JsonKey(value = "id") on field userId writes "id".
            return !key.name().isEmpty() ? key.name() : !key.value().isEmpty() ? key.value() : field.getName();
        });
        return this;
    }

    public RequestBuilder excludeFieldsWithModifiers(int... modifiers) {
        builder.excludeFieldsWithModifiers(modifiers);
        return this;
    }

    public JsonMapper create() {
        return new JsonMapper(builder.create());
    }
}
