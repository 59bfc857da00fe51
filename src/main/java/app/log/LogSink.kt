package app.log

interface LogSink {
    fun debug(tag: String, message: String)
    fun info(tag: String, message: String)
    fun warn(tag: String, message: String)
    fun error(tag: String, message: String?, throwable: Throwable?)
}

object LogRegistry {
    @Volatile
    private var sink: LogSink? = null

    @Volatile
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun sink(): LogSink? = sink

    fun register(logSink: LogSink?, enable: Boolean) {
        sink = logSink
        enabled = enable
    }
}
