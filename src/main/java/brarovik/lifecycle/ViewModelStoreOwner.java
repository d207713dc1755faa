package brarovik.lifecycle;

import brarovik.annotation3.NonNull;

/**
 * A scope that owns {@link ViewModelStore}.
 */
@SuppressWarnings("unused")
public interface ViewModelStoreOwner {

    /**
     * Returns owned {@link ViewModelStore}
     *
     * @return a {@link ViewModelStore}
     */
    @NonNull
    ViewModelStore getViewModelStore();
}
