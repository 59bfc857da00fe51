/*
 * Stand-in for the response handler of the play-info request (the SDK's anonymous class, missing here). It runs the
 * HTTP GET; a body goes to VodModels' parser and, when that accepts it, the domain is remembered and the listener
 * gets the models on the UI thread. A failed request moves on to the next fallback domain while VodModels has one, else the listener gets
 * the error (PlayInfoErrorNotifier).
 */
package com.tencent.liteav.txcvodplayer.fetch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlayInfoResponseHandler {
    final PlayInfoRequestTask owner;
    final String domain;

    PlayInfoResponseHandler(PlayInfoRequestTask owner, String domain) {
        this.owner = owner;
        this.domain = domain;
    }

    void request(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                onFailure();
                return;
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null && !entry.getValue().isEmpty()) {
                    headers.put(entry.getKey(), entry.getValue().get(0));
                }
            }
            onResponse(body.toString(), headers);
        } catch (Exception e) {
            onFailure();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    void onResponse(String body, Map<String, String> headers) {
        if (VodModels.parseResponse(owner.models, body, headers, owner.listener)) {
            VodModels.setLastUrl(domain);
            VodModels.runOnUiThread(owner.models, new Runnable() {
                @Override
                public void run() {
                    owner.listener.onSuccess(owner.models, VodModels.getPlayParams(owner.models));
                }
            });
        }
    }

    void onFailure() {
        if (VodModels.getEscapeDomains(owner.models) != null && owner.models.resolveEscapeDomains()) {
            owner.models.domainIndex++;
            owner.run();
            return;
        }
        VodModels.runOnUiThread(owner.models, new PlayInfoErrorNotifier(this));
    }
}
