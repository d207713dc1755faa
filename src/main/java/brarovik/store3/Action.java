/*
 * Declares a single execute operation with no arguments or result; Task extends it.
 */
package brarovik.store3;

public interface Action {
    void execute();
}
