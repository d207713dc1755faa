package brarovik.sync;

import brarovik.base.UnitResult;
import brarovik.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Semaphore {

    int getPermits();

    @Nullable
    Object acquire(@NotNull Continuation<? super UnitResult> continuation);

    void release();

    boolean isAcquired();
}
