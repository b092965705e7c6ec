/*
 * Posts a JSON body through RequestUtils.requestJsonWithLoginCheck on a real Volley queue to a
 * local HttpServer, which keeps the body and replies with fixed JSON. A plain reply reaches the
 * handler as text under the given what. A reply carrying TOKEN_EXPIRED_MESSAGE instead clears the
 * stored login and starts LoginActivityLicheng with CLEAR_TASK.
 */
package com.draravex.o2o.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.draravex.o2o.activitylicheng.LoginActivityLicheng;
import com.draravex.o2o.api.AppConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** A JSON request's reply reaches the handler, unless it says the login expired. */
@RunWith(RobolectricTestRunner.class)
public class RequestUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The Volley queue does its network work on its own threads, so stop() shuts it down after
     * each test.
     */
    private final RequestQueue queue = Volley.newRequestQueue(app);
    private HttpServer server;
    private String sentBody;
    private Message received;

    @After
    public void stop() {
        server.stop(0);
        queue.stop();
    }

    private String serve(final String reply) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            sentBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/mapp/get/account/info";
    }

    /**
     * Waits in two phases. First it waits up to about 5 seconds, without idling, for the server to
     * read a body. Then it idles the main looper for up to about half a second so Volley's
     * delivery and the handler can run. Neither loop fails; a missing reply is left to the
     * asserts.
     */
    private void post(String url) throws Exception {
        RequestUtils.requestJsonWithLoginCheck(app, 1, url, new JSONObject().put("access_token", "m-tok"), queue,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        received = Message.obtain(msg);
                    }
                }, 17);
        for (int i = 0; i < 200 && received == null && sentBody == null; i++) Thread.sleep(25);
        for (int i = 0; i < 20 && received == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void replyReachesTheHandlerAsText() throws Exception {
        post(serve("{\"code\":\"0000\",\"msg\":\"好\",\"data\":{}}"));

        // Parsing the received body back checks that access_token went out unchanged.
        assertEquals("m-tok", new JSONObject(sentBody).getString("access_token"));
        assertEquals(17, received.what);
        assertEquals("{\"code\":\"0000\",\"msg\":\"好\",\"data\":{}}", received.obj);
    }

    @Test
    public void expiredLoginClearsItAndOpensTheMerchantLogin() throws Exception {
        // A stored login gives the expired reply something to clear; its access_token is expected
        // to be empty afterwards.
        PrefUtils2.saveLoginInfo(app, "7200", "m-tok", "m-ref", "1");
        PrefUtils.savePrefValue(app, "login_type", "b");

        post(serve(new JSONObject().put("code", "1001").put("msg", AppConstants.TOKEN_EXPIRED_MESSAGE).toString()));

        assertNull(received);
        assertEquals("", PrefUtils2.getPrefValue(app, "Login", "access_token"));
        // Robolectric records started activities instead of launching them, so the next one is
        // read back and checked.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivityLicheng.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
