package brarovik.lifecycle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStore;

import brarovik.annotation3.MainThread;
import brarovik.annotation3.NonNull;

/**
 * Class to retrieve a {@link ViewModelStore} from low-level framework classes, such as
 * {@link Fragment} and {@link f}.
 */
@Deprecated
public class ViewModelStores {

    private ViewModelStores() {
    }

    /**
     * Returns the {@link ViewModelStore} associated with the given fragment.
     * @deprecated replace usages of this deprecated {@link ViewModelStores#of(Fragment)} with
     * {@link Fragment#getViewModelStore()}
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    @MainThread
    @NonNull
    public static ViewModelStore of(@NonNull Fragment fragment) {
        return fragment.getViewModelStore();
    }

    /**
     * Returns the {@link ViewModelStore} associated with the given activity.
     *
     * @deprecated replace usages of this deprecated {@link ViewModelStores#of(f)} with
     * {@link f#getViewModelStore()}
     */
    @SuppressWarnings("deprecation")
    @Deprecated
    @MainThread
    @NonNull
    public static ViewModelStore of(@NonNull FragmentActivity activity) {
        return activity.getViewModelStore();
    }
}
