/*
 * Drives the vibrator wrapper against Robolectric's shadow vibrator. It covers one-shots,
 * waveforms, predefined effects, primitive compositions, timed queues and JSON patterns whose
 * steps are posted to the main looper at their start times. setUp launches the game, creates the
 * modules, allows only the click primitive and runs init. Tests advance the looper with idle or
 * after() to reach delayed steps, then read what was played.
 */
package fun.quasalix.vulpesdk.vibrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.vibrator.StepSegment;

import fun.quasalix.MetaData;
import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.MainEntry;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VibratorTest {
    private ActivityController<QuasalixActivity> game;
    private ShadowVibrator vibrator;
    private VibratorWrapper wrapper;

    @Before
    public void setUp() {
        game = StartGame.launchGameController();
        MainEntry.onCreate(game.get(), 0, false);
        vibrator = shadowOf((android.os.Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE));
        // Only PRIMITIVE_CLICK is supported, so other primitive ids in a composition are dropped.
        vibrator.setSupportedPrimitives(List.of(VibrationEffect.Composition.PRIMITIVE_CLICK));
        wrapper = MainEntry.vibratorWrapper;
        wrapper.init();
        StartGame.idle();
    }

    /** The segments of the last vibration that the vibrator played. */
    private static List<?> segments() {
        // The shadow keeps the last effect's segments in a static field with no getter, so it is
        // read by reflection.
        return ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
    }

    private static String played() {
        return segments().toString();
    }

    /** The amplitude of the last one-shot that the vibrator played. */
    private static int lastAmplitude() {
        // Step amplitude is a 0–1 fraction; multiplied by 255 and rounded it gives the 0–255
        // value, so 1.0 gives 255.
        return Math.round(((StepSegment) segments().get(0)).getAmplitude() * 255);
    }

    private static void after(long millis) {
        // Advances the main looper's clock so that steps posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void oneShotsWaveformsAndEffects() {
        wrapper.vibrate(120, 900);
        StartGame.idle();
        assertEquals(120, vibrator.getMilliseconds());
        // Amplitude 900 is clamped to 255, and 0 is raised to 1.
        assertEquals(255, lastAmplitude());
        wrapper.vibrate(80, 0);
        StartGame.idle();
        assertEquals(1, lastAmplitude());

        wrapper.vibrateWave(new long[] {50, 100}, new int[] {0, 200}, -1);
        StartGame.idle();
        assertArrayEquals(new long[] {50, 100}, vibrator.getPattern());

        wrapper.vibratePredefineEffect(1);
        StartGame.idle();
        // Effect 1 plays as a prebaked DOUBLE_CLICK.
        assertEquals("[Prebaked{effect=DOUBLE_CLICK, strength=MEDIUM, fallback=true}]", played());

        wrapper.vibrateComposition("{\"list\":[{\"Id\":1,\"Delay\":20,\"Scale\":0.5},{\"Id\":7,\"Delay\":0,\"Scale\":1}]}");
        StartGame.idle();
        // Id 1 keeps scale 0.5 and delay 20; id 7 is unsupported and missing.
        assertEquals(List.of(new ShadowVibrator.PrimitiveEffect(1, 0.5f, 20)), vibrator.getPrimitiveSegmentsInPrimitiveEffects());
        // The int overload plays one primitive at full scale with no delay.
        wrapper.vibrateComposition(VibrationEffect.Composition.PRIMITIVE_CLICK);
        StartGame.idle();
        assertEquals(List.of(new ShadowVibrator.PrimitiveEffect(1, 1f, 0)), vibrator.getPrimitiveSegmentsInPrimitiveEffects());
    }

    @Test
    public void queuedStepsPlayAtTheirDelaysUntilCancelled() {
        wrapper.vibrateOneShotQueue("{\"List\":[{\"MilliSeconds\":100,\"Amplitude\":0.5},{\"MilliSeconds\":40,\"Amplitude\":1.5}]}");
        StartGame.idle();
        assertEquals(100, vibrator.getMilliseconds());
        // 0.5 gives 127, not the 128 that rounding 0.5 × 255 would give, so the stored amplitude
        // sits just under half.
        assertEquals(127, lastAmplitude());
        // The second step starts after the first step's 100 ms; its amplitude of 1.5 clamps to
        // 255.
        after(100);
        assertEquals(40, vibrator.getMilliseconds());
        assertEquals(255, lastAmplitude());

        wrapper.vibrate("[{\"StartTime\":0,\"Amplitude\":0.2,\"Type\":10,\"MillisSeconds\":60},"
                + "{\"StartTime\":0,\"Amplitude\":1,\"Type\":10,\"MillisSeconds\":30}]");
        StartGame.idle();
        // Of the two Type 10 steps at start 0, the 60 ms one plays first.
        assertEquals(60, vibrator.getMilliseconds());
        wrapper.cancel();
        StartGame.idle();
        assertTrue(vibrator.isCancelled());
        // The 30 ms step never plays after cancel, so the last length stays 60.
        after(100);
        assertEquals(60, vibrator.getMilliseconds());
    }

    @Test
    public void aPatternsStyleStepsKeepItsLaterStepsAndStopWithIt() {
        // Style 6 plays a predefined effect; the custom step queued after it still plays.
        wrapper.vibrate("[{\"StartTime\":0,\"Amplitude\":1,\"Type\":6,\"MillisSeconds\":0},"
                + "{\"StartTime\":0,\"Amplitude\":1,\"Type\":10,\"MillisSeconds\":40}]");
        StartGame.idle();
        // After the style-6 effect, the queued 40 ms custom step still plays.
        assertEquals(40, vibrator.getMilliseconds());

        wrapper.vibrate("[{\"StartTime\":50,\"Amplitude\":1,\"Type\":6,\"MillisSeconds\":0}]");
        // Cancelled before its 50 ms start time, the style step never plays, so the segments stay
        // as they were.
        wrapper.cancel();
        StartGame.idle();
        String beforeTheStep = played();
        after(50);
        assertEquals(beforeTheStep, played());
    }

    @Test
    public void hapticStylesPlayOnTheViewAndFallBackToAClickWhenItCannot() {
        String style = "[{\"StartTime\":10,\"Amplitude\":1,\"Type\":2,\"MillisSeconds\":0}]";
        wrapper.vibrate(style);
        StartGame.idle();
        after(10);
        // With the game view alive, style 2 plays as view haptic feedback, so the vibrator records
        // no segments.
        assertEquals("[]", played());

        // Once the activity is destroyed there is no view, and the same style falls back to a
        // prebaked CLICK.
        game.pause().stop().destroy();
        wrapper.vibrate(style);
        StartGame.idle();
        after(10);
        assertEquals("[Prebaked{effect=CLICK, strength=MEDIUM, fallback=true}]", played());
    }

    @Test
    public void withoutTheVibratorSdkNothingVibrates() {
        // A support list without the vibrator entry; re-running init turns the wrapper off, so
        // vibrate does nothing.
        MetaData.set("PFSDKSupport", "SDK_ADS_RISE");
        wrapper.init();
        wrapper.vibrate(120, 100);
        StartGame.idle();
        assertFalse(vibrator.isVibrating());
        assertEquals(0, vibrator.getMilliseconds());
    }
}
