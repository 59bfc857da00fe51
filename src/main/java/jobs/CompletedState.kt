package jobs

import callbacks.CancelCallback

/**
 * Holds a result with an optional cancel handler, a cancellation callback and a cause, and counts
 * as cancelled exactly when cancelCause is set. callHandlers invokes the handler before the
 * callback, which also receives the result.
 */
data class CompletedState(
    val result: Any?,
    val cancelHandler: CancelHandler? = null,
    val onCancellation: CancelCallback? = null,
    val idempotent: Any? = null,
    val cancelCause: Throwable? = null
) {
    val isCancelled get() = cancelCause != null
    fun callHandlers(objects: ResultHandler, e: Throwable?) {
        cancelHandler?.let {
            objects.callCancelHandler(it, e)
        }
        onCancellation?.let {
            objects.callOnCancellation(it, e, result)
        }
    }
}
