package com.lorvoro.social.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.core.util.Pair;

import com.lorvoro.social.testing.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;

import java.util.Map;

import backend.User;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** A request reaches the stand-in with the saved login token, and its answer parses. */
    @Test
    public void requestCarriesTheTokenAndTheAnswerParses() throws Exception {
        User user = Backend.newUser("小明", 1);

        StringRespond anonymous = StringRespond.parse(myUserDetail(), null);
        assertFalse(anonymous.isOK());
        assertEquals(StringRespond.CODE_TOKEN_INVALID, anonymous.code);

        Backend.login(user);
        StringRespond respond = StringRespond.parse(myUserDetail(), null);
        assertTrue(respond.msg, respond.isOK());
        JSONObject me = new JSONObject(respond.data);
        assertEquals(user.userId, me.getString("userId"));
        assertEquals("小明", me.getString("nickname"));
    }

    private static String myUserDetail() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        return RetrofitUtil.service().getMyUserDetail(pair.first, pair.second).blockingFirst();
    }
}
