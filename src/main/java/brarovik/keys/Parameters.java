/*
 * Declares no members; KeyParameters extends it and adds an accessor.
 */
package brarovik.keys;

public abstract interface Parameters
{
}
