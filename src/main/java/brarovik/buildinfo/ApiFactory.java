/*
 * Each create call builds and returns a new DefaultApiFactory instance, not a shared one.
 */
package brarovik.buildinfo;

import androidx.annotation.NonNull;
import brarovik.session4.DefaultApiFactory;

public abstract class ApiFactory {

    private static int callCount;
    private static int state = 1;

    @NonNull
    public static ApiFactory create() {
        DefaultApiFactory factory = new DefaultApiFactory();
        state = (callCount + 79) % 128;
        return factory;
    }

}
