package jobs

import apkmanager.stringen.v1.StringTable
import lists.LinkedNode

/**
 * List node for a child registered with a parent job. It always reports itself active with no node
 * list of its own. On dispose it removes itself from handle, which must be set before dispose or
 * toString is called.
 */
abstract class ChildHandleNode : LinkedNode(), ActiveState, JobCancellation {
    lateinit var handle: ParentJob

    override val list: NodeList? get() = null
    override val isActive: Boolean get() = true

    abstract fun notifyCancel(cause: Throwable)
    abstract fun isCancelling(): Boolean

    // Detaches this node from the job it was registered with
    override fun dispose() {
        handle.removeNode(this)
    }
    /**
     * Combines the class name, this node's address and the parent handle's address.
     */
    override fun toString(): String =
        simpleClassName(this) + "" + hexAddress(this) + StringTable._se_v1("").intern() +
            hexAddress(handle) + ""
}
