/*
 * Saves a user through setCurrentUser, then checks that reset empties the session in memory,
 * restoreSession brings back id, name, password and rights, and clear removes the saved copy so a
 * later restore yields an empty id. The test ends by checking that the request body's clientNonce
 * and getClientNonce both equal the device id.
 */
package com.belvilor.smartpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvilor.smartpark.user.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void savedUserIsRestoredAfterResetAndGoneAfterClear() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("u-1");
        user.setUserName("alice");
        user.setPassword("Secret#1");
        // With rights "0110" permission 2 must be granted and permission 1 refused.
        user.setRight("0110");
        UserSession.setCurrentUser(user);

        UserSession.reset();
        // After reset alone the id reads as an empty string, not null.
        assertEquals("", UserSession.getInstance().getId());

        UserSession.restoreSession();
        assertEquals("u-1", UserSession.getInstance().getId());
        assertEquals("alice", UserSession.getInstance().getUserName());
        assertEquals("Secret#1", UserSession.getInstance().getPassword());
        assertTrue(UserSession.getInstance().hasPermission(2));
        assertFalse(UserSession.getInstance().hasPermission(1));

        UserSession.clear();
        UserSession.restoreSession();
        assertEquals("", UserSession.getInstance().getId());

        JSONObject body = new JSONObject(UserSession.getRequestBody());
        assertEquals(UserSession.getDeviceId(), body.getString("clientNonce"));
        assertEquals(UserSession.getDeviceId(), UserSession.getClientNonce());
    }
}
