/*
 * JUnit rule that runs an in-process API server for a test and sets the mtalk.api system property
 * to its address. answer() puts a second HTTP server in front on first use, repoints the property
 * at it, and from then on replies to chosen paths with canned JSON while copying every other
 * request through to the API server. The front counts each canned reply per path, and awaitAnswer
 * waits on that count. The static helpers repeatedly idle the Robolectric main looper, where
 * replies reach the screens, until a condition holds or ten seconds pass.
 */
package com.cylaza.mtalk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.usercenter.model.User;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

/**
 * The stand-in backend started in-process on a free port, with the app pointed at it.
 */
public class Backend extends ExternalResource {

    /**
     * Public so that tests can reach the running server, for example for its port.
     */
    public ApiServer server;
    /** In front of the server once a test answers a path itself. */
    private HttpServer front;
    /**
     * Keyed by request path without the query string; concurrent because the front's handler
     * threads read it while the test thread writes.
     */
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    /**
     * Running total of canned replies sent per path over the whole test; it never resets.
     */
    private final Map<String, Integer> answered = new ConcurrentHashMap<>();

    @Override
    protected void before() throws Exception {
        // Port 0 lets the system pick a free port, and port() reports the one actually bound.
        server = ApiServer.start(0);
        System.setProperty("mtalk.api", "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        // The front exists only if answer() was called during the test.
        if (front != null) {
            front.stop(0);
        }
        server.stop();
        // Clearing the property keeps a later test from pointing at a stopped server.
        System.clearProperty("mtalk.api");
    }

    /**
     * From now on the app gets this JSON for the path, as a server that answers it so would; other paths still
     * reach the stand-in server.
     */
    public void answer(String path, String json) throws IOException {
        // The entry is stored before the front starts, so the first request already sees it;
        // calling again for the same path replaces the JSON.
        answers.put(path, json);
        if (front == null) {
            // The front is created only once, and later answer() calls only add map entries.
            front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            front.createContext("/", this::pass);
            // A cached pool keeps one slow forwarded request from holding up the others.
            front.setExecutor(Executors.newCachedThreadPool());
            front.start();
            System.setProperty("mtalk.api", "http://127.0.0.1:" + front.getAddress().getPort());
        }
    }

    /** Waits until the app has been given the answer for the path that many times, and has handled it. */
    public void awaitAnswer(String path, int times) {
        // times counts from the start of the test, so waiting for a second refresh of a path
        // passes 2. The short idle afterwards lets the app finish handling the bytes it has just
        // been sent.
        idleUntil(() -> answered.getOrDefault(path, 0) >= times);
        idleFor(500);
    }

    /** Lets the main thread run for a while: for replies that change nothing a test could wait on. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Built on idleUntil, so it shares that ten-second limit: idleFor(15000) throws instead of
        // waiting.
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    private void pass(HttpExchange exchange) throws IOException {
        // Only the path is matched, so a request for /a?x=1 gets the answer set for /a.
        String path = exchange.getRequestURI().getPath();
        // The body is read up front so that it can be forwarded when no canned answer applies.
        byte[] body = exchange.getRequestBody().readAllBytes();
        String answer = answers.get(path);
        int status = 200;
        byte[] reply;
        if (answer != null) {
            reply = answer.getBytes(StandardCharsets.UTF_8);
        } else {
            // The full request URI, query included, is forwarded to the API server.
            HttpURLConnection to = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + exchange.getRequestURI()).openConnection();
            to.setRequestMethod(exchange.getRequestMethod());
            // Only these two headers are copied; every other request header is dropped.
            for (String header : new String[]{"token", "Content-Type"}) {
                if (exchange.getRequestHeaders().getFirst(header) != null) {
                    to.setRequestProperty(header, exchange.getRequestHeaders().getFirst(header));
                }
            }
            // Output is turned on only for a non-empty body, because setDoOutput on a GET makes
            // HttpURLConnection send a POST.
            if (body.length > 0) {
                to.setDoOutput(true);
                to.getOutputStream().write(body);
            }
            status = to.getResponseCode();
            // HttpURLConnection throws from getInputStream for error statuses, so the error stream
            // is read instead; it can be null, which gives an empty reply.
            InputStream in = status < 400 ? to.getInputStream() : to.getErrorStream();
            reply = in == null ? new byte[0] : in.readAllBytes();
        }
        // Every reply is labelled JSON, including forwarded ones.
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // -1 tells HttpServer there is no body, while 0 would mean a chunked body, so an empty
        // reply has to map to -1.
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
        if (answer != null) {
            // The count rises only after the response is closed, so awaitAnswer never sees a reply
            // that has not yet gone out.
            answered.merge(path, 1, Integer::sum);
        }
    }

    /**
     * Saves the login of a seed parent, as the login screen does.
     */
    public static void loginAs(String token) {
        User user = new User();
        user.setToken(token);
        // The ready flag is what makes User.getInstance() report a logged-in user, as
        // ACacheUtilTest shows.
        user.setReady(true);
        ACacheUtil.getInstance().saveAsObject("USER_LOGIN_INFO", user);
    }

    /**
     * Waits for the app to start the given screen, passing over the others it starts meanwhile.
     */
    public static Intent started(Class<?> screen) {
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Every started intent is taken off the queue, so screens that start before the match
            // are used up and cannot be found by a later call.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Lets the main thread run until the condition holds: replies reach the screens there.
     */
    public static void idleUntil(BooleanSupplier done) {
        // Ten seconds in all, after which the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the reply");
            }
            // Runs everything queued on the main looper; the yield gives the servers' threads a
            // turn before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A last idle runs the tasks posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
