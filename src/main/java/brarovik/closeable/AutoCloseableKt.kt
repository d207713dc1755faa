@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package brarovik.closeable

import kotlin.internal.InlineOnly

@SinceKotlin("1.2")
@InlineOnly
inline fun <T : AutoCloseable, R> T.use(block: (T) -> R): R {
    // Tracks whether the catch branch already closed the resource, so finally does not close it
    // twice.
    var closed = false
    try {
        return block(this)
    } catch (e: Throwable) {
        closed = true
        // The close failure is added to the block's exception as suppressed, so the original
        // exception is the one rethrown.
        closeFinally(e)
        throw e
    } finally {
        if (!closed) {
            closeFinally(null)
        }
    }
}

/**
 * Closes the resource; a failure while closing is attached to [cause] as suppressed when one is given.
 */
@SinceKotlin("1.2")
@PublishedApi
internal fun AutoCloseable?.closeFinally(cause: Throwable?) {
    when {
        // With no pending exception, a failure in close propagates to the caller.
        cause == null -> this?.close()
        else ->
            try {
                this?.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
}
