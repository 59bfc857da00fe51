/*
 * Stand-in for the LiteAV SDK's fallback-domain service (not served): there is no service here, so it has no domains.
 */
package com.tencent.liteav.sdk.common;

import java.util.List;

public class EscapeDomainsFetcher {
    public static List<String> getEscapeDomains(int type, int appId) {
        return null;
    }
}
