package com.cylaza.mtalk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cylaza.mtalk.common.cache.ACacheUtil;
import com.cylaza.mtalk.usercenter.model.User;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.server.ApiServer;

/**
 * The stand-in backend started in-process on a free port, with the app pointed at it.
 */
public class Backend extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("mtalk.api", "http://127.0.0.1:" + server.port());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("mtalk.api");
    }

    /**
     * Saves the login of a seed parent, as the login screen does.
     */
    public static void loginAs(String token) {
        User user = new User();
        user.setToken(token);
        user.setReady(true);
        ACacheUtil.getInstance().saveAsObject("USER_LOGIN_INFO", user);
    }

    /**
     * Waits for the app to start the given screen, passing over the others it starts meanwhile.
     */
    public static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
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
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the reply");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
