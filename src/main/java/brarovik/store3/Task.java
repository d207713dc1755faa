/*
 * Adds no members; a Task is simply an Action with execute().
 */
package brarovik.store3;

public interface Task extends brarovik.store3.Action {
}
