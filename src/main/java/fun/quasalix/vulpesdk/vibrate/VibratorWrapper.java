/*
 * Instance facade over the static Vibrator: each method wraps the matching static call in a lambda
 * and passes it to AndroidSdk.run. Vibrator.init() must have run, for example through init() here,
 * before the play calls act.
 */
package fun.quasalix.vulpesdk.vibrate;

import fun.quasalix.vulpesdk.AndroidSdk;

public class VibratorWrapper {
	public void init() {
		AndroidSdk.run(() -> {
			Vibrator.init();
		});
	}

	public void vibrate(long milliSeconds, int amplitude) {
		AndroidSdk.run(() -> {
			Vibrator.vibrate(milliSeconds, amplitude);
		});
	}
	public void vibrate(String json) {
		AndroidSdk.run(() -> {
			Vibrator.vibrate(json);
		});
	}
	public void vibrateOneShotQueue(String json) {
		AndroidSdk.run(() -> {
			Vibrator.vibrateOneShotQueue(json);
		});
	}

	public void vibrateWave(long[] milliSeconds, int[] intensityArray, int repeat) {
        AndroidSdk.run(() -> {
            Vibrator.vibrateWave(milliSeconds,intensityArray,repeat);
        });
    }
	public void vibrateComposition(String json) {
		AndroidSdk.run(() -> {
			Vibrator.composition(json);
		});
	}
	public void vibratePredefineEffect(int effectId) {
		AndroidSdk.run(() -> {
			// Drops queued steps, so the game's effect replaces a playing pattern.
			Vibrator.cancel();
			Vibrator.vibratePredefineEffect(effectId);
		});
	}
    /**
     * The returned fallback flag is dropped, so a rejected haptic plays nothing here, unlike style
     * steps that go through vibrateByStyle.
     */
    public void performHapticFeedback(int effectId) {
        AndroidSdk.run(() -> {
            Vibrator.performHapticFeedback(effectId);
        });
    }

	/**
	 * Here too, the fallback flag for an unsupported primitive is discarded, so nothing replaces
	 * it.
	 */
	public void vibrateComposition(int primitiveId) {
        AndroidSdk.run(() -> {
            Vibrator.composition(primitiveId);
        });
    }
	public void cancel() {
        AndroidSdk.run(() -> {
            Vibrator.cancel();
        });
    }
}
