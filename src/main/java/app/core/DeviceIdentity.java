/*
 * Looks up the device's Wi-Fi MAC address and its IMEI, and caches each in a field after the first
 * lookup. The MAC lookup tries three sources in order: WifiManager connection info, the first line
 * of a file, then the hardware address of a network interface with a configured name. It stops at
 * the first value that isInvalidMac accepts. The IMEI comes from TelephonyManager only when
 * PermissionUtils.hasDefaultPermission allows. A failed lookup is cached as an empty string, so
 * later calls return it without trying again.
 */
package app.core;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

public class DeviceIdentity {
    public final Context context;
    public String imeiCache;
    public String macCache;

    public DeviceIdentity(Context context) {
        this.context = context;
    }

    public String getMacAddress() {
        // Null means the MAC has not been looked up yet. An empty cached result counts as looked
        // up.
        if (this.macCache != null) {
            return this.macCache;
        }
        String mac = null;
        try {
            WifiManager wifiManager = (WifiManager) this.context.getSystemService(StringKeys.wifiService);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getMacAddress();
                }
            }
        } catch (Throwable ignored) {
        }
        // Every exception is swallowed, so a source that fails just falls through to the next one.
        if (!isInvalidMac(mac)) {
            this.macCache = mac;
            return mac;
        }
        // Fall back to reading the address from a file
        try {
            // Only the first line of the file is used. If reading fails, mac keeps its earlier
            // invalid value.
            mac = new BufferedReader(new FileReader(new File(StringKeys.macAddressPath))).readLine();
        } catch (Throwable ignored) {
        }
        if (!isInvalidMac(mac)) {
            this.macCache = mac;
            return mac;
        }
        // Last resort: build the address from the matching network interface
        try {
            Iterator iterator = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                NetworkInterface anInterface = (NetworkInterface) iterator.next();
                // The loop does not stop at a match, so if several interfaces match, the last one
                // with a hardware address wins.
                if (StringKeys.wifiInterfaceName.equalsIgnoreCase(anInterface.getName())) {
                    byte[] macBytes = anInterface.getHardwareAddress();
                    if (macBytes != null) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte is formatted with the same pattern, and the last character
                            // of the joined text is removed afterwards.
                            buf.append(String.format(StringTable._se_v1("").intern(), new Object[]{Byte.valueOf(b)}));
                        }
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        mac = buf.toString();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // This also clears an invalid value left over from an earlier source when no interface
        // matched.
        if (isInvalidMac(mac)) {
            mac = "";
        }
        this.macCache = mac;
        return this.macCache;
    }

    public final boolean isInvalidMac(String mac) {
        return TextUtils.isEmpty(mac) || mac.equals(StringKeys.invalidMac);
    }

    public final boolean isInvalidImei(String imei) {
        return TextUtils.isEmpty(imei) || imei.equals(StringKeys.invalidImei) || imei.equals(StringKeys.invalidImeiAlt);
    }

    public String getImei() {
        String imei = null;
        if (this.imeiCache != null) {
            return this.imeiCache;
        }
        // Without the permission, imei stays null and ends up cached as an empty string.
        if (PermissionUtils.hasDefaultPermission(this.context)) {
            TelephonyManager phoneManager = (TelephonyManager) this.context.getSystemService(StringTable._se_v1("").intern());
            try {
                // TelephonyManager.getImei exists from API 26 onward, so older releases use
                // getDeviceId.
                if (Build.VERSION.SDK_INT >= 26) {
                    imei = phoneManager.getImei();
                } else {
                    imei = phoneManager.getDeviceId();
                }
            } catch (Throwable ignored) {
            }
        }
        if (isInvalidImei(imei)) {
            imei = "";
        }
        this.imeiCache = imei;
        return this.imeiCache;
    }
}
