/*
 * Performs blocking HTTP GET and POST calls, optionally over a given Android Network, and returns
 * a byte array instead of throwing. Both methods open the connection without a proxy and install a
 * socket factory from a freshly initialised SSLContext on HTTPS connections. They copy every
 * header from the map and apply a 5-second connect timeout. A 200 response yields the body read by
 * StreamUtils. Any other status or exception yields a fixed prefix string followed by the status
 * code or exception message, so callers must tell errors from data by content.
 */
package com.netease.htprotect.network;

import android.net.Network;

import apkmanager.stringen.v1.H6997a9be;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public final class HttpClient {
    /**
     * A null network uses the default route. Headers must be non-null with String keys and values;
     * otherwise the exception ends in the error result.
     */
    public static byte[] httpGet(Network network, String url, HashMap headers, int mode) {
        HttpURLConnection connection = null;

        try {
            URLConnection rawConnection = null;
            URL target = new URL(url);
            if (network != null) {
                rawConnection = network.openConnection(target, Proxy.NO_PROXY);
            } else {
                rawConnection = target.openConnection(Proxy.NO_PROXY);
            }

            connection = (HttpURLConnection) rawConnection;
            if (connection instanceof HttpsURLConnection) {
                // Null key and trust managers make the context use the default managers, with a
                // new SecureRandom for seeding.
                SSLContext sslContext = SSLContext.getInstance(H6997a9be._se_v1("").intern());
                sslContext.init((KeyManager[]) null, (TrustManager[]) null, new SecureRandom());
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }

            connection.setRequestMethod(H6997a9be._se_v1("").intern());

            String key;
            // Each pass reads the next key in the body and sets that header in the update clause,
            // so every entry is applied once.
            for (Iterator keys = headers.keySet().iterator(); keys.hasNext(); connection.setRequestProperty(key, (String) headers.get(key))) {
                key = (String) keys.next();
            }

            connection.setConnectTimeout(5000);
            // Only mode 1 sets a 5-second read timeout; any other mode leaves the read timeout at
            // its default.
            if (mode == 1) {
                connection.setReadTimeout(5000);
            }

            connection.setUseCaches(false);
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                // Any status other than 200, including other 2xx codes, returns the prefix plus
                // the code, so 404 gives the prefix followed by "404".
                return (H6997a9be._se_v1("").intern() + String.valueOf(responseCode)).getBytes();
            }

            return StreamUtils.readAll(connection.getInputStream());
        } catch (Exception e) {
            return (H6997a9be._se_v1("").intern() + e.getMessage()).getBytes();
        } finally {
            // Runs on every exit, including the early error returns, once a connection object
            // exists.
            if (connection != null) {
                connection.disconnect();
            }

        }
    }

    /**
     * Follows the same flow as httpGet, but the body is written before the status is read. A null
     * body ends in the error result.
     */
    public static byte[] httpPost(Network network, byte[] body, String url, HashMap headers, int mode) {
        HttpURLConnection connection = null;

        try {
            URLConnection rawConnection = null;
            URL target = new URL(url);
            if (network != null) {
                rawConnection = network.openConnection(target, Proxy.NO_PROXY);
            } else {
                rawConnection = target.openConnection(Proxy.NO_PROXY);
            }

            connection = (HttpURLConnection) rawConnection;
            if (connection instanceof HttpsURLConnection) {
                SSLContext sslContext = SSLContext.getInstance(H6997a9be._se_v1("").intern());
                sslContext.init((KeyManager[]) null, (TrustManager[]) null, new SecureRandom());
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }

            connection.setRequestMethod(H6997a9be._se_v1("").intern());

            String key;
            for (Iterator keys = headers.keySet().iterator(); keys.hasNext(); connection.setRequestProperty(key, (String) headers.get(key))) {
                key = (String) keys.next();
            }

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(5000);
            if (mode == 1) {
                connection.setReadTimeout(5000);
            }

            connection.setUseCaches(false);
            // Fixed-length streaming sets Content-Length to body.length without buffering the
            // body. Writing a different number of bytes fails and falls to the error result.
            connection.setFixedLengthStreamingMode(body.length);
            DataOutputStream stream = new DataOutputStream(connection.getOutputStream());
            stream.write(body);
            stream.flush();
            stream.close();
            // Reading the status completes the request and waits for the server's reply.
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                return (H6997a9be._se_v1("").intern() + String.valueOf(responseCode)).getBytes();
            }

            return StreamUtils.readAll(connection.getInputStream());
        } catch (Exception e) {
            return (H6997a9be._se_v1("").intern() + e.getMessage()).getBytes();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }
    }
}
