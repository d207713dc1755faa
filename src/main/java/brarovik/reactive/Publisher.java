/*
 * Lets a subscriber register to receive values of type T.
 */
package brarovik.reactive;

public interface Publisher<T> {
    void subscribe(Subscriber<? super T> subscriber);
}
