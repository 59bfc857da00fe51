package com.tencent.liteav.txcvodplayer.fetch;

import apkmanager.stringen.v1.StringTable;

final class  VodModels$1$1$2 implements Runnable {
   final VodModels$1$1 parent;
    public  VodModels$1$1$2(VodModels$1$1 task){
       parent = task;
    }

    @Override
    public void run() {
        if (parent.owner.listener != null) {
            parent.owner.listener.onError(-1, StringTable._se_v1("").intern());
        }
    }
}
