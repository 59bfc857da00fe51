/*
 * Stand-in for the SDK's listener callback, written from MessageForwarder: a message text and a value.
 */
package com.netease.htprotect.callback;

public interface MessageListener {
    void onMessage(String message, int value);
}
