/*
 * Runs a local JDK HttpServer on a free port that records the sign and access_token headers and
 * the form fields it receives, then replies with fixed text. One test pins
 * HttpClient2.buildParamString and SignUtils.sign to fixed outputs. The other posts through
 * HttpRequestUtils.postRequest and polls the main looper until the handler has copied the message.
 */
package com.draravex.o2o.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.draravex.o2o.prefs.PrefUtils;
import com.draravex.o2o.request.HttpClient2;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The sign of a request, and the reply reaching the handler. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Map<String, String> seen = new HashMap<String, String>();
    private HttpServer server;
    private Message received;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private String serve(final String reply) throws Exception {
        // Port 0 lets the OS choose a free port, which is read back to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            seen.put("sign", ex.getRequestHeaders().getFirst("sign"));
            seen.put("access_token", ex.getRequestHeaders().getFirst("access_token"));
            // The body is parsed as a form: pairs split on &, each split only at its first = so a
            // value may hold =, values URL-decoded, and pairs without = dropped.
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) seen.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent before the body is written; closing the stream ends the
            // exchange.
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vote/cancelVoteLike";
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds, idling the main looper on each pass. The
     * handler runs on that paused looper and would otherwise never get the message.
     */
    private void awaitReply() throws InterruptedException {
        for (int i = 0; i < 200 && received == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no reply reached the handler", received);
    }

    @Test
    public void signIsTheDigestOfTokenTimestampAndSortedParameters() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        // The expected strings are fixed, so any change to key order or encoding in
        // buildParamString breaks this line.
        assertEquals("YT0xJmI9Mg==", HttpClient2.buildParamString(params));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.sign("abc"));
    }

    @Test
    public void postIsSignedWithTheMemberTokenAndItsReplyReachesTheHandler() throws Exception {
        PrefUtils.saveToken(ctx, "tok");
        String url = serve("{\"result\":\"success\"}");
        Map<String, String> params = new HashMap<String, String>();
        params.put("actId", "5");
        params.put("isLikeRate", "true");

        HttpRequestUtils.postRequest(ctx, params, url, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message because the looper recycles the original once
                // handleMessage returns.
                received = Message.obtain(msg);
            }
        }, 20);
        awaitReply();

        assertEquals(20, received.what);
        assertEquals("{\"result\":\"success\"}", received.obj);
        assertEquals("tok", seen.get("access_token"));
        assertEquals("5", seen.get("actId"));
        // The expected sign is rebuilt from the token, the timestamp the server received and the
        // parameter string. This checks how the three are joined without fixing the time.
        assertEquals(SignUtils.sign("tok" + seen.get("timestamp") + HttpClient2.buildParamString(params)), seen.get("sign"));
    }
}
