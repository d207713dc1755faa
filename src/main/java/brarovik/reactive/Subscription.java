/*
 * Lets a subscriber cancel or ask for a count of values.
 */
package brarovik.reactive;

public interface Subscription {

    void cancel();

    void request(long count);
}
