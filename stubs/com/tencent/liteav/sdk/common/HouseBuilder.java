/*
 * Stand-in for the LiteAV SDK's global configuration holder (not served): the app id it was given (none here) and
 * the status codes the SDK reports.
 */
package com.tencent.liteav.sdk.common;

public class HouseBuilder {
    private static final HouseBuilder INSTANCE = new HouseBuilder();
    private String appId = "";

    public enum Status {
        OK(0),
        UNAVAILABLE(-1);

        public final int value;

        Status(int value) {
            this.value = value;
        }
    }

    public static HouseBuilder getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }
}
