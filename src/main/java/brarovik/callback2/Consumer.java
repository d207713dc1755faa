/*
 * Callback whose single method takes another Consumer as its argument.
 */
package brarovik.callback2;

public interface Consumer {
	void accept(Consumer item);
}
