/*
 * Stand-ins for kotlinx.coroutines internals under renamed packages (internal to the served jar, so not usable from it):
 * the job states, handles and helpers that the jobs package's own nodes name.
 */
package jobs

import callbacks.CancelCallback
import lists.LinkedNode

/** A job state that is not complete yet. */
interface ActiveState {
    val list: NodeList?
    val isActive: Boolean
}

/** A handle that undoes a registration. */
interface JobCancellation {
    fun dispose()
}

/** The job that nodes register with. */
interface ParentJob {
    fun removeNode(node: LinkedNode)
}

/** The list of a job's nodes. */
class NodeList : LinkedNode()

/** A handler called when a continuation is cancelled. */
interface CancelHandler {
    fun invoke(cause: Throwable?)
}

/** What runs a completed state's handlers. */
interface ResultHandler {
    fun callCancelHandler(handler: CancelHandler, cause: Throwable?)
    fun callOnCancellation(onCancellation: CancelCallback, cause: Throwable?, value: Any?)
}

fun simpleClassName(value: Any): String = value::class.java.simpleName

fun hexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))
