/*
 * Callbacks for a subscription, each value, and completion or an error.
 */
package brarovik.reactive;

public interface Subscriber<T> {

    void onComplete();

    void onNext(T value);

    void onSubscribe(Subscription subscription);

    void onError(Throwable throwable);
}
