/*
 * Implements AbstractNetClient with HttpURLConnection, returning the status code and body text as
 * a Pair or null on any failure. sendGet only returns a result for status 200. sendPost writes the
 * parameter bytes as the request body and returns whatever status and body it reads back. Both
 * read the body through readStream, which gathers the whole stream in memory.
 */
package com.netease.mobsec.collect;

import android.util.Pair;

import apkmanager.stringen.v1.StringTable;

import com.netease.mobsec.AbstractNetClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpNetClient implements AbstractNetClient {
    /**
     * 读取返回Http返回流
     *
     * @param ins Http返回流
     * @return string
     */
    private String readStream(InputStream ins) {
        // Reads in 1024-byte chunks until end of stream, then decodes with the platform default
        // charset.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        String ret = "";

        try {
            while ((len = ins.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            ret = new String(os.toByteArray());
            ins.close();
            os.close();
        } catch (IOException e) {
        }
        // On an IOException the result stays "", even if some bytes were read, and the streams are
        // closed only on the success path.
        return ret;
    }

    @Override
    public Pair<Integer, String> sendGet(String url, int timeout) {
        HttpURLConnection connection;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            connection.setRequestMethod(StringTable._se_v1("").intern());
            connection.setRequestProperty(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            connection.setRequestProperty(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            // Non-200 codes, redirects the connection does not follow included, fall through to
            // null instead of a Pair.
            if (connection.getResponseCode() == 200) {
                String strResponse = readStream(connection.getInputStream());
                int iCode = connection.getResponseCode();
                return new Pair<>(iCode, strResponse);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public Pair<Integer, String> sendPost(String url, String params, int timeout) {
        byte[] data;
        HttpURLConnection connection;
        try {
            // The body length header below uses this byte count, not the character count, because
            // the two differ for non-ASCII parameters.
            data = params.getBytes();
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(StringTable._se_v1("").intern());
            connection.setDoOutput(true);
            connection.setRequestProperty(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            try {
                connection.setRequestProperty(StringTable._se_v1("").intern(), String.valueOf(data.length));
                OutputStream os = connection.getOutputStream();
                os.write(data);
                // Reading the input stream comes before the status code, so an error status whose
                // getInputStream throws ends in null instead of a Pair with that code.
                String strResponse = readStream(connection.getInputStream());
                int iCode = connection.getResponseCode();
                return new Pair<>(iCode, strResponse);
            } catch (Exception e) {
            }
        } catch (Exception e) {
        }
        return null;
    }
}
