/*
 * A runnable that, when the parent's owner has a listener, reports an error with code -1 and a
 * message from the string table.
 */
package com.tencent.liteav.txcvodplayer.fetch;

import apkmanager.stringen.v1.StringTable;

final class  PlayInfoErrorNotifier implements Runnable {
   final PlayInfoResponseHandler parent;
    public  PlayInfoErrorNotifier(PlayInfoResponseHandler task){
       parent = task;
    }

    @Override
    public void run() {
        if (parent.owner.listener != null) {
            parent.owner.listener.onError(-1, StringTable._se_v1("").intern());
        }
    }
}
