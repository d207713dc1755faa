/*
 * Word sequence contract: an int array plus a separate length.
 */
package brarovik.numeric;

public interface Words {

    public int[] getWords();

    public int getLength();

}
