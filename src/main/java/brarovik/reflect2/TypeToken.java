package brarovik.reflect2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import brarovik.cipher2.IntOps;
import brarovik.nullcheck.NullChecks;

import util.app.core.reflect.Types;

/**
 * Holds a generic type {@code T}, either captured from the type argument of a subclass or taken
 * from a given {@link Type}.
 *
 * @param <T> the referent type
 */
public class TypeToken<T> {
  private static char[] decodeTable = {};
  private static char decodeKey = '\u0004';

  /** The runtime type encapsulated in this {@code TypeToken<T>} */
  public final Type runtimeType;

  /** Cached raw class of {@link #runtimeType} */
  public final Class<? super T> rawType;

  public final int hash;

  /** Constructor for use by subclasses. */
  public TypeToken() {
    runtimeType = captureSuperType(getClass());
    rawType = (Class<? super T>) Types.rawTypeOf(runtimeType);
    hash = runtimeType.hashCode();
  }

  public TypeToken(Type type) {
    runtimeType = Types.canonicalize(NullChecks.checkNotNull(type));
    rawType = (Class<? super T>) Types.rawTypeOf(runtimeType);
    hash = runtimeType.hashCode();
  }

  /** Returns the captured type from the superclass's type parameter */
  public static Type captureSuperType(Class<?> c) {
    Type superclass = c.getGenericSuperclass();
    // the superclass carries no type argument
    if (superclass instanceof Class) {
      throw new RuntimeException(decode((byte) 51, 23, "").intern());
    }
    return Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
  }

  public static <T> TypeToken<T> of(Class<T> c) {
    return new TypeToken<T>(c);
  }

  public static TypeToken<?> fromType(Type t) {
    return new TypeToken<>(t);
  }

  public final Type getRuntimeType() {
    return runtimeType;
  }

  public final Class<? super T> getRawType() {
    return rawType;
  }

  @Override
  public final boolean equals(Object that) {
    if ((that instanceof TypeToken)) {
      return Types.typesEqual(runtimeType, ((TypeToken) that).runtimeType);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return hash;
  }

  @Override
  public final String toString() {
    return Types.typeToString(runtimeType);
  }

  /** Decodes an obfuscated string pair by pair through the lookup table. */
  private static String decode(byte shift, int length, String encoded) {
    char[] chars = encoded != null ? encoded.toCharArray() : null;
    char[] table = decodeTable;
    char key = decodeKey;
    char[] out = new char[length];
    int pos = 0;
    if (length % 2 != 0) {
      length--;
      out[length] = (char) (chars[length] - shift);
    }
    if (length > 1) {
      while (pos < length) {
        char first = chars[pos];
        char second = chars[pos + 1];
        if (first == second) {
          out[pos] = (char) (first - shift);
          out[pos + 1] = (char) (second - shift);
        } else {
          int row1 = IntOps.rowOf(first, key);
          int column1 = IntOps.columnOf(first, key);
          int row2 = IntOps.rowOf(second, key);
          int column2 = IntOps.columnOf(second, key);
          if (column1 == column2) {
            int nextRow1 = IntOps.next(row1, key);
            int nextRow2 = IntOps.next(row2, key);
            out[pos] = table[IntOps.indexOf(nextRow1, column1, key)];
            out[pos + 1] = table[IntOps.indexOf(nextRow2, column2, key)];
          } else if (row1 == row2) {
            int nextColumn1 = IntOps.next(column1, key);
            int nextColumn2 = IntOps.next(column2, key);
            out[pos] = table[IntOps.indexOf(row1, nextColumn1, key)];
            out[pos + 1] = table[IntOps.indexOf(row2, nextColumn2, key)];
          } else {
            out[pos] = table[IntOps.indexOf(row1, column2, key)];
            out[pos + 1] = table[IntOps.indexOf(row2, column1, key)];
          }
        }
        pos += 2;
      }
    }
    return new String(out);
  }
}
