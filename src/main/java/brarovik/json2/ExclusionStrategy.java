/*
 * Two predicates that return true when a given field or class should be skipped.
 */
package brarovik.json2;

public interface ExclusionStrategy {

   boolean shouldSkipField(FieldInfo f);

   boolean shouldSkipClass(Class<?> clazz);
}
