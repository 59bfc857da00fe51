/*
 * Looks up a device id and accepts a value only when it has exactly 32 characters. The global
 * setting is tried first, then a no-argument method called by reflection on a system service, and
 * null is returned otherwise.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

public final class SettingsIdReader {

  // Reads a 32-character id from global settings, falling back to a system service.
  public static String readSettingsId(Context context) {

    String userId = null;
    try {
      userId = Settings.Global.getString(context.getContentResolver(), StringTable._se_v1("").intern());

      // A 31-character or empty setting falls through to the system service.
      if (!TextUtils.isEmpty(userId) && (userId.length() == 32))
        return userId;
      Object systemService = context.getSystemService(StringTable._se_v1("").intern());

      if (null == systemService)
        return null;
      // getDeclaredMethod finds only methods declared on the runtime class, not inherited ones. A
      // missing method or a non-String result (ClassCastException) lands in the catch and gives
      // null.
      userId = (String) systemService.getClass()
          .getDeclaredMethod(StringTable._se_v1("").intern()).invoke(systemService);

      if (userId != null && (userId.length() == 32))
        return userId;
    } catch (Exception e) {
    }
    return null;
  }
}
