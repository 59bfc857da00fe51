/*
 * Sends GET or POST requests and turns a successful reply into a JSONObject. Both calls use the
 * client from AppLog.getNetClient() if one is set, else a new HttpNetClient. Every failure path
 * returns null: empty POST data, no response, a status other than 200, unparseable JSON or an
 * exception. The server host is only stored and returned here.
 */
package com.netease.mobsec.collect;

import android.util.Pair;

import apkmanager.stringen.v1.StringTable;

import com.netease.mobsec.AbstractNetClient;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 网络发送客户端，支持发送Get、Post请求
 */
public class HttpJsonClient {
    /**
     * Static, so one host value is shared process-wide; it is not read elsewhere in this class.
     */
    private static String serverHost;

    /**
     * 获取服务器地址
     *
     * @return 服务器地址
     */
    public static String getServerHost() {
        return serverHost;
    }

    /**
     * Gives a JSONObject only for status 200 with a body that parses; anything else, including a
     * parse error, gives null.
     */
    private static JSONObject parseResponse(final Pair<Integer, String> response) {
        try {
            if (response.first == 200) {
                return new JSONObject(response.second);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 发送Get请求，返回对应的Json字符串
     *
     * @param url     获取的url地址
     * @param timeout 超时时长，单位毫秒
     * @return 返回的json字符串
     */
    public static JSONObject getJson(String url, int timeout) {
        try {
            AbstractNetClient cli = AppLog.getNetClient();
            if (cli == null) {
                cli = new HttpNetClient();
            }
            Pair<Integer, String> response = cli.sendGet(
                    url, timeout);
            if (response != null) {
                return parseResponse(response);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 发送Post请求
     *
     * @param url     获取的url地址
     * @param data    请求参数，URL编码后发送
     * @param timeout 超时长
     * @return 请求返回的Json字符串
     */
    public static JSONObject postJson(String url, String data, int timeout) {
        // Null or empty data is rejected before any network work.
        if (data == null || data.equals("")) {
            return null;
        }
        String key = data;
        // The one-argument URLEncoder.encode uses the platform default charset, so "a b&c" becomes
        // "a+b%26c" after the fixed prefix.
        String params = StringTable._se_v1("").intern() + URLEncoder.encode(key);
        try {
            AbstractNetClient cli = AppLog.getNetClient();
            if (cli == null) {
                cli = new HttpNetClient();
            }
            Pair<Integer, String> response = cli.sendPost(
                    url, params, timeout);
            if (response != null) {
                return parseResponse(response);
            }

        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * 设置服务器地址
     *
     * @param host 地址
     */
    public static void setServerHost(String host) {
        serverHost = host;
    }
}
