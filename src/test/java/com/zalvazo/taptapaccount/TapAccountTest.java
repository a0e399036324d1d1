/*
 * Tests TapAccount's login flow: logging in with a client id sends LoginSuccess to the game and
 * starts anti-addiction for the current profile's openid, the status call reads the access token,
 * and logout clears the profile and logs the anti-addiction logout. The private anti-addiction
 * login is reached by reflection to show that an empty openid is refused.
 */
package com.zalvazo.taptapaccount;

import static com.zalvazo.TestSupport.idle;
import static com.zalvazo.TestSupport.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taptap.sdk.TapLoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TapAccountTest {

    /**
     * Builds a new Activity for each login; the idle lets the login callbacks run before checks.
     */
    static void login(String clientId) {
        TapAccount.initSDK(Robolectric.buildActivity(Activity.class).setup().get(), clientId);
        TapAccount.taptapLoginOnly();
        idle();
    }



    static boolean startup() {
        // Any TapAntiAddiction line starting with startup counts as anti-addiction having started.
        return logs("TapAntiAddiction").stream().anyMatch(m -> m.startsWith("startup"));
    }

    @Test
    public void loginTellsGameAndStartsAntiAddiction() {
        login("cid");
        assertEquals(List.of("TapLogin.LoginSuccess()"), logs("Unity"));
        String openid = TapLoginHelper.getCurrentProfile().getOpenid();
        // The startup line names the same openid that TapLoginHelper's current profile holds.
        assertTrue(logs("TapAntiAddiction").contains("startup useTapLogin=true user=" + openid));
        assertTrue(logs("TapLogin").contains("防沉迷登陆成功"));
    }

    @Test
    public void statusAsksTokenAndLogoutLeavesBoth() {
        login("cid");
        TapAccount.taptapLoginStatusOnly();
        assertTrue(logs("TapSDK").stream().anyMatch(m -> m.startsWith("getCurrentAccessToken AccessToken(")));
        TapAccount.taptapLogoutOnly();
        idle();
        assertNull(TapLoginHelper.getCurrentProfile());
        assertTrue(logs("TapLogin").contains("防沉迷的登出"));
    }

    @Test
    public void emptyOpenidAndNoClientIdAreRefused() throws Exception {
        Method m = TapAccount.class.getDeclaredMethod("taptapAntiAddictionTapLogin", String.class);
        m.setAccessible(true);
        // A static method, so invoke takes null as its receiver.
        m.invoke(null, "");
        assertTrue(logs("TapLogin").contains("Id为空"));
        assertFalse(startup());
        // An empty client id logs the no-client-id error, sends nothing to the game and starts no
        // anti-addiction.
        login("");
        assertTrue(logs("TapLogin").contains("AccountGlobalError: no client id, init first"));
        assertTrue(logs("Unity").isEmpty());
        assertFalse(startup());
    }
}
