/*
 * Stand-in for the play-info request that VodModels.requestPlayInfo runs on the TaskPool (the SDK's anonymous class,
 * missing here). It builds the request URL for the current fallback domain (or the domain that last answered) and
 * hands it to its response handler, PlayInfoResponseHandler.
 */
package com.tencent.liteav.txcvodplayer.fetch;

import apkmanager.stringen.v1.StringTable;

import com.tencent.rtmp.TXPlayInfoParams;

import java.util.List;
import java.util.Locale;

final class PlayInfoRequestTask implements Runnable {
    final VodModels models;
    final VodModels.PlayInfoListener listener;

    PlayInfoRequestTask(VodModels models, VodModels.PlayInfoListener listener) {
        this.models = models;
        this.listener = listener;
    }

    @Override
    public void run() {
        TXPlayInfoParams params = VodModels.getPlayParams(models);
        List domains = VodModels.getEscapeDomains(models);
        int index = VodModels.getDomainIndex(models);
        String domain = (domains != null && index < domains.size()) ? (String) domains.get(index) : VodModels.getLastUrl();
        String url = String.format(Locale.ROOT, StringTable._se_v1("").intern(), domain, params.getAppId(), params.getFileId());
        new PlayInfoResponseHandler(this, domain).request(url);
    }
}
