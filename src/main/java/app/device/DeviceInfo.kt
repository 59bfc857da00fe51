package app.device

import android.content.Context
import android.os.Build
import android.provider.Settings

import apkmanager.stringen.v1.StringTable

import org.json.JSONObject

/** The device's description: the app's Android id, model, maker and system version. */
class DeviceInfo(context: Context) {
    init {
        appContext = context.applicationContext
    }

    companion object {
        private var appContext: Context? = null

        fun collect(): JSONObject {
            val context = checkNotNull(appContext)
            return JSONObject()
                .put(StringTable.get(""), Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
                .put(StringTable.get(""), Build.MODEL)
                .put(StringTable.get(""), Build.MANUFACTURER)
                .put(StringTable.get(""), Build.VERSION.RELEASE)
                .put(StringTable.get(""), Build.VERSION.SDK_INT)
        }
    }
}
