/*
 * Holds a channel operation's outcome in one untyped field. Any value that is not a Failed
 * instance counts as success. The shared Failed instance marks a failed attempt, and a Closed
 * instance, which is a Failed subtype, marks a closed channel with an optional cause. The
 * companion factories build each case, and every accessor reads it back by a type check on holder.
 */
package brarovik.result

// Wraps either a plain value or a Failed/Closed marker without allocating a separate result object.
public inline class ChannelResult<out T> @PublishedApi internal constructor(
    @PublishedApi
    internal val holder: Any?
) {
    public val isSuccess: Boolean get() = holder !is Failed
    public val isFailure: Boolean get() = holder is Failed
    /**
     * Closed extends Failed, so a closed result reports both isClosed and isFailure as true.
     */
    public val isClosed: Boolean get() = holder is Closed

    @Suppress("UNCHECKED_CAST")
    public fun getOrThrow(): T = when (holder) {
        is Failed -> {
            // A plain Failed, or a Closed with no cause, falls through to the generic error below.
            if (holder is Closed && holder.cause != null) {
                throw holder.cause
            }
            error("Trying to call 'getOrThrow' on a failed channel result: $holder")
        }
        else -> holder as T
    }

    @Suppress("UNCHECKED_CAST")
    public fun getOrNull(): T? = when (holder) {
        is Failed -> null
        else -> holder as T
    }

    public fun exceptionOrNull(): Throwable? = when (holder) {
        is Closed -> holder.cause
        else -> null
    }

    public override fun toString(): String = when (holder) {
        is Closed -> holder.toString()
        else -> "Value($holder)"
    }

    public companion object {
        /**
         * One shared instance serves every failed() result, since Failed carries no data.
         */
        private val failed: Failed = Failed()
        public fun <E> success(value: E): ChannelResult<E> = ChannelResult(value)
        public fun <E> closed(cause: Throwable?): ChannelResult<E> = ChannelResult(Closed(cause))
        public fun <E> failed(): ChannelResult<E> = ChannelResult(failed)
    }

    open class Failed {
        override fun toString(): String = "Failed"
    }

    class Closed(
        @JvmField val cause: Throwable?
    ) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * With a null cause, Kotlin's nullable hashCode extension yields 0, matching equals for
         * two cause-less Closed values.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }
}
