/*
 * Robolectric tests that drive FacebookWrapper's static calls and check the answers sent to the
 * game as "FacebookSDKListener." messages: a result code, then "^"-separated fields. Login and
 * share start a screen for result. The helpers answer that screen through the game activity's
 * shadow and then idle, so the callback reaches the message list. App events are checked as log
 * lines under the "AppEvents" tag. Each test starts a fresh game with one account of the login
 * type in AccountManager, and the login answer names that account.
 */
package fun.quasalix.vulpesdk.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private static final String FB = "FacebookSDKListener.";
    private QuasalixActivity game;

    /**
     * Clearing the started activities means the next activity started for result is the one the
     * test's own call opens.
     */
    @Before
    public void startGame() {
        game = StartGame.startGame(false);
        shadowOf(game).clearNextStartedActivities();
        shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.facebook.auth.login"));
    }

    /**
     * Idles first, so the last message is the answer to the call just made; an empty message list
     * makes get throw.
     */
    private static String last() {
        StartGame.idle();
        List<String> messages = StartGame.gameMessages();
        return messages.get(messages.size() - 1);
    }

    private static List<String> appEvents() {
        return ShadowLog.getLogsForTag("AppEvents").stream().map(i -> i.msg).collect(Collectors.toList());
    }

    /** Answers the screen the game opened (account chooser or share composer) through the game screen. */
    private Intent answer(int resultCode, Intent data) {
        // Idle first so that the screen the call started is queued before it is taken and
        // answered.
        StartGame.idle();
        Intent screen = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(screen, resultCode, data);
        return screen;
    }

    /**
     * Requests the "email|public_profile" permissions and answers with the account added in
     * startGame. resultCode chooses success, cancel or failure.
     */
    private String logIn(int resultCode) {
        FacebookWrapper.Login("email|public_profile");
        answer(resultCode, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "player@example.com")
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.facebook.auth.login"));
        return last();
    }

    @Test
    public void loginHeadIconAppEventsShareAndLogOutReachTheGame() {
        FacebookWrapper.ActivateApp();
        StartGame.idle();
        assertEquals("[activateApp " + game.getPackageName() + "]", appEvents().toString());

        // The login answer splits into the code, a numeric user id and a non-empty third field.
        // login[1] is reused in the head URL and the share id.
        String[] login = logIn(Activity.RESULT_OK).split("\\^");
        assertTrue(login[0].equals(FB + "OnLoginResult: 0") && login[1].matches("\\d+") && !login[2].isEmpty());
        FacebookWrapper.FetchHeadIcon(64, 32);
        // The URL puts the user id in the path and gives height before width: FetchHeadIcon(64,
        // 32) yields height=32&width=64.
        assertEquals(FB + "OnFetchUserHeadResult: 0^https://graph.facebook.com/" + login[1] + "/picture?height=32&width=64", last());

        FacebookWrapper.LogPurchase(0.99f, "USD");
        FacebookWrapper.LogAppEvent("level_up");
        FacebookWrapper.LogAppEventString("tutorial", "step", "done");
        FacebookWrapper.LogAppEventFloat("score", "points", 12.5f);
        StartGame.idle();
        // Pausing and resuming the game logs a second activateApp, which becomes the last of the
        // five newest events.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(game);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(game);
        List<String> events = appEvents();
        // The amount is matched loosely because 0.99f widened to double prints as
        // 0.9900000095367432, which the optional group accepts, as it does a plain 0.99.
        assertTrue(events.get(events.size() - 5).matches("logPurchase 0\\.99(0000\\d*)? USD"));
        assertEquals("[logEvent level_up {}, logEvent tutorial {step=done}, logEvent score {points=12.5}, activateApp "
                + game.getPackageName() + "]", events.subList(events.size() - 4, events.size()).toString());

        FacebookWrapper.Share("https://example.com/game", "Join me", "#quasalix");
        // The composer is answered with RESULT_OK and no data; its action and extras carry the
        // link, the quote and the hashtag.
        Intent composer = answer(Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_SEND + " https://example.com/game Join me #quasalix", composer.getAction() + " "
                + composer.getStringExtra(Intent.EXTRA_TEXT) + " " + composer.getStringExtra("com.facebook.share.QUOTE")
                + " " + composer.getStringExtra("com.facebook.share.HASHTAG"));
        // A successful share reports the user id, an underscore, then digits.
        assertTrue(last().matches("FacebookSDKListener\\.OnShareResult: 0\\^" + login[1] + "_\\d+"));

        FacebookWrapper.LogOut();
        FacebookWrapper.FetchHeadIcon(64, 32);
        // After LogOut a head fetch fails with code 1 and an empty payload.
        assertEquals(FB + "OnFetchUserHeadResult: 1^", last());
    }

    @Test
    public void canceledAndFailedLoginsAndSharesAndBadHeadSizesAreReported() {
        // A zero width gives code 5 while nobody is signed in, and signed-out gives code 1 (as
        // below), so the size check comes before the sign-in check.
        FacebookWrapper.FetchHeadIcon(0, 32);
        assertEquals(FB + "OnFetchUserHeadResult: 5^", last());
        assertEquals(FB + "OnLoginResult: 2^cancel", logIn(Activity.RESULT_CANCELED));
        logIn(Activity.RESULT_OK);
        // A failed login while signed in also signs out: the head icon can no longer be fetched.
        assertEquals(FB + "OnLoginResult: 1^login failed: unexpected result code 1", logIn(Activity.RESULT_FIRST_USER));
        FacebookWrapper.FetchHeadIcon(64, 32);
        assertEquals(FB + "OnFetchUserHeadResult: 1^", last());

        FacebookWrapper.Share("https://example.com/game", "", null);
        // An empty quote leaves the quote extra out of the composer intent; canceling the share
        // then answers code 2.
        assertFalse(answer(Activity.RESULT_CANCELED, null).hasExtra("com.facebook.share.QUOTE"));
        assertEquals(FB + "OnShareResult: 2^cancel", last());
        FacebookWrapper.Share("https://example.com/game", "Join me", "#quasalix");
        answer(Activity.RESULT_FIRST_USER, null);
        assertEquals(FB + "OnShareResult: 1^share failed: unexpected result code 1", last());
    }
}
