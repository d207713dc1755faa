package brarovik.rx;

import brarovik.backpressure.TypeMarker;
import brarovik.helpers.ObjectHelper;
import brarovik.reactive.Disposable;
import brarovik.reactive.Notification;
import brarovik.reactive.Observer2;
import brarovik.reactive.SingleObserver;
import brarovik.subscriptions.Subscription;

/**
 * Wraps every signal in a Notification passed to downstream.onNext. Completion and errors become
 * ordinary items.
 */
@TypeMarker
public final class NotificationObserver<T> implements Observer2<T>, SingleObserver<T>, Disposable, Subscription {
    public final Observer2<? super Notification<T>> downstream;

    public Subscription upstream;

    public NotificationObserver(Observer2<? super Notification<T>> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onComplete() {
        downstream.onNext(Notification.createOnComplete());
    }

    @Override
    public void onError(Throwable e) {
        downstream.onNext(Notification.createOnError(e));
    }

    @Override
    public void onNext(T value) {
        downstream.onNext(Notification.createOnNext(value));
    }

    @Override
    public void onSubscribe(Subscription d) {
        // The subscription is stored and forwarded only when ObjectHelper.validate accepts it.
        if (ObjectHelper.validate(upstream, d)) {
            upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        // Throws if called before onSubscribe, while upstream is still null.
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
