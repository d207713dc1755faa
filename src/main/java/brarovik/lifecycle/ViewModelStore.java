package brarovik.lifecycle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Class to store {@link ViewModelBase}s by key.
 * <p>
 * Calling {@link #clear()} clears every stored view model and empties the store.
 */
public class ViewModelStore {

    private final HashMap<String, ViewModelBase> viewModelMap = new HashMap<>();

    /**
     * Clears internal storage and notifies ViewModels that they are no longer used.
     */
    public final void clear() {
        for (ViewModelBase vm : viewModelMap.values()) {
            vm.clear();
        }
        viewModelMap.clear();
    }

    public final ViewModelBase getViewModel(String key) {
        return viewModelMap.get(key);
    }

    public Set<String> getKeys() {
        return new HashSet<String>(viewModelMap.keySet());
    }

    public final void putViewModel(String key, ViewModelBase viewModel) {
        ViewModelBase oldViewModel = viewModelMap.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }
}
