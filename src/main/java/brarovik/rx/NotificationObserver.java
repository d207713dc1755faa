/*
 * Turns each upstream signal into a Notification item for the downstream observer. Values become
 * onNext notifications, and a completion or an error becomes one final notification followed by
 * onComplete, so downstream never receives onError. It also serves as the downstream's Disposable,
 * passing dispose and isDisposed calls to the upstream.
 */
package brarovik.rx;

import brarovik.backpressure.TypeMarker;
import io.reactivex.Notification;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

@TypeMarker
public final class NotificationObserver<T> implements Observer<T>, Disposable {
    public final Observer<? super Notification<T>> downstream;

    public Disposable upstream;

    public NotificationObserver(Observer<? super Notification<T>> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onComplete() {
        downstream.onNext(Notification.createOnComplete());
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onNext(Notification.createOnError(e));
        downstream.onComplete();
    }

    @Override
    public void onNext(T value) {
        downstream.onNext(Notification.createOnNext(value));
    }

    @Override
    public void onSubscribe(Disposable d) {
        // validate refuses a null or a second Disposable and disposes the extra one, so
        // downstream.onSubscribe runs at most once and the first upstream is kept.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
