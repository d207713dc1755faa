package brarovik.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ViewModelRegistry extends ViewModelBase {

    @NotNull
    private final Map<String, androidx.lifecycle.v> viewModels =
            (Map<String, androidx.lifecycle.v>) (new LinkedHashMap());

    @NotNull
    public final Map<String, androidx.lifecycle.v> getViewModels() {
        return this.viewModels;
    }

}
