/*
 * Android Service that exposes a Lifecycle by forwarding its own callbacks to a
 * ServiceLifecycleDispatcher. Each callback reports to the dispatcher before calling the
 * superclass, so observers see the event before the service's own work runs. Subclasses that
 * override these methods must call super, or the events stop being dispatched.
 */
package brarovik.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import brarovik.annotation3.CallSuper;
import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable;

/**
 * 라이프 사이클 서비스
 */
public class LifecycleService extends Service implements LifecycleProvider {

    ///////////////////////////////////////////////////////////////////////////
    // Private Fields
    ///////////////////////////////////////////////////////////////////////////
    private final androidx.lifecycle.ServiceLifecycleDispatcher lifecycleRegistry = new androidx.lifecycle.ServiceLifecycleDispatcher(this);

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    @Override
    public androidx.lifecycle.Lifecycle getLifecycle() {
        // Returns the dispatcher's registry, which moves only when the callbacks below report to
        // it.
        return lifecycleRegistry.getLifecycle();
    }

    @CallSuper
    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        // The dispatcher treats binding as a start. Returning null means clients cannot bind
        // unless a subclass overrides this.
        lifecycleRegistry.onServicePreSuperOnBind();
        return null;
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Reported before super.onCreate, so ON_CREATE is dispatched ahead of the superclass's
        // work.
        lifecycleRegistry.onServicePreSuperOnCreate();
        super.onCreate();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // The dispatcher emits stop and then destroy before the service is torn down.
        lifecycleRegistry.onServicePreSuperOnDestroy();
        super.onDestroy();
    }

    @CallSuper
    @SuppressWarnings("deprecation")
    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        // The default onStartCommand calls this deprecated onStart, so startService reports
        // ON_START here.
        lifecycleRegistry.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    @CallSuper
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Nothing is dispatched here; the super call reaches onStart above, which does the
        // reporting.
        return super.onStartCommand(intent, flags, startId);
    }
}
