/*
 * Receives the outcome of a link resolution job and passes it to an optional LinkCallback. A
 * successful body is parsed through DeepLinkManager into a ParsedResult. Parse failures and job
 * errors become ApiError values. When a listener is set, each path calls it once, with either a
 * result or an error.
 */
package app.core;

import android.net.Uri;

import apkmanager.stringen.v1.StringTable;

import org.json.JSONException;

import app.callback.LinkCallback;
import app.model.ApiError;
import app.model.ParsedResult;

public class ResultCallback implements ResponseCallback {

    public final DeepLinkManager manager;
    public final LinkCallback listener;
    public final Uri uri;

    public ResultCallback(DeepLinkManager manager, LinkCallback listener, Uri uri) {
        this.manager = manager;
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public void onResponse(JobResult result) {
        final String content;
        // A null error is taken as success and the body is parsed. Any other value goes to the
        // error branch.
        if (result.getError() == null) {
            content = result.getBody();
            if (Logger.debugEnabled) {
                Logger.debug(StringTable._se_v1("").intern(), content);
            }
            try {
                ParsedResult res = DeepLinkManager.parseData(manager, content);
                if (listener != null) {
                    listener.onResult(res, null);
                }
                // Runs after the listener call, whether or not a listener is set. It reports only
                // results not marked handled, and never runs when parsing failed.
                if (!res.isHandled()) {
                    manager.reportUri(uri);
                }
            } catch (JSONException ex) {
                if (Logger.debugEnabled) {
                    Logger.error(StringTable._se_v1("").intern(), ex.toString());
                }
                if (listener != null) {
                    listener.onResult(null, ApiError.of(JobResult.ErrorCodes.PARSE_ERROR));
                }
            }
        } else {
            if (Logger.debugEnabled) {
                Logger.error(StringTable._se_v1("").intern(), result.getError());
            }
            if (listener != null) {
                listener.onResult(null, ApiError.of(result.getError()));
            }
        }
    }
}
