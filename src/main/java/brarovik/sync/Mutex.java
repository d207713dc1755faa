/*
 * Declares a coroutine lock whose operations take an optional owner token, along with static
 * helpers that supply a null owner when Kotlin default arguments are used. lock takes a
 * Continuation and returns a nullable Object, which is the Java-side shape of a Kotlin suspending
 * call. Each helper rejects a call whose trailing argument is non-null by throwing
 * UnsupportedOperationException. Otherwise it forwards the call to the matching Mutex method.
 */
package brarovik.sync;

import kotlin.DeprecationLevel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.selects.SelectClause2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lock for coroutines that is taken and released with an optional owner token.
 */
public interface Mutex {

    boolean isLocked();

    /**
     * Takes no continuation, so it answers at once with true or false instead of waiting.
     */
    boolean tryLock(@Nullable Object owner);

    @Nullable
    Object lock(@Nullable Object owner, @NotNull Continuation<? super Unit> continuation);

    void unlock(@Nullable Object owner);

    boolean holds(@NotNull Object owner);

    @NotNull
    SelectClause2<Object, Mutex> onLock();

    /**
     * Entry points for calls that rely on Kotlin default arguments; bit 0 of the mask marks the owner as omitted.
     */
    final class MutexDefaults {

        /**
         * Bit 0 set means the caller omitted the owner, so null is passed: mask 1 drops the given
         * owner, while mask 0 forwards it.
         */
        public static Object lockDefault(Mutex mutex, Object owner, Continuation continuation, int mask, Object unsupported) {
            if (unsupported != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lock");
            }
            return mutex.lock((mask & 0x01) != 0 ? null : owner, continuation);
        }

        public static boolean tryLockDefault(Mutex mutex, Object owner, int mask, Object unsupported) {
            if (unsupported != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            }
            return mutex.tryLock((mask & 0x01) != 0 ? null : owner);
        }

        public static void unlockDefault(Mutex mutex, Object owner, int mask, Object unsupported) {
            if (unsupported != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            }
            mutex.unlock((mask & 0x01) != 0 ? null : owner);
        }

        /**
         * Carries only a deprecation marker, with an empty body and no return value.
         */
        @kotlin.Deprecated(
                level = DeprecationLevel.WARNING,
                    message = "Mutex.onLock deprecated without replacement. For additional details please refer to #2794"
        )
        public static void onLockDeprecated() {
        }
    }
}
