/*
 * Implements LogSink by handing each level to the matching android.util.Log call with the same tag
 * and message.
 */
package app.log

import android.util.Log

class AndroidLogSink : LogSink {
    override fun debug(tag: String, message: String) { Log.d(tag, message) }
    override fun info(tag: String, message: String) { Log.i(tag, message) }
    override fun warn(tag: String, message: String) { Log.w(tag, message) }
    /**
     * The message and throwable may be null and are passed to Log.e as they are.
     */
    override fun error(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

}
