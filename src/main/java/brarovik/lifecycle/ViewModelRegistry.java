/*
 * View model holding a name-to-ViewModel map in insertion order. getViewModels returns the live
 * map, so callers add and remove entries directly.
 */
package brarovik.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ViewModelRegistry extends ViewModelBase {

    @NotNull
    private final Map<String, androidx.lifecycle.ViewModel> viewModels =
            (Map<String, androidx.lifecycle.ViewModel>) (new LinkedHashMap());

    @NotNull
    public final Map<String, androidx.lifecycle.ViewModel> getViewModels() {
        return this.viewModels;
    }

}
