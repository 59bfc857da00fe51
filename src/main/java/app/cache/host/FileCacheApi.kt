/*
 * Registers Flutter message-channel handlers that route calls from the Dart side to a host
 * `FileCacheApi` implementation. `setUpChannels` creates seven channels, one per interface method.
 * Each channel name is built from the string table value plus an optional separated suffix. All
 * channels share one lazily created codec. Each handler unpacks its positional argument list,
 * calls the matching method, and replies with a list holding the result, or with
 * `ErrorWrapper.wrapError` output when the call throws; `writeFile` instead replies later from its
 * callback.
 */
package app.cache.host

import apkmanager.stringen.v1.StringTable
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.io.FileNotFoundException

interface FileCacheApi {
	fun getDirectory(): String?
	fun removeEntry(key: String)
	fun readBytes(): ByteArray?
	fun writeBytes(bytes: ByteArray)
	fun readAll(): ByteArray?
	fun clearAll()
	/**
	 * Unlike the other methods, the outcome is delivered through `callback` rather than a return
	 * value, and the channel reply is only sent once the callback runs.
	 */
	@Throws(FileNotFoundException::class)
	fun writeFile(bytes: ByteArray, parentDirectory: String, subDirectory: String, fileName: String, extension: String?, callback: (Result<Unit>) -> Unit)
	companion object HostSetup {
		// Each call builds a new codec; channels use `getCodec` instead, which always hands back
		// the single lazy instance.
		fun createCodec(): ChannelCodec = ChannelCodec()
		private val codecLazy: Lazy<ChannelCodec> = lazy { createCodec() }
		fun getCodec(): MessageCodec<Any?> = codecLazy.value
		/** Sets up an instance of `FileCacheApi` to handle messages through the `binaryMessenger`. */
		fun setUpChannels(binaryMessenger: BinaryMessenger, api: FileCacheApi?, messageChannelSuffix: String = "") {
			// The separator is only prepended for a non-empty suffix, so an empty suffix leaves
			// the base channel names unchanged.
			val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) StringTable._se_v1("").intern()+messageChannelSuffix else ""
		run {
			val channel = BasicMessageChannel<Any?>(binaryMessenger, StringTable._se_v1("").intern()+separatedMessageChannelSuffix, getCodec())
			// Passing a null `api` clears the handler on every channel, which unregisters the host
			// side.
			if (api != null) {
				channel.setMessageHandler { message, reply ->
					run {
						// A successful call replies with a one-element list, e.g. a directory
						// result "/data/cache" becomes ["/data/cache"].
						val wrapped: List<Any?> = try {
							listOf(api.getDirectory())
						} catch (exception: Throwable) {
							ErrorWrapper.wrapError(exception)
						}
						reply.reply(wrapped)
					}
				}
			} else {
				channel.setMessageHandler(null)
			}
		}
		run {
			val channel = BasicMessageChannel<Any?>(binaryMessenger, StringTable._se_v1("").intern()+separatedMessageChannelSuffix, getCodec())
			if (api != null) {
				channel.setMessageHandler { message, reply ->
					run {
						// Arguments arrive as a positional list; the casts run before the `try`,
						// so a malformed message raises outside the error wrapping.
						val args = message as List<Any?>
						val keyArg = args[0] as String
						val wrapped: List<Any?> = try {
							api.removeEntry(keyArg)
							// Methods returning Unit reply with [null] so the caller still
							// receives a success envelope.
							listOf(null)
						} catch (exception: Throwable) {
							ErrorWrapper.wrapError(exception)
						}
						reply.reply(wrapped)
					}
				}
			} else {
				channel.setMessageHandler(null)
			}
		}
		run {
			val channel = BasicMessageChannel<Any?>(binaryMessenger, StringTable._se_v1("").intern()+separatedMessageChannelSuffix, getCodec())
			if (api != null) {
				channel.setMessageHandler { message, reply ->
					run {
						val wrapped: List<Any?> = try {
							listOf(api.readBytes())
						} catch (exception: Throwable) {
							ErrorWrapper.wrapError(exception)
						}
						reply.reply(wrapped)
					}
				}
			} else {
				channel.setMessageHandler(null)
			}
		}
		run {
			val channel = BasicMessageChannel<Any?>(binaryMessenger, StringTable._se_v1("").intern()+separatedMessageChannelSuffix, getCodec())
			if (api != null) {
				channel.setMessageHandler { message, reply ->
					run {
						val args = message as List<Any?>
						val bytesArg = args[0] as ByteArray
						val wrapped: List<Any?> = try {
							api.writeBytes(bytesArg)
							listOf(null)
						} catch (exception: Throwable) {
							ErrorWrapper.wrapError(exception)
						}
						reply.reply(wrapped)
					}
				}
			} else {
				channel.setMessageHandler(null)
			}
		}
		run {
			val channel = BasicMessageChannel<Any?>(binaryMessenger, StringTable._se_v1("").intern()+separatedMessageChannelSuffix, getCodec())
			if (api != null) {
				channel.setMessageHandler { message, reply ->
					run {
						val wrapped: List<Any?> = try {
							listOf(api.readAll())
						} catch (exception: Throwable) {
							ErrorWrapper.wrapError(exception)
						}
						reply.reply(wrapped)
					}
				}
			} else {
				channel.setMessageHandler(null)
			}
		}
		run {
			val channel = BasicMessageChannel<Any?>(binaryMessenger, StringTable._se_v1("").intern()+separatedMessageChannelSuffix, getCodec())
			if (api != null) {
				channel.setMessageHandler { message, reply ->
					run {
						val wrapped: List<Any?> = try {
							api.clearAll()
							listOf(null)
						} catch (exception: Throwable) {
							ErrorWrapper.wrapError(exception)
						}
						reply.reply(wrapped)
					}
				}
			} else {
				channel.setMessageHandler(null)
			}
		}
		run {
			val channel = BasicMessageChannel<Any?>(binaryMessenger, StringTable._se_v1("").intern()+separatedMessageChannelSuffix, getCodec())
			if (api != null) {
				channel.setMessageHandler { message, reply ->
					run {
						// Five positional arguments are expected in interface order; only the
						// extension at index 4 may be null.
						val args = message as List<Any?>
						val bytesArg = args[0] as ByteArray
						val parentDirectoryArg = args[1] as String
						val subDirectoryArg = args[2] as String
						val fileNameArg = args[3] as String
						val extensionArg = args[4] as String?
						api.writeFile(bytesArg, parentDirectoryArg, subDirectoryArg, fileNameArg, extensionArg) { result: Result<Unit> ->
							val exception = result.exceptionOrNull()
							if (exception != null) {
								reply.reply(ErrorWrapper.wrapError(exception))
							} else {
								reply.reply(ErrorWrapper.wrapResult(null))
							}
						}
					}
				}
			} else {
				channel.setMessageHandler(null)
			}
		}
	}
}
}
