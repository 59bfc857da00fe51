package com.netease.htprotect.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;

import com.netease.mobsec.collect.HttpJsonClient;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

@RunWith(RobolectricTestRunner.class)
public class NeteaseHttpTest {
    private HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();
    private String url;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    // The request method's name is hidden (""), which HttpURLConnection refuses before connecting: the SDK clients
    // answer their failure forms and no request reaches the server.
    @Test
    public void clientsAnswerTheirFailureFormsWhenTheMethodIsRefused() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Test", "1");
        byte[] get = HttpClient.httpGet(null, url, headers, 1);
        byte[] post = HttpClient.httpPost(null, "body".getBytes(), url, headers, 1);
        assertFalse(new String(get).isEmpty());
        assertEquals(new String(get), new String(post));
        assertNull(HttpJsonClient.getJson(url, 2000));
        assertNull(HttpJsonClient.postJson(url, "data", 2000));
        assertEquals(0, requests.get());
    }

    // NetworkRequester names the connectivity service by a hidden string (""), so Robolectric's ConnectivityManager is
    // registered under "". Its request is answered as the system would: onAvailable with the active network.
    @Test
    public void networkRequesterRunsTheRequestOnceTheNetworkIsAvailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        ((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService("", connectivity);
        HashMap<String, String> headers = new HashMap<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<byte[]> answer = executor.submit(() -> NetworkRequester.requestViaNetwork(app, 0, null, url, headers, 1));
            for (int i = 0; i < 500 && shadowOf(connectivity).getNetworkCallbacks().isEmpty(); i++) {
                Thread.sleep(10);
            }
            assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
            assertFalse(answer.isDone());
            shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(connectivity.getActiveNetwork());
            // The connection opened on that network refuses the hidden method name "" before the request leaves and
            // lists the methods it takes: that error text is the answer.
            String text = new String(answer.get(5, TimeUnit.SECONDS));
            assertTrue(text, text.contains("GET"));
        } finally {
            executor.shutdownNow();
        }
        assertEquals(0, requests.get());
    }
}
