/*
 * Robolectric tests for the app's cache wrapper. They check that the manifest's application is the
 * one started, that a User saved under USER_LOGIN_INFO is what User.getInstance() returns until
 * the key is removed, and that a saved string reads back while an unknown key gives null.
 */
package com.cylaza.mtalk.common.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylaza.mtalk.MyApplication;
import com.cylaza.mtalk.usercenter.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ACacheUtilTest {

    @Test
    public void theManifestsApplicationStarts() {
        // Robolectric creates the application class named in the manifest, and
        // MyApplication.getInstance() returns that same object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
    }

    @Test
    public void savedLoginIsTheUserUntilRemoved() {
        // Each test starts with no saved login, so the user is not ready.
        assertFalse(User.getInstance().isReady());
        User user = new User();
        user.setName("李明");
        user.setReady(true);
        ACacheUtil.getInstance().saveAsObject("USER_LOGIN_INFO", user);

        User loaded = User.getInstance();
        assertTrue(loaded.isReady());
        assertEquals("李明", loaded.getName());

        ACacheUtil.getInstance().remove("USER_LOGIN_INFO");
        // After removal the lookup no longer finds the saved user, so getInstance() sees no login
        // again.
        assertFalse(User.getInstance().isReady());
    }

    @Test
    public void stringsComeBackAndAMissingKeyIsNull() {
        ACacheUtil.getInstance().saveAsString("WXAuthCode", "code-1");
        assertEquals("code-1", ACacheUtil.getInstance().getAsString("WXAuthCode"));
        // A key never saved reads back as null, not as an empty string.
        assertNull(ACacheUtil.getInstance().getAsString("isFromPayFailed"));
    }
}
