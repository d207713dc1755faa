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
    private final androidx.lifecycle.z lifecycleRegistry = new androidx.lifecycle.z(this);

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    @Override
    public androidx.lifecycle.j getLifecycle() {
        return lifecycleRegistry.a();
    }

    @CallSuper
    @Nullable
    @Override
    public IBinder onBind(@NonNull Intent intent) {
        lifecycleRegistry.b();
        return null;
    }

    @CallSuper
    @Override
    public void onCreate() {
        lifecycleRegistry.c();
        super.onCreate();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        lifecycleRegistry.d();
        super.onDestroy();
    }

    @CallSuper
    @SuppressWarnings("deprecation")
    @Override
    public void onStart(@Nullable Intent intent, int startId) {
        lifecycleRegistry.e();
        super.onStart(intent, startId);
    }

    @CallSuper
    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
