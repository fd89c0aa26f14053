/*
 * Checks the app's Retrofit service against a local BackendServer under Robolectric. setUp starts
 * or reuses the server through Backend and logs the app out, so each test begins with no token.
 * myUserDetail sends one real request and blocks for the response body, which StringRespond.parse
 * then reads.
 */
package com.lorvoro.social.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;

import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

import java.util.Map;

import backend.BackendServer;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // This must come before anything sends a request, since Backend.start also clears what the
        // previous test left on the main thread.
        server = Backend.start();
        Backend.logout();
    }

    /** A request reaches the stand-in with the saved login token, and its answer parses. */
    @Test
    public void requestCarriesTheTokenAndTheAnswerParses() throws Exception {
        User user = Backend.newUser("小明", 1);

        // Before login, the same request must fail with the token-invalid code.
        StringRespond anonymous = StringRespond.parse(myUserDetail(), null);
        assertFalse(anonymous.isOK());
        assertEquals(StringRespond.CODE_TOKEN_INVALID, anonymous.code);

        Backend.login(user);
        StringRespond respond = StringRespond.parse(myUserDetail(), null);
        assertTrue(respond.msg, respond.isOK());
        // data holds the user as JSON text, and its userId must equal the one the server created.
        JSONObject me = new JSONObject(respond.data);
        assertEquals(user.userId, me.getString("userId"));
        assertEquals("小明", me.getString("nickname"));
    }

    /** A saved token that the server no longer knows logs the user out. */
    @Test
    public void unknownTokenLogsOut() {
        String token = Backend.login(Backend.newUser("小红", 2));
        // Drops the token on the server only. The app still holds it, so the next request carries
        // a token the server rejects.
        server.data.logout(token);

        assertFalse(StringRespond.parse(myUserDetail(), null).isOK());
        // The failed response alone must clear the app's login state.
        assertFalse(UserManager.instance().isLogin());
    }

    private static String myUserDetail() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        // NoneParam supplies the request's two arguments. blockingFirst waits on this thread for
        // the first value, so the response is complete when this returns.
        return RetrofitUtil.service().getMyUserDetail(pair.first, pair.second).blockingFirst();
    }
}
