/*
 * Adds to Parameters one accessor that returns a RequestInvoker.
 */
package brarovik.keys;

public abstract interface KeyParameters extends Parameters
{
  RequestInvoker getParameters();
}
