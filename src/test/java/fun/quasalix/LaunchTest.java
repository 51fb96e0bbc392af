/*
 * Drives the app's launch sequence under Robolectric and checks what each screen contributes. It
 * covers the privacy screen's consent dialog on a first run, what accepting and declining each do,
 * the game screen's splash overlay and how it is removed, and the logo splash that hands over to
 * the privacy screen. Every test is built from StartGame's helpers, so device preparation, the
 * launcher intent and the main-looper idling follow the same order as the start example.
 */
package fun.quasalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fun.quasalix.vulpesdk.ActivityManager;
import fun.quasalix.vulpesdk.LaunchScreen.PFLaunchScreenWrapper;
import fun.quasalix.vulpesdk.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        // Every test here launches the app, so each one first needs the package signature and
        // ANDROID_ID that prepareDevice writes into Robolectric's package manager and settings.
        StartGame.prepareDevice();
    }

    @Test
    public void firstRunAsksConsentThenShowsTheGameUnderItsSplash() throws InterruptedException {
        ActivityController<QuasalixPrivacyActivity> privacy = StartGame.launchFromLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        // The policy text must carry exactly one link. The LinkMovementMethod checked just above
        // is what makes that URLSpan tappable inside the dialog.
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class).length);

        dialog.findViewById(R.id.tv_sure).performClick();
        // Accepting posts its work to the main looper. Idling runs that work before the dialog,
        // the preference and the next activity are checked.
        StartGame.idle();
        assertFalse(dialog.isShowing());
        // Reading with a default of true means this fails if accepting never wrote new_open=false
        // to the first_run preferences.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_run", Context.MODE_PRIVATE)
                .getBoolean("new_open", true));
        assertTrue(privacy.get().isFinishing());
        // peek, not get, leaves the started intent queued. enterGame can then take it with
        // getNextStartedActivity.
        Intent started = shadowOf(privacy.get()).peekNextStartedActivity();
        assertEquals(QuasalixActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(QuasalixPrivacyActivity.IsLaunchByPrivacyActivity(started));

        QuasalixActivity game = StartGame.enterGame(privacy.get()).get();
        assertTrue(ActivityManager.IsGameActivityAtTop());
        ViewGroup root = game.findViewById(android.R.id.content);
        // The splash is expected as the content root's last child, that is, added on top of the
        // game's own views. A different insertion order breaks this lookup.
        FrameLayout splash = (FrameLayout) root.getChildAt(root.getChildCount() - 1);
        assertEquals(ContextCompat.getColor(game, R.color.splashBgColor), ((ColorDrawable) splash.getBackground()).getColor());
        ImageView logo = (ImageView) splash.getChildAt(0);
        assertEquals(R.drawable.splash_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());

        // The game hides the splash from its own thread, here twice before the UI thread runs.
        Thread gameThread = new Thread(() -> {
            // A second Hide after the first must be harmless, since both reach the UI thread only
            // when the looper runs.
            PFLaunchScreenWrapper.Hide();
            PFLaunchScreenWrapper.Hide();
        });
        gameThread.start();
        // Joining ensures both Hide calls have returned before the looper is advanced.
        gameThread.join();
        // Runs main-thread work due within the next 300 ms, which must include the splash's
        // removal from the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(splash.getParent());

        // A later launch goes straight to the game screen.
        ActivityController<QuasalixPrivacyActivity> again = StartGame.launchFromLauncher();
        // A later launch creates no new dialog: the latest dialog is still the one from the first
        // run.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // The second launch starts the game intent at once, carrying the same privacy-screen mark
        // as the first.
        assertTrue(QuasalixPrivacyActivity.IsLaunchByPrivacyActivity(shadowOf(again.get()).getNextStartedActivity()));
    }

    @Test
    public void declinedConsentEndsTheProcessWithoutTheGame() {
        ActivityController<QuasalixPrivacyActivity> privacy = StartGame.launchFromLauncher();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        StartGame.idle();
        // Cancel kills the process (ShadowProcess records this) and starts nothing. It also leaves
        // new_open unwritten, so the default of true is still read.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(shadowOf(privacy.get()).getNextStartedActivity());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("first_run", Context.MODE_PRIVATE)
                .getBoolean("new_open", true));
    }

    @Test
    public void logoSplashHandsOverToThePrivacyScreenAfterOneSecond() throws InterruptedException {
        // A bare MAIN/LAUNCHER intent, built by hand rather than taken from the package manager,
        // starts the logo splash activity directly.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Quasalix4399SplashActivity splash = Robolectric.buildActivity(Quasalix4399SplashActivity.class, launch).setup().get();
        ViewGroup root = splash.findViewById(android.R.id.content);
        View logo = ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.splash_logo, shadowOf(((ImageView) logo).getDrawable()).getCreatedFromResId());
        StartGame.idle();
        // Idling at once runs only work that is already due, so nothing may be started before the
        // one-second delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The test waits in real time rather than on the looper clock. 1300 ms leaves 300 ms of
        // margin over the hand-over, and the idle afterwards runs whatever the wait posted to the
        // main thread.
        Thread.sleep(1300);
        StartGame.idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(QuasalixPrivacyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Thread.sleep(1100);
        StartGame.idle();
        // A further 1100 ms with nothing started proves the hand-over fires only once.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
