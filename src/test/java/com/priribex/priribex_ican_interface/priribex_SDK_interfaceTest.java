/*
 * Checks the bridge's answers to Unity by reading back the log. The UnityPlayer stub logs each
 * message under tag UnityPlayer, and other log lines are checked by tag and exact text. Every test
 * starts from a fresh activity and an initialized, signed-out bridge. The account manager stub
 * answers on the calling thread, so each assertion can read the last message right after the call.
 */
package com.priribex.priribex_ican_interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.Foreground;
import com.fenranix.auth.SuperSDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class priribex_SDK_interfaceTest
{
    @Before
    public void setUp()
    {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        priribex_SDK_interface.SDK_InitSDK();
        // Logging out after init clears any session the manager's singleton still holds, so each
        // test starts signed out.
        priribex_SDK_interface.SDKLogout();
    }

    @After
    public void tearDown()
    {
        // paid is static and purchaseAnswersUnpaidThenPaid turns it on; resetting it keeps later
        // tests on the unpaid path.
        SuperSDKManager.paid = false;
    }

    /**
     * Each UnitySendMessage call appears here as object.method(message), in call order.
     */
    private static List<String> sent()
    {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastSent()
    {
        List<String> messages = sent();
        // Throws IndexOutOfBoundsException when nothing has been sent yet.
        return messages.get(messages.size() - 1);
    }

    private static boolean logged(String tag, String message)
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showOpensDialogAndAnswersTestBack()
    {
        priribex_SDK_interface.Show("Title", "Body");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Body", shadowOf(dialog).getMessage());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertFalse(shadowOf(dialog).isCancelable());
        // The answer is expected as soon as Show returns, without the OK button being pressed.
        assertEquals("icanSDK_interface.test_back(我回來了!)", lastSent());
    }

    @Test
    public void initStartsAppsFlyerAndAccountSdk()
    {
        // Cleared first because setUp already ran init, so a non-null listener afterwards proves
        // this call set it.
        Foreground.listener = null;
        priribex_SDK_interface.SDK_InitSDK();
        assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertNotNull(Foreground.listener);
        assertNotNull(priribex_SDK_interface.superSDKManager);
        // The manager logs only after setLogEnable(true) and prefixes the game id from initialize,
        // so this line shows init ran both before setLogLevel(2).
        assertTrue(logged("SuperSDKManager", "YOUR_GAME_ID setLogLevel(2)"));
        assertTrue(logged("SDK :", "Done Android SDK init!"));
    }

    @Test
    public void loginSendsSession()
    {
        priribex_SDK_interface.SDKLogin();
        String login = lastSent();
        // With no session, SDKLogin goes through startLogin, signs in as Guest and sends a new
        // random session id.
        assertTrue(login, login.matches("icanSDK_interface\\.done_login\\(.+\\)"));
        priribex_SDK_interface.SDKLogin();
        // Now that a session is held, startLogin returns the same id, so the second message equals
        // the first.
        assertEquals(login, lastSent());
    }

    @Test
    public void loginByTypeSignsInWithProvider()
    {
        // Indexed by sign-in type; type 2 has no provider and is tried separately below.
        String[] providers = {"Facebook", "Google", null, "Guest"};
        for (int type : new int[] {0, 1, 3}) {
            priribex_SDK_interface.SDKLogin(type);
            assertTrue(lastSent().startsWith("icanSDK_interface.done_login("));
            assertTrue(logged("SuperSDKManager", "YOUR_GAME_ID startSingleSignIn(" + providers[type] + ")"));
        }
        priribex_SDK_interface.SDKLogin(2);
        // Type 2 reaches the manager as an empty provider name. The manager rejects it with code
        // 1001, and the bridge forwards that message through login_fail.
        assertEquals("icanSDK_interface.login_fail(unknown sign-in type: \"\")", lastSent());
    }

    @Test
    public void logoutEndsSession()
    {
        priribex_SDK_interface.SDKLogin(3);
        priribex_SDK_interface.SDKLogout();
        assertEquals("icanSDK_interface.done_logout()", lastSent());
        priribex_SDK_interface.serverLogin("player1", "server1");
        // Once signed out, serverLogin fails with 1002 and sends nothing, so done_logout stays the
        // last message.
        assertEquals("icanSDK_interface.done_logout()", lastSent());
    }

    @Test
    public void serverLoginTellsUnityOnlyOnSuccess()
    {
        priribex_SDK_interface.SDKLogin(3);
        int before = sent().size();
        priribex_SDK_interface.serverLogin("player1", "");
        assertEquals(before, sent().size());
        // An empty server id fails with code 1003, which the bridge only logs along with the
        // message.
        assertTrue(logged("SDK :", "1003"));
        assertTrue(logged("SDK :", "no server id"));
        priribex_SDK_interface.serverLogin("player1", "server1");
        assertEquals("icanSDK_interface.done_TellSDK_login()", lastSent());
    }

    @Test
    public void purchaseAnswersUnpaidThenPaid()
    {
        priribex_SDK_interface.SDKLogin(3);
        priribex_SDK_interface.purchase("gem_100", "order-1", "");
        // A failed purchase is still answered through done_Purchase, carrying the error message;
        // success sends it with an empty message.
        assertEquals("icanSDK_interface.done_Purchase(not paid: gem_100)", lastSent());
        SuperSDKManager.paid = true;
        priribex_SDK_interface.purchase("gem_100", "order-2", "");
        assertEquals("icanSDK_interface.done_Purchase()", lastSent());
    }

    @Test
    public void logEventHandsJsonAsBundle()
    {
        priribex_SDK_interface.logEvent("level_up", "{\"level\":\"3\",\"mode\":\"hard\"}");
        // The JSON fields arrive as Bundle entries, printed sorted by key, so the text is the same
        // on every run; an empty string gives an empty bundle.
        assertTrue(logged("SuperSDKManager", "YOUR_GAME_ID event level_up {level=3, mode=hard}"));
        priribex_SDK_interface.logEvent("start", "");
        assertTrue(logged("SuperSDKManager", "YOUR_GAME_ID event start {}"));
    }

    @Test
    public void guestBindingEndsGuestSessionOnly()
    {
        priribex_SDK_interface.SDKLogin(1);
        priribex_SDK_interface.showGuestBinding();
        // Type 1 signs in with Google, so binding is refused with 1006 and reported through
        // showGuestBinding_fail.
        assertEquals("icanSDK_interface.showGuestBinding_fail(not signed in as Guest)", lastSent());
        priribex_SDK_interface.SDKLogin(3);
        priribex_SDK_interface.showGuestBinding();
        assertEquals("icanSDK_interface.done_showGuestBinding()", lastSent());
        priribex_SDK_interface.serverLogin("player1", "server1");
        // The manager keeps the session after binding, so this silent server-login failure shows
        // the bridge ended the session itself.
        assertEquals("icanSDK_interface.done_showGuestBinding()", lastSent());
    }

    @Test
    public void memberCenterAnswersDoneLogoutWhenSignedIn()
    {
        priribex_SDK_interface.SDKLogin(0);
        priribex_SDK_interface.showMemberCenter();
        // The member center signs the user out and succeeds, which the bridge reports as
        // done_logout.
        assertEquals("icanSDK_interface.done_logout()", lastSent());
        int before = sent().size();
        priribex_SDK_interface.showMemberCenter();
        assertEquals(before, sent().size());
        // The second call, already signed out, fails with 1002 and is only logged.
        assertTrue(logged("SDK :", "showMemberCenter! onFail : not signed in"));
    }
}
