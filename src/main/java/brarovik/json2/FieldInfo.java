/*
 * Holds one reflected field, which Preconditions.checkNotNull checks for null before it is stored.
 */
package brarovik.json2;

import java.lang.reflect.Field;

import brarovik.checks.Preconditions;

/**
 * Wraps a reflected field.
 */
public final class FieldInfo {

   private final Field field;

   public FieldInfo(final Field field) {
      Preconditions.checkNotNull(field);
      this.field = field;
   }

}
