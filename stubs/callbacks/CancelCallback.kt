/*
 * Stand-in for kotlinx.coroutines' internal on-cancellation callback under a renamed package (internal to the served jar).
 */
package callbacks

fun interface CancelCallback {
    fun invoke(cause: Throwable?, value: Any?)
}
