/*
 * Tests VK login through the VK ID screen. Login starts that screen for a result, and the test
 * runs it and passes its result back to the game screen. The game then hears a code, a caret, and
 * the user id or a reason. Whether an account of type com.vkontakte.account is in AccountManager
 * decides success.
 */
package fun.quasalix.vulpesdk.vk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class VKLoginTest {
    private static final String VK = "VKSDKListener.OnLoginResult: ";
    private QuasalixActivity game;

    @Before
    public void startGame() {
        game = StartGame.startGame(false);
        // Drops the activities started during launch, so the next started-for-result is the login
        // screen.
        shadowOf(game).clearNextStartedActivities();
    }

    private static String last() {
        // Throws if no message has arrived.
        List<String> messages = StartGame.gameMessages();
        return messages.get(messages.size() - 1);
    }

    /** Starts the login, runs the VK ID screen it opened and hands its result back to the game screen. */
    private Intent logIn(boolean leaveBeforeAnswer) {
        VKWrapper.Login("");
        StartGame.idle();
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(VKIDLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<VKIDLoginActivity> screen = Robolectric.buildActivity(VKIDLoginActivity.class, started.intent);
        // Leaving destroys the screen right after create, before VK ID can answer.
        if (leaveBeforeAnswer) {
            screen.create().destroy();
        } else {
            screen.setup();
        }
        StartGame.idle();
        ShadowActivity vk = shadowOf(screen.get());
        // A completed screen must finish itself; a screen that was left is excused.
        assertTrue(screen.get().isFinishing() || leaveBeforeAnswer);
        // Delivers the screen's code and data to the game as onActivityResult would.
        shadowOf(game).receiveResult(started.intent, vk.getResultCode(), vk.getResultIntent());
        StartGame.idle();
        return vk.getResultIntent();
    }

    @Test
    public void vkLoginWithAnAccountOnTheDeviceGivesTheGameTheUserId() {
        shadowOf(AccountManager.get(game)).addAccount(new Account("player", "com.vkontakte.account"));
        // On success the result carries the numeric user id in "userid", and the game gets "0^"
        // followed by it.
        String userId = logIn(false).getStringExtra("userid");
        assertTrue(userId.matches("\\d+"));
        assertEquals(VK + "0^" + userId, last());
    }

    @Test
    public void noVkAccountOrLeavingTheScreenBeforeVkIdAnswersFailsAndACancelledScreenCancels() {
        logIn(false);
        // Without an account the game gets "1^" with an empty id.
        assertEquals(VK + "1^", last());

        shadowOf(AccountManager.get(game)).addAccount(new Account("player", "com.vkontakte.account"));
        logIn(true);
        assertEquals(VK + "1^", last());
        // Leaving also gives "1^", and each login adds exactly one message, two in all.
        assertEquals(2, StartGame.gameMessages().size());

        VKWrapper.Login("");
        StartGame.idle();
        // A cancelled result with no data gives "2^cancel".
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        StartGame.idle();
        assertEquals(VK + "2^cancel", last());
    }
}
