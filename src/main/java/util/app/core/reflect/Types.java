/*
 * Thin static delegates to Gson's internal $Gson$Types helpers for canonicalizing, comparing,
 * printing and finding the raw class of reflective types.
 */
package util.app.core.reflect;

import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;

/**
 * Static methods for working with types, over Gson's own.
 */
public final class Types {

    /**
     * The private constructor keeps this a holder of static methods only.
     */
    private Types() {
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Class<?> rawTypeOf(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
