/*
 * Declares a single method through which implementers expose their content as a String.
 */
package brarovik.error2;

public abstract interface Textual
{
  public abstract String getText();
}
