/*
 * Application subclass that installs MultiDex in attachBaseContext, once super has attached the
 * base context.
 */
package brarovik.app;

import android.app.Application;
import android.content.Context;

public class MultiDexApp extends Application {
    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        androidx.multidex.MultiDex.install(this);
    }
}
