/*
 * Exercises OkHttpClientUtils and RetrofitClient against a local JDK HttpServer. Before each test
 * the server starts on a free loopback port, and the mtalk.api system property points at it. The
 * tests then post to URLs on another host and expect the request to arrive at that base with the
 * same path. The handler records three entries per request into received and answers with whatever
 * reply holds at that moment, so a test must set reply before it calls. After each test the server
 * stops and the property is cleared, so neither leaks into the next test.
 */
package com.cylaza.mtalk.common.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylaza.mtalk.common.base.model.BaseResponse;
import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.Reply;
import com.cylaza.mtalk.usercenter.model.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientUtilsTest {

    private HttpServer server;
    private String reply;
    /**
     * Filled in order path, token header, body for each request, so indexes 0 to 2 always belong
     * to the first request a test makes.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, and a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestURI().getPath());
            // getFirst gives null when no token header was sent, so a missing token shows up as a
            // null entry.
            received.add(exchange.getRequestHeaders().getFirst("token"));
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body, not its character count,
            // which keeps non-ASCII replies intact.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("mtalk.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("mtalk.api");
    }

    @Test
    public void postReachesTheApiBaseWithTokenAndBodyAndRepliesOnTheMainThread() {
        User user = new User();
        user.setToken("tok-1");
        user.setReady(true);
        // The token stored with the cached logged-in user is what the server must then see in the
        // token header.
        ACacheUtil.getInstance().saveAsObject("USER_LOGIN_INFO", user);
        reply = "{\"success\":true,\"code\":\"0\",\"message\":\"ok\"}";

        // The host api.example is never contacted: the path is expected to arrive at the local
        // server named by mtalk.api.
        Reply recorder = call("https://api.example/parent/family/list", "{\"a\":\"1\"}");

        assertEquals("/parent/family/list", received.get(0));
        assertEquals("tok-1", received.get(1));
        assertEquals("{\"a\":\"1\"}", received.get(2));
        // Callbacks must come in the order begin, success, finish, and the reply must be delivered
        // on the main thread.
        assertEquals("begin success finish", recorder.events());
        assertTrue(((BaseResponse) recorder.result).isSuccess());
        assertEquals("ok", ((BaseResponse) recorder.result).getMessage());
        assertTrue(recorder.onMainThread);
    }

    @Test
    public void unparsableReplyAndRefusedConnectionComeBackAsFailure() throws Exception {
        reply = "not json";
        // A body that cannot be parsed still ends in failure, with begin and finish around it.
        assertEquals("begin failure finish", call("https://api.example/x", "{}").events());

        // freePort's socket is already closed, so connecting to that port is refused. This
        // exercises the network-error path rather than the parse error.
        System.setProperty("mtalk.api", "http://127.0.0.1:" + freePort());
        Reply refused = call("https://api.example/x", "{}");
        assertEquals("begin failure finish", refused.events());
        assertTrue(refused.error instanceof Exception);
    }

    @Test
    public void retrofitServiceGoesToTheBaseAndHeadersOfItsLatestConfiguration() throws Exception {
        reply = "{\"success\":true}";
        // The first service is built for a port with no listener. The second call uses a new
        // configuration and the live port, and the asserts on path and token show that both the
        // base and the headers come from the latest call.
        RetrofitClient.getInstance().createService(HttpConfiguration.createDefault(), "http://127.0.0.1:" + freePort() + "/");
        HttpConfiguration second = new HttpConfiguration.Builder().setHeaderMap(Map.of("token", "tok-2")).builder();
        String body = RetrofitClient.getInstance()
                .createService(second, "http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .getData("parent/notice/list", "{}").execute().body();
        assertEquals(reply, body);
        assertEquals("/parent/notice/list", received.get(0));
        assertEquals("tok-2", received.get(1));
    }

    /** A port nothing listens on. */
    private static int freePort() throws Exception {
        // The socket closes when the try block ends, which releases the port with nothing left
        // listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Posts the body with a fresh Reply as the callback and BaseResponse as the parse target, then
     * waits on await before handing the Reply back.
     */
    private Reply call(String url, String body) {
        Reply reply = new Reply();
        OkHttpClientUtils.postRequest(url, body, reply, BaseResponse.class);
        return reply.await();
    }
}
