/*
 * Fetches playback information over HTTP on a background thread and reports the outcome to a
 * FetchListener on the main thread. startFetch checks its arguments and builds a request URL from
 * one of two base URLs, chosen by secure, plus appid, fileid and optional query parameters. It
 * then reads the response body and passes it to parseResponse. parseResponse checks the JSON
 * result code, stores a PlayInfo in the shared info field and posts success; each failure goes
 * through sendError instead. The handler reads listener only when a message is delivered, so set
 * it before results arrive or they are dropped.
 */
package com.tencent.liteav.txcvodplayer.fetch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.util.LiteavLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class UrlFetcher
{
    /**
     * Request base used when secure is false; both bases are Base64-decoded once, in the
     * constructor.
     */
    final String            baseUrl;
    final String            altBaseUrl;
    protected FetchListener listener;
    /**
     * Written by the fetch thread in parseResponse and read through getInfo; no synchronization
     * guards it.
     */
    protected PlayInfo      info;
    // Selects altBaseUrl instead of baseUrl for the request
    public boolean          secure;
    private final int       okCode;
    /**
     * The what value for error messages, matching the handler's branch for 1.
     */
    private final int       errCode;
    private Handler         handler;
    private Thread          thread;

    public UrlFetcher()
    {
        this.baseUrl = new String(Base64.decode(StringTable._se_v1("").intern(), 0));
        this.altBaseUrl = new String(Base64.decode(StringTable._se_v1("").intern(), 0));
        this.okCode = 0;
        this.errCode = 1;
        // Delivers results on the main thread: what 0 = success, what 1 = error
        this.handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public final void handleMessage(final Message msg)
            {
                // The listener is read at delivery time, so a listener swapped in after startFetch
                // still receives the result.
                final FetchListener current = UrlFetcher.this.listener;
                if (current != null)
                {
                    if (msg.what == 0)
                    {
                        current.onFetchSuccess(UrlFetcher.this);
                    }
                    else if (msg.what == 1)
                    {
                        // arg1 carries the numeric code and obj the message, exactly as sendError
                        // packs them.
                        current.onFetchError(UrlFetcher.this, (String)msg.obj, msg.arg1);
                    }
                }
            }
        };
    }

    /**
     * Runs on the fetch thread. A missing code or message field makes getInt or getString throw
     * JSONException, which run reports as -2. A non-zero code is forwarded unchanged, so a server
     * code of 5 reaches onFetchError as 5.
     */
    public static void parseResponse(final UrlFetcher fetcher, final String json_str) throws JSONException
    {
        final JSONObject jsonObject = new JSONObject(json_str);
        final int code = jsonObject.getInt(StringTable._se_v1("").intern());
        if (code != 0)
        {
            final String message = jsonObject.getString(StringTable._se_v1("").intern());
            LiteavLog.e(StringTable._se_v1("").intern(), message);
            fetcher.sendError(message, code);
            return;
        }
        // info is assigned before the URL check, so after a -3 error getInfo returns a PlayInfo
        // whose URL is null.
        fetcher.info = new PlayInfo(jsonObject);
        if (fetcher.info.getUrl() == null)
        {
            fetcher.sendError(StringTable._se_v1("").intern(), -3);
            return;
        }
        fetcher.handler.sendEmptyMessage(0);
    }

    /**
     * Returns -1 at once, with no thread started, when appid is 0, fileid is null, or a token or a
     * positive timestamp comes without sign. For example, appid 7, fileid "f", token "t" and sign
     * null gives -1. A return of 0 only means the thread started; the outcome arrives through the
     * listener.
     */
    public final int startFetch(final int appid, final String fileid, final String token, final String us, final int timestamp, final String sign)
    {
        if (appid == 0 || fileid == null)
        {
            return -1;
        }
        if ((token != null || timestamp > 0) && sign == null)
        {
            return -1;
        }
        (this.thread = new Thread(StringTable._se_v1("").intern())
        {
            @Override
            public final void run()
            {
                final String tag = StringTable._se_v1("").intern();
                BufferedReader reader = null;
                try
                {
                    Looper.prepare();
                    String url;
                    // secure is read when the thread runs, not when startFetch is called.
                    if (UrlFetcher.this.secure)
                    {
                        url = String.format(Locale.ROOT, StringTable._se_v1("").intern(),
                                UrlFetcher.this.altBaseUrl, appid, fileid);
                    }
                    else
                    {
                        url = String.format(Locale.ROOT, StringTable._se_v1("").intern(),
                                UrlFetcher.this.baseUrl, appid, fileid);
                    }
                    // Every parameter below is followed by this separator, and the trailing one is
                    // trimmed afterwards.
                    final String separator = StringTable._se_v1("").intern();
                    final StringBuilder sb = new StringBuilder();
                    if (token != null)
                    {
                        sb.append(new StringBuilder(StringTable._se_v1("").intern()).append(token).append(separator).toString());
                    }
                    if (us != null)
                    {
                        sb.append(new StringBuilder(StringTable._se_v1("").intern()).append(us).append(separator).toString());
                    }
                    if (sign != null)
                    {
                        sb.append(new StringBuilder(StringTable._se_v1("").intern()).append(sign).append(separator).toString());
                    }
                    // A timestamp of 0 is still sent, while a negative timestamp is left out.
                    // Validation demands sign only for timestamps above 0.
                    if (timestamp >= 0)
                    {
                        sb.append(new StringBuilder(StringTable._se_v1("").intern()).append(timestamp).append(separator).toString());
                    }
                    // Drops the separator after the last parameter. With only a token "t", the
                    // builder ends prefix, "t", separator, and that final separator is removed.
                    if (sb.length() > 1)
                    {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    final String query = sb.toString();
                    if (query != null)
                    {
                        url += StringTable._se_v1("").intern() + query;
                    }
                    final URL requestUrl = new URL(url);
                    LiteavLog.d(tag, StringTable._se_v1("").intern().concat(String.valueOf(url)));
                    final HttpURLConnection connection = (HttpURLConnection)requestUrl.openConnection();
                    connection.connect();
                    // Only status 200 has its body read; any other status reports -1 without
                    // reading it.
                    if (connection.getResponseCode() == 200)
                    {
                        final InputStream inputStream = connection.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        final StringBuilder body = new StringBuilder();
                        String line;
                        // readLine strips line terminators, so the body is rebuilt as a single
                        // line before parsing.
                        while ((line = reader.readLine()) != null)
                        {
                            body.append(line);
                        }
                        UrlFetcher.parseResponse(UrlFetcher.this, body.toString());
                    }
                    else
                    {
                        UrlFetcher.this.sendError(StringTable._se_v1("").intern(), -1);
                    }
                }
                catch (JSONException ex)
                {
                    // Malformed JSON or missing fields from parseResponse end here with code -2.
                    UrlFetcher.this.sendError(StringTable._se_v1("").intern(), -2);
                }
                catch (Exception ex)
                {
                    // Other exceptions, such as a bad URL or an I/O failure, are logged with their
                    // message and also reported as -2.
                    LiteavLog.d(tag, new StringBuilder(StringTable._se_v1("").intern()).append(ex.getMessage()).toString());
                    UrlFetcher.this.sendError(StringTable._se_v1("").intern(), -2);
                }
                finally
                {
                    // Runs after both success and failure; a close failure is ignored so it cannot
                    // hide the result already sent.
                    if (reader != null)
                    {
                        try
                        {
                            reader.close();
                        }
                        catch (IOException ex) {}
                    }
                }
            }
        }).start();
        return 0;
    }

    /**
     * Null until a code-0 response has been parsed; it keeps the previous value when a later fetch
     * fails before parsing.
     */
    public final PlayInfo getInfo()
    {
        return this.info;
    }

    public final void setListener(final FetchListener listener)
    {
        this.listener = listener;
    }

    /**
     * Callable from any thread, because the Handler always delivers the message on the main
     * looper.
     */
    public final void sendError(final String msg, final int code)
    {
        final Message message = new Message();
        message.what = this.errCode;
        message.arg1 = code;
        message.obj = msg;
        this.handler.sendMessage(message);
    }
}
