package brarovik.service;

import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;

import java.util.List;
import java.util.concurrent.Callable;

import brarovik.dto.ArchivedDocuments;
import brarovik.dto.DocumentSignRequest;
import brarovik.dto.SignRequesterIdRequest;
import brarovik.dto.SigningRequest;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the screens' document calls of the SDK off the main thread and hands the result, or the error, back on it.
 * The subscriptions belong to the activity, so they end with it.
 */
public class DocumentService {

    public interface Callback<T> {
        /** Exactly one of the two is set. */
        void onResult(T result, Throwable error);
    }

    public void createSignEnvelope(BaseAppCompatActivity activity, DocumentSignRequest request, Callback<SignRequesterIdRequest> callback) {
        // The provider is looked up inside the callable, so on the io thread rather than when this
        // method is called.
        run(activity, () -> activity.getSecurityProvider().createSignEnvelope(request), callback);
    }

    public void fetchAllArchiveDocuments(BaseAppCompatActivity activity, Callback<ArchivedDocuments> callback) {
        run(activity, () -> activity.getSecurityProvider().getArchiveDocuments(), callback);
    }

    /** typeList: the request types joined with ", ", e.g. "login, sign". */
    public void filterArchiveDocuments(BaseAppCompatActivity activity, String typeList, Callback<List<SigningRequest>> callback) {
        // typeList is passed on as is; joining the types is the caller's job.
        run(activity, () -> activity.getSecurityProvider().getFilteredArchiveDocuments(typeList), callback);
    }

    private <T> void run(BaseAppCompatActivity activity, Callable<T> call, Callback<T> callback) {
        // The call runs on the io scheduler and the callback on the main thread. The BiConsumer
        // form of subscribe gives (value, null) on success and (null, error) on failure. A call
        // that returns null reaches the callback as an error, since a Single cannot emit null.
        activity.getCompositeDisposable().add(Single.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult));
    }
}
