package brarovik.lifecycle;

import android.view.View;
import android.view.ViewParent;

import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable;
import androidx.lifecycle.runtime.R;

/**
 * A utility class for setting, getting, and traversing the lifecycle moving up the view tree.
 */
public class ViewTreeLifecycleOwner {

    private ViewTreeLifecycleOwner() {
    }

    /**
     * Set the lifecycle owner for a view tree. Calls to {@link #get(View)} for any
     * child views nested under {@code view} will return {@code lifecycleOwner}.
     * @param view {@link View} to set the {@link LifecycleProvider} for
     * @param lifecycleOwner {@link LifecycleProvider} to set for the view tree
     */
    public static void set(@NonNull View view, @Nullable LifecycleProvider lifecycleOwner) {
        view.setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner);
    }

    /**
     *  Returns the {@link LifecycleProvider} for a given view by checking each of its ancestor
     *  views' {@link #set(View, LifecycleProvider) tagged} {@link LifecycleProvider}.
     *
     *  @param view {@link View} to retrieve the {@link LifecycleProvider} for
     *  @return The {@link LifecycleProvider} for the given view, or {@code null} if there isn't
     *  one set.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static LifecycleProvider get(@NonNull View view) {
        LifecycleProvider lifecycleOwner = (LifecycleProvider) view.getTag(
                R.id.view_tree_lifecycle_owner);
        if (lifecycleOwner != null) {
            return lifecycleOwner;
        } else {
            ViewParent parent = view.getParent();
            while (lifecycleOwner == null && parent instanceof View) {
                final View parentView = (View) parent;
                lifecycleOwner = (LifecycleProvider) parentView.getTag(
                        R.id.view_tree_lifecycle_owner);
                parent = parentView.getParent();
            }
            return lifecycleOwner;
        }
    }
}
