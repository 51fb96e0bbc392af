/*
 * Robolectric tests of Google sign-in through MainEntry.googleLoginWrapper. While signed out, a
 * silent sign-in opens the account chooser for result, and the helpers answer it through the game
 * activity's shadow as the system would. Answers reach the game as "VulpeSdkLoginListener."
 * messages, and the tests count messages to show when none is sent. Sign-in lasts until signOut,
 * and results under another request code are not taken for sign-in.
 */
package fun.quasalix.vulpesdk.login.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.MainEntry;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    private static final String LOGIN = "VulpeSdkLoginListener.";
    /**
     * Added to AccountManager before each test, and the account the chooser answers with.
     */
    private static final Account PLAYER = new Account("player@gmail.com", "com.google");
    private QuasalixActivity game;

    @Before
    public void startGame() {
        game = StartGame.startGame(false);
        shadowOf(game).clearNextStartedActivities();
        shadowOf(AccountManager.get(game)).addAccount(PLAYER);
    }

    /**
     * Does not idle; signInSilently and answer idle before the messages are read.
     */
    private static String last() {
        List<String> messages = StartGame.gameMessages();
        return messages.get(messages.size() - 1);
    }

    /** Runs a silent sign-in and returns the Google account chooser it opened, or null. */
    private IntentForResult signInSilently() {
        // Yields null when no chooser was started, as happens while already signed in.
        MainEntry.googleLoginWrapper.signInSilently();
        StartGame.idle();
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /** The chooser answers as the system's does: the chosen account, or canceled with no data. */
    private void answer(IntentForResult chooser, Account chosen) {
        // A null account gives RESULT_CANCELED with null data, as a canceled system chooser does.
        Intent data = chosen == null ? null : new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, chosen.name)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, chosen.type);
        shadowOf(game).receiveResult(chooser.intent, chosen == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        StartGame.idle();
    }

    @Test
    public void chosenGoogleAccountSignsInAndStaysSignedInUntilSignOut() {
        answer(signInSilently(), PLAYER);
        String signedIn = last();
        assertTrue(signedIn, signedIn.matches("VulpeSdkLoginListener\\.OnLoginSuccess: \\d+"));

        // A second silent sign-in while signed in opens no chooser and sends nothing: the count
        // stays at two.
        assertNull(signInSilently());
        assertEquals(signedIn, last());
        assertEquals(2, StartGame.gameMessages().size());

        MainEntry.googleLoginWrapper.signOut();
        StartGame.idle();
        // After signOut the chooser opens again, and opening it adds no message.
        assertNotNull(signInSilently());
        assertEquals(2, StartGame.gameMessages().size());
    }

    @Test
    public void canceledChoiceFailsAndOtherScreensResultsAreNotTakenForSignIn() {
        answer(signInSilently(), null);
        // A canceled choice fails with an empty payload.
        assertEquals(LOGIN + "OnLoginFailed: ", last());

        // A result under another screen's request code (here Facebook's login) is not Google's.
        shadowOf(game).callOnActivityResult(0xface, Activity.RESULT_CANCELED, null);
        StartGame.idle();
        // Only the cancel failure is counted, so the foreign result sent no message.
        assertEquals(1, StartGame.gameMessages().size());
    }
}
