/*
 * Stand-in for the LiteAV SDK's global player settings (not served): keeps what it is handed.
 */
package com.tencent.rtmp;

public class TXPlayerGlobalSetting {
    private static boolean licenseFlexibleValid;

    public static void setLicenseFlexibleValid(boolean valid) {
        licenseFlexibleValid = valid;
    }
}
