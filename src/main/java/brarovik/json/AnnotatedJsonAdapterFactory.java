/*
 * Turns a Gson @JsonAdapter annotation on a type into a TypeAdapter for that type. create reads
 * the annotation from the requested token's raw type and returns null when it is absent, which
 * lets Gson move on to its other factories. createAdapter builds an instance of the annotation's
 * class through the ConstructorConstructor and adapts it by what it implements. Serializer and
 * deserializer instances are wrapped in a tree adapter, and the result is made null-safe when the
 * annotation asks for it.
 */
package brarovik.json;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.bind.TreeTypeAdapter;

import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

/**
 * @noinspection unchecked
 */
public final class AnnotatedJsonAdapterFactory implements TypeAdapterFactory {

    private final ConstructorConstructor constructorConstructor;

    public AnnotatedJsonAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> targetType) {

        Class<? super T> rawType = targetType.getRawType();
        JsonAdapter annotation = rawType.getAnnotation(JsonAdapter.class);

        if (annotation == null) {
            return null;
        }

        // The cast is unchecked because createAdapter works on wildcard types; the adapter was
        // built for this same token, so the types line up.
        return (TypeAdapter<T>) createAdapter(constructorConstructor, gson, targetType, annotation);
    }

    public TypeAdapter<?> createAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type, JsonAdapter annotation) {

        Class<?> value = annotation.value();
        TypeToken<?> typeToken = TypeToken.get(value);
        // The adapter class is instantiated with the same constructor machinery Gson uses for
        // model objects, so it needs a constructor that machinery can call.
        Object instance = constructorConstructor.get(typeToken).construct();
        TypeAdapter<?> typeAdapter;
        if (instance instanceof TypeAdapter) {
            typeAdapter = (TypeAdapter<?>) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            // A factory may decline the type and return null, which is why the nullSafe wrapping
            // below checks for null first.
            typeAdapter = ((TypeAdapterFactory) instance).create(gson, type);
        } else if (instance instanceof JsonSerializer || instance instanceof JsonDeserializer) {
            JsonSerializer serializer = instance instanceof JsonSerializer
                    ? (JsonSerializer) instance
                    : null;
            JsonDeserializer deserializer = instance instanceof JsonDeserializer
                    ? (JsonDeserializer) instance
                    : null;
            // Only one of the two may be present; the missing half is passed as null.
            typeAdapter = new TreeTypeAdapter<>(serializer, deserializer, gson, type, null);
        } else {
            throw new IllegalArgumentException(
                    "Invalid attempt to bind an instance of "
                            + instance.getClass().getName() + " as a @JsonAdapter for " + type.toString() + ". " +
                            "@JsonAdapter value must be a TypeAdapter, TypeAdapterFactory," +
                            " JsonSerializer or JsonDeserializer.");
        }
        // Gson's annotation defaults nullSafe to true, so adapters are wrapped unless the
        // annotation turns it off.
        if (typeAdapter != null && annotation.nullSafe()) {
            typeAdapter = typeAdapter.nullSafe();
        }

        return typeAdapter;
    }
}
