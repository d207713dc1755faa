/*
 * Declares a semaphore with permits, whose acquire takes a Continuation, the Java-side shape of a
 * Kotlin suspending call.
 */
package brarovik.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Semaphore {

    int getPermits();

    @Nullable
    Object acquire(@NotNull Continuation<? super Unit> continuation);

    void release();

    boolean isAcquired();
}
