/*
 * Relays each listener callback to the owner's handler as message 10002, carrying one string made
 * of the message, a fixed string from H6997a9be, then the value.
 */
package com.netease.htprotect.core;

import apkmanager.stringen.v1.H6997a9be;

import com.netease.htprotect.callback.MessageListener;

// Passes listener callbacks on to the owner's handler as message 10002.
final class MessageForwarder implements MessageListener {
    final MessageCenter owner;

    public MessageForwarder(MessageCenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(String message, int value) {
        // The callback is dropped while the owner has no handler; the handler is looked up again
        // to send.
        if (MessageCenter.getHandler(this.owner) != null) {
            MessageCenter.getHandler(this.owner).obtainMessage(10002, message + H6997a9be._se_v1("").intern() + value).sendToTarget();
        }
    }
}
