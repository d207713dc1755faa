/*
 * One-method interface exposing a text label.
 */
package brarovik.runtime;

public interface Labeled {
    String getLabel();
}
