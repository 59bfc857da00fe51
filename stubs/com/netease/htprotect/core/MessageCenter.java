/*
 * Stand-in for the SDK's message hub, written from MessageForwarder's calls: it holds the Handler that forwarded
 * messages go to.
 */
package com.netease.htprotect.core;

import android.os.Handler;

public final class MessageCenter {
    private final Handler handler;

    public MessageCenter(Handler handler) {
        this.handler = handler;
    }

    static Handler getHandler(MessageCenter center) {
        return center.handler;
    }
}
