/*
 * Each method first checks LogRegistry.isEnabled(), then forwards to whatever sink the registry
 * currently returns. If logging is disabled or no sink is set, the call does nothing. The sink is
 * read again on every call, so a change in the registry applies to the next message.
 */
package app.log

object AppLog {
    fun debug(tag: String, message: String) {
        if (LogRegistry.isEnabled()) {
            LogRegistry.sink()?.debug(tag, message)
        }
    }
    fun info(tag: String, message: String) {
        if (LogRegistry.isEnabled()) {
            LogRegistry.sink()?.info(tag, message)
        }
    }
    fun warn(tag: String, message: String) {
        if (LogRegistry.isEnabled()) {
            LogRegistry.sink()?.warn(tag, message)
        }
    }
    fun error(tag: String, message: String) {
        if (LogRegistry.isEnabled()) {
            LogRegistry.sink()?.error(tag, message, null)
        }
    }
    fun errorWithCause(tag: String, message: String, throwable: Throwable) {
        if (LogRegistry.isEnabled()) {
            LogRegistry.sink()?.error(tag, message, throwable)
        }
    }
    /**
     * Uses throwable.message as the text, which is null when the exception carries no message.
     */
    fun exception(tag: String, throwable: Throwable) {
        if (LogRegistry.isEnabled()) {
            LogRegistry.sink()?.error(tag, throwable.message, throwable)
        }
    }
}
