/*
 * Joins a subscriber of T and a publisher of R in one type.
 */
package brarovik.reactive;

public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {

}
