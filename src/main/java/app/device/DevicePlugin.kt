/*
 * Exposes device, network, storage, codec, audio-focus and Settings.System queries and actions to
 * Flutter over one method channel. onAttachedToEngine creates the channel, registers this object
 * as its handler and caches the application context and audio manager, so it must run before any
 * call is dispatched. onMethodCall then routes each method name to one helper. Some helpers answer
 * through the Result themselves and turn exceptions into result.error. Others return a value that
 * onMethodCall passes to result.success, with failures already folded into defaults. The audio
 * helpers share focusState and focusListener, and getConnectionType relies on getLocalIpAddress
 * and isLocalAddress.
 */
package app.device

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaCodecList
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.PowerManager
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager

import apkmanager.stringen.v1.StringTable

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface

class DevicePlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * Assigned in onAttachedToEngine; touching these lateinit fields before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    private lateinit var context: Context
    private lateinit var audioManager: AudioManager
    /**
     * Last focus state this plugin set itself, reported as-is by one channel method; it tracks
     * this plugin's requests and abandons, not the system's real focus.
     */
    private var focusState = AudioManager.AUDIOFOCUS_NONE
    /**
     * Created on the first device-info call and then kept for the plugin's lifetime.
     */
    private var deviceInfo: DeviceInfo? = null

    /**
     * Only a permanent loss is handled: focus is abandoned and focusState reset to NONE. Transient
     * losses and regains leave focusState unchanged.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> abandonAudioFocus()
        }
    }

    /**
     * The handler is registered before context and audioManager are assigned. Both are set in this
     * same call, so they are ready before any call can be dispatched to the handler.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, StringTable.get(""))
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
        audioManager = context.getSystemService(StringTable.get("")) as AudioManager
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Branches are tested top to bottom and the first equal name wins, so if two table entries
        // were equal the later branch could never run.
        when (call.method) {
            StringTable.get("") -> getDeviceInfo(result)
            StringTable.get("") -> result.success(StringTable.get("") + Build.VERSION.RELEASE)
            StringTable.get("") -> startActionActivity(result)
            StringTable.get("") -> getAvailableStorage(result)
            StringTable.get("") -> getTotalStorage(result)
            StringTable.get("") -> checkCodecSupport(result)
            StringTable.get("") -> result.success(getConnectionType())
            StringTable.get("") -> startPackageUriActivity(result)
            StringTable.get("") -> result.success(getDnsServers())
            StringTable.get("") -> result.success(getCarrierInfo())
            StringTable.get("") -> result.success(getProxyStatus())
            StringTable.get("") -> isIgnoringBatteryOptimizations(result)
            StringTable.get("") -> startPackageActivity(result)
            // A missing argument defaults to 128, which lies inside the 0..255 range that
            // setSystemLevel accepts.
            StringTable.get("") -> setSystemLevel(call.argument<Int>(StringTable.get("")) ?: 128, result)
            StringTable.get("") -> result.success(requestAudioFocus())
            StringTable.get("") -> result.success(abandonAudioFocus())
            // Any non-null argument means release, so sending no arguments requests focus and
            // sending anything abandons it.
            StringTable.get("") -> result.success(setAudioFocus(call.arguments != null))
            StringTable.get("") -> result.success(focusState)
            StringTable.get("") -> canWriteSettings(result)
            // A missing argument defaults to 0, one of the two values setSystemFlag accepts.
            StringTable.get("") -> setSystemFlag(call.argument<Int>(StringTable.get("")) ?: 0, result)
            // The arguments must be the file path itself as a String; any other type makes the
            // cast throw before compressImageToPng runs.
            StringTable.get("") -> compressImageToPng(call.arguments as String, result)
            else -> result.notImplemented()
        }
    }

    // True for private, link-local or loopback addresses and for the listed prefixes
    private fun isLocalAddress(address: String): Boolean {
        // Any exception, such as an unparsable host, is printed and treated as not local.
        return try {
            val inetAddress = InetAddress.getByName(address)
            // The last test needs the prefix match and also needs the second separator-delimited
            // part to parse as an Int in 16..31. For example, a second part of 20 passes, 32
            // fails, and a non-numeric part becomes null and fails.
            inetAddress.isSiteLocalAddress ||
            inetAddress.isLinkLocalAddress ||
            inetAddress.isLoopbackAddress ||
            address.startsWith(StringTable.get("")) ||
            address.startsWith(StringTable.get("")) ||
            (address.startsWith(StringTable.get("")) &&
             address.split(StringTable.get("")).getOrNull(1)?.toIntOrNull() in 16..31)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    /**
     * Writes a PNG copy beside the source file and returns its absolute path, or one of three
     * errors: missing file, undecodable image, or write failure.
     */
    private fun compressImageToPng(filePath: String, result: MethodChannel.Result) {
        val originalFile = File(filePath)
        if (!originalFile.exists()) {
            result.error(StringTable.get(""), StringTable.get(""), null)
            return
        }

        val originalBitmap: Bitmap? = BitmapFactory.decodeFile(filePath)

        if (originalBitmap == null) {
            result.error(StringTable.get(""), StringTable.get(""), null)
            return
        }

        // The original extension is dropped before the table suffix is appended, so /x/photo.jpg
        // becomes /x/photo plus that suffix in the same folder.
        val outputFileName = originalFile.nameWithoutExtension + StringTable.get("")

        val outputFilePath = File(originalFile.parent, outputFileName).absolutePath
        try {
            // FileOutputStream truncates any existing file at this path, so a repeated call
            // overwrites the earlier output.
            val outputStream = FileOutputStream(outputFilePath)
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            outputStream.flush()
            outputStream.close()

            result.success(outputFilePath)
        } catch (e: IOException) {
            e.printStackTrace()
            result.error(StringTable.get(""), StringTable.get(""), null)
        }
    }
    private fun isIgnoringBatteryOptimizations(result: MethodChannel.Result) {
        try {
            val powerManager = context.getSystemService(StringTable.get("")) as PowerManager
            // The check is made for this app's own package name, so it says whether this app is
            // exempt from battery optimisation.
            result.success(powerManager.isIgnoringBatteryOptimizations(context.packageName))
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    /**
     * Always returns both keys. VPN is true only when the active network's capabilities exist and
     * include the VPN transport. Proxy is true when the active link has an HTTP proxy set. Any
     * exception makes both values false.
     */
    private fun getProxyStatus(): Map<String, Any> {
        val isProxyKey = StringTable.get("")
        val isVpnKey = StringTable.get("")
        val statusMap = HashMap<String, Any>()

        try {
            val connectivityManager = context.getSystemService(StringTable.get("")) as ConnectivityManager
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            val isVpnActive = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true

            val activeLinkProperties = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
            val isProxyActive = activeLinkProperties?.httpProxy != null

            statusMap[isVpnKey] = isVpnActive
            statusMap[isProxyKey] = isProxyActive

        } catch (e: Exception) {
            e.printStackTrace()
            statusMap[isVpnKey] = false
            statusMap[isProxyKey] = false
        }

        return statusMap
    }


    private fun getDeviceInfo(result: MethodChannel.Result) {
        try {

            if (deviceInfo == null) {
                deviceInfo = DeviceInfo(context)
            }
            // The reply is the string form of DeviceInfo.collect(); the cached instance is only
            // constructed here, not read.
            result.success(DeviceInfo.collect().toString())
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    /**
     * Uses the active network's DNS servers when it has any. Otherwise it runs two shell commands
     * and keeps the first non-empty output line of each, so the fallback adds zero to two entries.
     * Every failure is printed and yields whatever was collected so far.
     */
    private fun getDnsServers(): List<String> {
        val dnsList = mutableListOf<String>()
        try {
            val connectivityManager = context.getSystemService(StringTable.get("")) as ConnectivityManager
            val linkProperties = connectivityManager.getLinkProperties(connectivityManager.activeNetwork)
            linkProperties?.dnsServers?.forEach { inetAddress: InetAddress ->
                dnsList.add(inetAddress.hostAddress)
            }
            if (dnsList.isEmpty()) {
                try {
                    val dns1Process = Runtime.getRuntime().exec(StringTable.get(""))
                    val dns1Reader = BufferedReader(InputStreamReader(dns1Process.inputStream))
                    val dns1 = dns1Reader.readLine()
                    if (dns1 != null && dns1.isNotEmpty()) {
                        dnsList.add(dns1)
                    }
                    dns1Reader.close()

                    val dns2Process = Runtime.getRuntime().exec(StringTable.get(""))
                    val dns2Reader = BufferedReader(InputStreamReader(dns2Process.inputStream))
                    val dns2 = dns2Reader.readLine()
                    if (dns2 != null && dns2.isNotEmpty()) {
                        dnsList.add(dns2)
                    }
                    dns2Reader.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dnsList
    }

    /**
     * The network operator string is MCC followed by MNC. For example, 310260 splits into MCC 310
     * and MNC 260, since the MNC is everything after the first three digits. Operators shorter
     * than 5 characters, and any exception, leave all fields as empty strings.
     */
    private fun getCarrierInfo(): Map<String, Any> {
        val nameKey = StringTable.get("")
        val mncKey = StringTable.get("")
        val mccKey = StringTable.get("")
        val carrierInfo = HashMap<String, Any>()
        try {
            val telephonyManager = context.getSystemService(StringTable.get("")) as TelephonyManager

            val operator = telephonyManager.networkOperator
            if (operator.isNotEmpty() && operator.length >= 5) {
                carrierInfo[mccKey] = operator.substring(0, 3)
                carrierInfo[mncKey] = operator.substring(3)
            } else {

                carrierInfo[mccKey] = ""
                carrierInfo[mncKey] = ""
            }
            carrierInfo[nameKey] = telephonyManager.networkOperatorName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()

            carrierInfo[mccKey] = ""
            carrierInfo[mncKey] = ""
            carrierInfo[nameKey] = ""
        }
        return carrierInfo
    }

    private fun startPackageActivity(result: MethodChannel.Result) {
        try {
            val intent = Intent(StringTable.get("")).apply {
                data = Uri.fromParts(StringTable.get(""), context.packageName, null)
                // The context is the application context, not an Activity, so starting an activity
                // from it needs FLAG_ACTIVITY_NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            result.success(null)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }
    /**
     * Starts from a default label that is kept on exceptions and when neither test matches. A
     * local IP that isLocalAddress rejects wins over the transport checks; otherwise Wi-Fi is
     * checked before cellular.
     */
    private fun getConnectionType(): String {
        var connectionType = StringTable.get("")
        try {
            val connectivityManager = context.getSystemService(StringTable.get("")) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            val isWifiConnected = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
            val isMobileConnected = networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
            val localIpAddress = getLocalIpAddress()
            // When no IPv4 address was found, the fallback string from getLocalIpAddress is tested
            // here too; if it cannot be parsed, isLocalAddress returns false and the first branch
            // is taken.
            if (!isLocalAddress(localIpAddress)) {
                connectionType = StringTable.get("")
            } else if (isWifiConnected) {
                connectionType = StringTable.get("")
            } else if (isMobileConnected) {
                connectionType = StringTable.get("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return connectionType
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, skipping IPv6,
     * or a table fallback when none exists or enumeration throws.
     */
    private fun getLocalIpAddress(): String {
        try {
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                val inetAddresses = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val inetAddress = inetAddresses.nextElement()
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress.hostAddress
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return StringTable.get("")
    }

    private fun getAvailableStorage(result: MethodChannel.Result) {
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Both factors are Long, so the product cannot overflow Int. For example, 4096-byte
            // blocks times 1,000,000 available blocks gives 4,096,000,000 bytes.
            val availableBytes = stat.blockSizeLong * stat.availableBlocksLong
            result.success(availableBytes)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    private fun getTotalStorage(result: MethodChannel.Result) {
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            // Same calculation as getAvailableStorage, but over all blocks of the data partition
            // rather than only the available ones.
            val totalBytes = stat.blockSizeLong * stat.blockCountLong
            result.success(totalBytes)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    /**
     * Scans every codec, encoders and decoders alike, for a case-insensitive MIME type match,
     * leaving both loops at the first hit; an empty list yields false.
     */
    private fun checkCodecSupport(result: MethodChannel.Result) {
        try {
            val codecList = MediaCodecList(MediaCodecList.ALL_CODECS)
            var isSupported = false
            for (codecInfo in codecList.codecInfos) {
                for (type in codecInfo.supportedTypes) {
                    if (type.equals(StringTable.get(""), ignoreCase = true)) {
                        isSupported = true
                        break
                    }
                }
                if (isSupported) break
            }
            result.success(isSupported)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    private fun startActionActivity(result: MethodChannel.Result) {
        try {
            val intent = Intent(StringTable.get("")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            result.success(null)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }
    private fun startPackageUriActivity(result: MethodChannel.Result) {
        try {
            val intent = Intent(StringTable.get(""))
            val uri = Uri.parse(StringTable.get("") + context.packageName)
            intent.data = uri
            // Assigning flags replaces all existing flags rather than adding to them, leaving only
            // NEW_TASK, which the application context needs to start an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            result.success(StringTable.get(""))
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    /**
     * focusState is set to GAIN, and true returned, whatever requestAudioFocus reports, using the
     * stream-type overload.
     */
    private fun requestAudioFocus(): Boolean {
        focusState = AudioManager.AUDIOFOCUS_GAIN
        audioManager.requestAudioFocus(
            focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        return true
    }

    /**
     * Abandoning focus also unregisters focusListener, so no further focus changes reach this
     * plugin until focus is requested again.
     */
    private fun abandonAudioFocus(): Boolean {
        audioManager.abandonAudioFocus(focusListener)
        focusState = AudioManager.AUDIOFOCUS_NONE
        return true
    }

    // Requests focus when release is false, abandons it otherwise
    private fun setAudioFocus(release: Boolean): Boolean {
        return if (!release)
            requestAudioFocus()
        else
            abandonAudioFocus()
    }

    private fun canWriteSettings(result: MethodChannel.Result) {
        try {
            // Settings.System.putInt in setSystemFlag and setSystemLevel needs this write
            // permission; without it putInt throws SecurityException, which those methods report
            // as an error.
            val canWrite = Settings.System.canWrite(context)
            result.success(canWrite)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    private fun setSystemFlag(isOn: Int, result: MethodChannel.Result) {
        try {
            // Only 0 and 1 are written; any other value is rejected before touching settings.
            if (isOn != 1 && isOn != 0) {
                result.error(StringTable.get(""), StringTable.get(""), null)
                return
            }
            Settings.System.putInt(
                context.contentResolver,
                StringTable.get(""),
                isOn
            )
            // The success reply echoes the written value after a table prefix, for example the
            // prefix followed by 1.
            result.success(StringTable.get("") + isOn)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    private fun setSystemLevel(level: Int, result: MethodChannel.Result) {
        try {
            // Accepts 0..255 inclusive. For example, 255 is written while 256 or -1 returns an
            // error without touching settings.
            if (level < 0 || level > 255) {
                result.error(StringTable.get(""), StringTable.get(""), null)
                return
            }
            Settings.System.putInt(
                context.contentResolver,
                StringTable.get(""),
                level
            )
            result.success(StringTable.get("") + level)
        } catch (e: Exception) {
            result.error(StringTable.get(""), StringTable.get("") + e.message, null)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only detaches the handler; any audio focus held and the cached fields are left as they
        // are.
        channel.setMethodCallHandler(null)
    }
}
