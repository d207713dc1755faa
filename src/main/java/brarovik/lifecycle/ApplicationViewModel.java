package brarovik.lifecycle;

import android.annotation.SuppressLint;
import android.app.Application;

import brarovik.annotation3.NonNull;

/**
 * ViewModel that has a {@link Application} reference.
 */
public class ApplicationViewModel extends ViewModelBase {
    @SuppressLint("StaticFieldLeak")
    private Application application;

    /**
     * Creates {@link ApplicationViewModel}.
     *
     * @param application an application.
     */
    public ApplicationViewModel(@NonNull Application application) {
        this.application = application;
    }

    /**
     * Return the application.
     */
    @NonNull
    @SuppressWarnings({"TypeParameterUnusedInFormals", "unchecked"})
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
