/*
 * Defines an enum with exactly two constants, EXIT and NONE.
 */
package brarovik.embedded;

public enum ExitMode {
    EXIT,
    NONE
}
