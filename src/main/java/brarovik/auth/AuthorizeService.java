package brarovik.auth;

import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an authorization (network calls to the SDK) on the io scheduler and hands its end to the
 * main thread: onSuccess, or onError with the failure. The subscription is disposed with the
 * activity.
 */
public class AuthorizeService {

    public void authorize(BaseAppCompatActivity activity, Action work, Action onSuccess, Consumer<Throwable> onError) {
        // work runs on an io thread, so it must not touch views; both callbacks run on the main
        // thread and stop once the activity clears its disposables.
        activity.getCompositeDisposable().add(Completable.fromAction(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError));
    }
}
