package brarovik.lifecycle;

import android.view.View;
import android.view.ViewParent;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable;
import androidx.lifecycle.viewmodel.R;

/**
 * A utility class for setting, getting, and traversing the
 * {@link ViewModelStoreOwner} instances moving up the view tree.
 */
public class ViewTreeViewModelStoreOwner {
    private ViewTreeViewModelStoreOwner() {
    }

    /**
     * Returns the {@link ViewModelStoreOwner} for the given view.
     * The resolved {@link ViewModelStoreOwner} is the one tagged on the view itself or,
     * failing that, the first one found among the view's parent views.
     *
     * @param view {@link View} to retrieve the {@link ViewModelStoreOwner} for
     *
     * @return The {@link ViewModelStoreOwner} for the given view, or {@code null} if there isn't
     * any.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static ViewModelStoreOwner getViewModelStoreOwner(@NonNull View view) {
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) view.getTag(
                R.id.view_tree_view_model_store_owner);
        if (viewModelStoreOwner != null) {
            return viewModelStoreOwner;
        } else {
            ViewParent parent = view.getParent();
            while (viewModelStoreOwner == null && parent instanceof View) {
                final View parentView = (View) parent;
                viewModelStoreOwner = (ViewModelStoreOwner) parentView.getTag(
                        R.id.view_tree_view_model_store_owner);
                parent = parentView.getParent();
            }
            return viewModelStoreOwner;
        }
    }

    /**
     * Set the {@link ViewModelStoreOwner} for a view tree. Calls to
     * {@link #getViewModelStoreOwner(View)} for any child views nested under {@code view} will
     * return {@code viewModelStoreOwner}.
     * @param view {@link View} to set the {@link ViewModelStoreOwner} for
     * @param viewModelStoreOwner {@link ViewModelStoreOwner} to set for the view tree
     */
    public static void set(@NonNull View view, @Nullable ViewModelStoreOwner viewModelStoreOwner) {
        view.setTag(R.id.view_tree_view_model_store_owner, viewModelStoreOwner);
    }
}
