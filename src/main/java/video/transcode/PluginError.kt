/*
 * Fails a Flutter method call with the constant's name, such as "UNSUPPORTED", as error code and
 * no details.
 */
package video.transcode

import apkmanager.stringen.v1.StringTable
import io.flutter.plugin.common.MethodChannel.Result

enum class PluginError {
    UNSUPPORTED,
    INVALID_ARGUMENTS;

    fun reply(result: Result) = result.error(name, StringTable._se_v1("").intern(), null)
}
