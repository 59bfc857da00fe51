/*
 * Both helpers feed a Result callback: sendEvent wraps code, message and details in a ChannelError
 * failure, and sendValue wraps a success.
 */
package app.image

import app.cache.host.ChannelError

fun <T> sendEvent(
    messenger: (Result<T>) -> Unit,
    code: String,
    message: String? = null,
    details: Any? = null,
) = messenger.invoke(
    Result.failure(
        ChannelError(
            code,
            message,
            details,
        ),
    ),
)

fun <T> sendValue(
    messenger: (Result<T>) -> Unit,
    value: T,
) = messenger.invoke(Result.success(value))
