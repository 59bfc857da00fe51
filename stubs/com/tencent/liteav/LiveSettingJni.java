/*
 * Stand-in for the LiteAV SDK's native settings bridge (not served): no user id has been set.
 */
package com.tencent.liteav;

public class LiveSettingJni {
    private static String userId;

    public static String getUserId() {
        return userId;
    }
}
