package brarovik.lifecycle;

import brarovik.annotation3.NonNull;

/**
 * 라이프 사이클 프로바이더 인터페이스
 */
@SuppressWarnings("unused")
public interface LifecycleProvider extends androidx.lifecycle.LifecycleOwner {

    /**
     * Returns lifecycle instance
     *
     * @return lifecycle instance
     */
    @NonNull
    androidx.lifecycle.Lifecycle getLifecycle();

}
