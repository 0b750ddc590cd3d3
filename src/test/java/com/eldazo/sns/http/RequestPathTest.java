/*
 * Checks, under Robolectric, the shared request path: AsyncHttpClient sends a request and an
 * EldazoHttpHandler delivers its outcome to a screen's callbacks. Before each test, a local
 * HttpServer on a free loopback port records every request body and answers "down", with status
 * 500 for the path /fail and 200 for any other path. Each test sends one request, pumps
 * StartApp.run until a callback fills a Screen field, and then checks what reached it.
 */
package com.eldazo.sns.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldazo.sns.StartApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules every screen's request rests on: client, params and the reply handler. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    /** A screen that records what reaches its callbacks. */
    public static class Screen extends EldazoBaseActivity {
        /**
         * Only the callbacks below fill these fields. They stay null or 0 until one of them runs,
         * and the wait loops poll for that.
         */
        Object reply;
        Throwable error;
        String errorContent;
        int errorCode;

        @Override
        public void onReqResponse(Object obj, int reqCode) {
            reply = obj;
        }

        @Override
        public void onErrResponse(Throwable e, String content, int reqCode) {
            error = e;
            errorContent = content;
            errorCode = reqCode;
        }
    }

    private HttpServer server;
    /**
     * Holds one entry per request the server received, in arrival order.
     */
    private final List<String> bodies = new ArrayList<>();
    private String url;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, so the real port is read back when url is built
        // below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] out = "down".getBytes(StandardCharsets.UTF_8);
            // The body is always "down", so the error test can check that the reply text is passed
            // along with the failure.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void anErrorReplyReachesTheScreensErrorCallback() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).get();
        new AsyncHttpClient().get(screen, url + "/fail?", new RequestParams(), new EldazoHttpHandler(screen), 10003);
        // Waits at most 50 × 100 ms = 5 s and stops as soon as the error callback has run.
        for (int i = 0; i < 50 && screen.error == null; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
        assertTrue(screen.error != null);
        assertEquals("down", screen.errorContent);
        assertEquals(10003, screen.errorCode);
        assertNull(screen.reply);
        // The base activity's i_curReqTimes must be 0 once the failed request has been reported.
        assertEquals(0, screen.i_curReqTimes);
    }

    @Test
    public void theParamsAreTakenWhenTheRequestIsSent() throws Exception {
        Screen screen = Robolectric.buildActivity(Screen.class).get();
        RequestParams params = new RequestParams();
        params.put("page", "2");
        params.put("nickname", "a b&c");
        new AsyncHttpClient().post(screen, url + "/ok?", params, new EldazoHttpHandler(screen), 20001);
        // Changing the params after post must not change what the server receives.
        params.clear();
        params.put("page", "3");
        for (int i = 0; i < 50 && screen.reply == null; i++) {
            StartApp.run(Duration.ofMillis(100));
        }
        // Expects exactly one body, form-encoded from the values held at send time: the space
        // becomes +, the & becomes %26, and page stays 2.
        assertEquals(List.of("page=2&nickname=a+b%26c"), bodies);
        assertEquals("down", screen.reply);
    }
}
