/*
 * Plays vibrations and view haptic feedback for the game activity, from direct calls and from JSON
 * patterns. init() must run first: it reads the SDK_VIBRATOR support flag, fetches the system
 * vibrator and creates the main-looper Handler and runnable list that vibrate(String) and
 * vibrateOneShotQueue use to post timed steps. All methods share these static fields. The play
 * methods check the support flag before acting. The pattern, one-shot, waveform and JSON
 * composition calls start with cancel(), which stops the device and removes posted steps, so a new
 * request replaces the previous one.
 */
package fun.quasalix.vulpesdk.vibrate;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.view.HapticFeedbackConstants;
import android.view.View;

import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vibrator {
    private static final String LOG_TAG = "Vibrator";
	/**
	 * Only tested for null, in performHapticFeedback, to tell whether init() ran; the activity
	 * itself is fetched from SdkEnv each time.
	 */
	private static WeakReference<Activity> _activity;
	private static android.os.Vibrator _vibrator;
	/**
	 * Set by init() from the SDK_VIBRATOR flag and checked by every public method except init,
	 * vibrateByStyle and createVibrationRunnable; while it is false those methods log and return
	 * without touching the device.
	 */
	private static boolean supported = false;
	public static boolean init() {
		_activity = new WeakReference<>(SdkEnv.gameActivity());
	    Activity activity = SdkEnv.gameActivity();
		supported = Utils.IsSdkSupport(activity, "SDK_VIBRATOR");
		// With no activity, init() returns false and leaves the vibrator, handler and runnable
		// list unassigned; the play methods then stop at their _vibrator null check before
		// reaching the handler.
		if (activity == null) {
			return false;
		} else {
			try {
				_vibrator = (android.os.Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
                handler = new Handler(Looper.getMainLooper());
                vibrationRunnables = new ArrayList<>();

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    SdkLog.d("init: hasVibrator:" + _vibrator.hasVibrator() +" hasAmplitudeControl: " + (_vibrator.hasAmplitudeControl()));
                }
				activity.getWindow().getDecorView().setHapticFeedbackEnabled(true);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returns true whenever an activity exists, even if fetching the vibrator or enabling
			// haptics threw and the exception was only printed.
			return true;
		}
	}

    /**
     * Result of one effect attempt. IsNeedFallBack is set when view haptic feedback returns false
     * or a composition primitive is unsupported; vibrateByStyle reads it to play a predefined
     * click instead.
     */
    static class PFVibrateExecuteRet {
        public boolean IsNeedFallBack = false;

        private PFVibrateExecuteRet() {
        }
    }
	/**
	 * Never sets IsNeedFallBack, so its result always reads false. On API 29 and up it plays a
	 * predefined effect; below that it plays a fixed 100 ms vibration whatever the id.
	 */
	public static PFVibrateExecuteRet  vibratePredefineEffect(int effectId) {
		PFVibrateExecuteRet execRet = new PFVibrateExecuteRet();
		if (!supported) {
			SdkLog.e(LOG_TAG, "has not set support vibrate");
			return execRet;
		}
		try {
			if (_vibrator == null || !_vibrator.hasVibrator()) {
                SdkLog.e(LOG_TAG, "has not support vibrate");
				return execRet;
			}
			// Stops the current vibration. Queued steps stay, so a pattern's style step that plays
			// this effect leaves the pattern's later steps in place.
			_vibrator.cancel();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Game ids 0 to 3 become click, double click, tick and heavy click; any other id
				// goes to createPredefined unchanged. So vibrateByStyle's 1 plays a double click
				// and its fallback 0 plays a click.
				switch (effectId)
				{
					case  0: effectId = VibrationEffect.EFFECT_CLICK; break;
					case  1: effectId = VibrationEffect.EFFECT_DOUBLE_CLICK; break;
					case  2: effectId = VibrationEffect.EFFECT_TICK; break;
					case  3: effectId = VibrationEffect.EFFECT_HEAVY_CLICK; break;
					default:
						break;
				}
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
				{
					int supportState[]=_vibrator.areEffectsSupported(effectId);
					SdkLog.d(LOG_TAG,"cur device is support " + supportState[0]);
					if(supportState[0] != android.os.Vibrator.VIBRATION_EFFECT_SUPPORT_YES)
					{
						// not support
					}
				}
				VibrationEffect vibrationEffect  = VibrationEffect.createPredefined(effectId);
				_vibrator.vibrate(vibrationEffect);

			} else {
				_vibrator.vibrate(100);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return execRet;
	}

	/**
	 * Style codes for the Type field of vibrate(String) entries; only Custom is compared in code,
	 * while vibrateByStyle matches the same values as literals.
	 */
	private static class PFVibrateEffect{
		public static final int Light = 1;
		public static final int Medium = 2;
		public static final int Heavy = 3;
		public static final int Rigid = 4;
		public static final int Soft = 5;
		public static final int Success = 6;
		public static final int Error = 7;
		public static final int Warning = 8;
		public static final int SelectionChanged = 9;
		public static final int Custom = 10;
		/**
		 * Reads a text asset line by line and appends a newline after every line, the last one
		 * included, then logs the content; an IOException is logged and yields an empty string.
		 */
		private static String readAssetFile(String fileName) {
			Activity activity = SdkEnv.gameActivity();
			AssetManager assetManager = activity.getAssets();
			StringBuilder stringBuilder = new StringBuilder();
			String content = "";

			try (InputStream inputStream = assetManager.open(fileName);
				 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

				String line;
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line).append("\n");
				}

				content = stringBuilder.toString();

				SdkLog.d("PFVibrateEffect", "File Content:\n" + content);
			} catch (IOException e) {
				SdkLog.e("PFVibrateEffect", "Error reading asset file" + e);
			}
			return content;
		}
	}

	/**
	 * Triggers a haptic constant on the decor view with FLAG_IGNORE_GLOBAL_SETTING and flags a
	 * fallback when the view reports false. Unlike the other play methods, it does not consult
	 * _vibrator.
	 */
	public static PFVibrateExecuteRet  performHapticFeedback(int effectId) {
        PFVibrateExecuteRet execRet = new PFVibrateExecuteRet();
		if (!supported) {
			SdkLog.e(LOG_TAG, "has not set support vibrate");
			return execRet;
		}
		if (_activity == null) {
			return execRet;
		}
		Activity activity = SdkEnv.gameActivity();
		if (activity == null) {
			return execRet;
		}
		try {

			View view = activity.getWindow().getDecorView();
            SdkLog.d(LOG_TAG, "view HapticFeedbackEnabled " + view.isHapticFeedbackEnabled());
			boolean success = view.performHapticFeedback(effectId,
					HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            SdkLog.d(LOG_TAG, "view performHapticFeedback id " + effectId + " reslut: " + success);
            if(!success)
            {
                execRet.IsNeedFallBack = true;
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
		return execRet;
	}
    /**
     * Plays one composition primitive at full scale with no delay on API 31 and up; below that
     * nothing plays and the result reports no fallback.
     */
    public static PFVibrateExecuteRet composition(int primitiveId) {
        PFVibrateExecuteRet execRet = new PFVibrateExecuteRet();
        if (!supported) {
            SdkLog.e(LOG_TAG, "has not set support vibrate");
            return execRet;
        }
        try {
            if (_vibrator == null || !_vibrator.hasVibrator()) {
                SdkLog.e(LOG_TAG, "has not support vibrate");
                return execRet;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                VibrationEffect.Composition composition = VibrationEffect.startComposition();

                // An unsupported primitive only sets IsNeedFallBack; the code still composes the
                // composition with nothing added.
                if (_vibrator.areAllPrimitivesSupported(primitiveId)) {
                    composition.addPrimitive(primitiveId, 1.0f, 0);
                } else {
                    execRet.IsNeedFallBack = true;
                    if(SdkLog.isDebug())
                    {
                        SdkEnv.gameActivity();
                    }
                }

                VibrationEffect effect = composition.compose();
                _vibrator.vibrate(effect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return execRet;
    }
    /**
     * Main-looper handler that receives the posted pattern steps; only init() creates it.
     */
    private static Handler handler ;
    /**
     * Holds every runnable the pattern methods post, so that cancel() can remove them. Entries
     * stay after they run, so the list empties only in cancel().
     */
    private static List<Runnable> vibrationRunnables ;

    /**
     * Plays a JSON array of steps; each entry needs StartTime, Amplitude, Type and MillisSeconds,
     * even when its type ignores some of them. A missing key or bad JSON throws and is caught
     * below, which stops parsing, while the steps posted so far still play.
     */
    public static void vibrate(String json) {
        if (Utils.IsNullOrEmpty(json)) {
            SdkLog.e(LOG_TAG, "json is empty");
            return ;
        }
        if (!supported) {
            SdkLog.e(LOG_TAG, "has not set support vibrate");
            return ;
        }
        try {
            if (_vibrator == null || !_vibrator.hasVibrator()) {
                SdkLog.e(LOG_TAG, "has not support vibrate");
                return ;
            }
            cancel();
            JSONArray jsonArray = new JSONArray(json);
            // 遍历 JSON 数组
            long totalDelay = 0 ; // 延迟时间，初始为0

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                long startTime = jsonObject.getLong("StartTime");
                double amplitude = jsonObject.getDouble("Amplitude");
                int type = jsonObject.getInt("Type");
                long milliSeconds = jsonObject.getLong("MillisSeconds");
                SdkLog.d(LOG_TAG,"play vibrate type: " + type+" startTime :"+startTime);
                // Other types add StartTime to the running
                // delay before posting. Custom steps post at the current delay, then add their
                // duration. Example: style with StartTime 50, custom 200 ms, style with StartTime
                // 30 post at 50, 50 and 280 ms.
                if (type != PFVibrateEffect.Custom)
                {
                    Runnable vibrateTask = () -> {
                        vibrateByStyle(type);
                    };
                    vibrationRunnables.add(vibrateTask);
                    totalDelay += startTime ;
                    // 安排震动任务
                    handler.postDelayed(vibrateTask, totalDelay);
                }
                else
                {
                    // Amplitude is scaled by 255 and truncated: 0.5 gives 127, 1.2 gives 306
                    // clamped to 255, and -0.5 gives 0, which makes the step cancel instead of
                    // vibrate. A product equal to DEFAULT_AMPLITUDE skips clamping.
                    int amplitudeValue = (int)(amplitude * 255.0);
                    if(amplitudeValue!=VibrationEffect.DEFAULT_AMPLITUDE)
                    {
                        amplitudeValue = Math.min(255,  Math.max(0, amplitudeValue));
                    }
                    SdkLog.d(LOG_TAG,"milliSeconds:"+milliSeconds+" intensity:"+amplitudeValue);
                    Runnable vibrateTask = createVibrationRunnable(milliSeconds, amplitudeValue);
                    vibrationRunnables.add(vibrateTask);
                    // 安排震动任务
                    handler.postDelayed(vibrateTask, totalDelay);
                    // 更新延迟时间
                    totalDelay += milliSeconds;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The returned step cancels the current vibration for intensity 0 and plays a one-shot of
     * milliSeconds for a positive intensity or DEFAULT_AMPLITUDE. It does nothing for other
     * negative values. Below API 26 the intensity is ignored. The step reads _vibrator when it
     * runs and does no support check; the callers in this class clamp the intensity first.
     */
    public static Runnable createVibrationRunnable(long milliSeconds, int intensity) {
        return () -> {
            if (intensity == 0) {
                _vibrator.cancel();
            } else if (intensity > 0||intensity==VibrationEffect.DEFAULT_AMPLITUDE) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect effect = VibrationEffect.createOneShot(milliSeconds, intensity);
                    _vibrator.vibrate(effect);
                } else {
                    _vibrator.vibrate(milliSeconds);
                }
            }
        };
    }
    /**
     * Stops the device, then removes every posted step from the handler and empties the list. If
     * support or the vibrator is missing, it returns before touching the queue.
     */
    public static void cancel() {
        if (!supported) {
            SdkLog.e(LOG_TAG, "has not set support vibrate");
            return ;
        }
        try {
            if (_vibrator == null || !_vibrator.hasVibrator()) {
                SdkLog.e(LOG_TAG, "has not support vibrate");
                return ;
            }

            _vibrator.cancel();
            if(handler!=null)
            {
                for(Runnable runnable : vibrationRunnables)
                {
                    handler.removeCallbacks(runnable);
                }
                vibrationRunnables.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Codes map as follows: 2 is context click, 3 and 4 pass the literal ids 5 and 10, 5 is long
     * press, 6 is a predefined double click, 8 is reject and 9 is text handle move. Anything else,
     * including 1, is a clock tick. Code 7 only logs and leaves the fallback flag false, so it
     * plays nothing.
     */
    public static void vibrateByStyle(int styleInt)
    {
        PFVibrateExecuteRet execRet = new PFVibrateExecuteRet();

        switch (styleInt) {
            case 2:
                execRet =performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                break;
            case 3:
                execRet =performHapticFeedback(5);
                break;
            case 4:
                execRet =performHapticFeedback(10);
                break;
            case 5:
                execRet =performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                break;
            case 6:
                execRet =vibratePredefineEffect(1);
                break;
            case 7:
                SdkLog.e(LOG_TAG,"cant for base effect");
                break;
            case 8:
                execRet =performHapticFeedback(HapticFeedbackConstants.REJECT);
                break;
            case 9:
                execRet =performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE);
                break;
            default:
                execRet =performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
                break;
        }
        // When the view rejects the constant, a predefined click plays instead; for example, style
        // 8 on a view that returns false ends as effect 0.
        if(execRet.IsNeedFallBack)
        {
            execRet =vibratePredefineEffect(0);
        }
    }

    /**
     * Plays one vibration after clearing any pattern. An intensity other than DEFAULT_AMPLITUDE is
     * clamped to 1 to 255: 0 becomes the weakest vibration rather than a cancel as in queued
     * steps, and 300 becomes 255. Below API 26 only the duration is used.
     */
    public static void vibrate(long milliSeconds, int intensity) {
		if (!supported) {
			SdkLog.e(LOG_TAG, "has not set support vibrate");
			return ;
		}
		try {
			if (_vibrator == null || !_vibrator.hasVibrator()) {
				SdkLog.e(LOG_TAG, "hasVibrator has not support vibrate");
				return ;
			}
			SdkLog.d("vibrate:" + milliSeconds);

			cancel();

			if(intensity != VibrationEffect.DEFAULT_AMPLITUDE)
            {
                intensity = Math.min(255,  Math.max(1, intensity));
            }

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				_vibrator.vibrate(VibrationEffect.createOneShot(milliSeconds, intensity));
			} else {
				_vibrator.vibrate(milliSeconds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    /**
     * Plays back-to-back one-shots from {"List":[{"MilliSeconds":..,"Amplitude":..}]}. Each step
     * posts at the sum of the earlier durations and is scaled and clamped like custom steps in
     * vibrate(String). Example: 100 ms at 1.0, 50 ms at 0 and 200 ms at 0.5 post at 0, 100 and 150
     * ms with intensities 255, 0 and 127, leaving a 50 ms gap.
     */
    public static void vibrateOneShotQueue(String json) {
        if (Utils.IsNullOrEmpty(json)) {
            SdkLog.e(LOG_TAG, "json is empty");
            return ;
        }
        if (!supported) {
            SdkLog.e(LOG_TAG, "has not set support vibrate");
            return ;
        }
        try {
            if (_vibrator == null || !_vibrator.hasVibrator()) {
                SdkLog.e(LOG_TAG, "has not support vibrate");
                return ;
            }
            cancel();
            JSONObject jsonObject = new JSONObject(json);
            long totalDelay = 0 ; // 延迟时间，初始为0
            JSONArray steps = jsonObject.getJSONArray("List");

            for (int i = 0; i <   steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                // 从 JSON 中提取参数
                long milliSeconds = step.getLong("MilliSeconds");
                double amplitude = step.getDouble("Amplitude");
                int intensity = (int)(amplitude * 255.0);
                if(intensity!=VibrationEffect.DEFAULT_AMPLITUDE)
                {
                    intensity = Math.min(255,  Math.max(0, intensity));
                }
                SdkLog.d(LOG_TAG,"milliSeconds:"+milliSeconds+" intensity:"+intensity);
                Runnable vibrateTask = createVibrationRunnable(milliSeconds, intensity);
                vibrationRunnables.add(vibrateTask);
                // 安排震动任务
                handler.postDelayed(vibrateTask, totalDelay);
                // 更新延迟时间
                totalDelay += milliSeconds ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Plays a waveform of timings and amplitudes, with repeat passed straight to createWaveform.
	 * Cancel runs before validation, so empty or mismatched arrays still stop any current
	 * vibration. Below API 26 only the last timing plays, as a single vibration: {0, 100, 200}
	 * gives 200 ms.
	 */
	public static void vibrateWave(long[] milliSeconds, int[] intensityArray, int repeat) {
		if (!supported) {
			SdkLog.e(LOG_TAG, "has not set support vibrate");
			return ;
		}
		try {
			if (_vibrator == null || !_vibrator.hasVibrator()) {
				SdkLog.e(LOG_TAG, "has not support vibrate");
				return ;
			}

			cancel();

			if (milliSeconds.length == 0 || milliSeconds.length !=	intensityArray.length) {
				SdkLog.e(LOG_TAG, "params is not correct");
				return ;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				_vibrator.vibrate(VibrationEffect.createWaveform(milliSeconds,	intensityArray, repeat));
			} else {
				_vibrator.vibrate((int)milliSeconds[milliSeconds.length - 1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	// Expects {"list":[{"Id":..,"Delay":..,"Scale":..}, ...]}
	public static void composition(String json)
	{
		if (Utils.IsNullOrEmpty(json)) {
			return ;
		}
		if (!supported) {
			SdkLog.e(LOG_TAG, "has not set support vibrate");
			return ;
		}
		try {
			if (_vibrator == null || !_vibrator.hasVibrator()) {
				SdkLog.e(LOG_TAG, "has not support vibrate");
				return ;
			}
			cancel();

			JSONObject root = new JSONObject(json);
			JSONArray steps = root.getJSONArray("list");

			// Below API 31 the call only cancels, so it stops any current vibration and plays
			// nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

				VibrationEffect.Composition composition = VibrationEffect.startComposition();

				for (int i = 0; i < steps.length(); i++) {
					JSONObject jsonObject = steps.getJSONObject(i);
					// 从 JSON 中提取参数
					int primitiveId = jsonObject.getInt("Id");
					float scale = (float) jsonObject.getDouble("Scale");
					int delay = jsonObject.getInt("Delay");
					if (jsonObject!=null)
					{
						// Unsupported primitive ids are skipped without setting any fallback;
						// Scale and Delay go to addPrimitive as the primitive's scale and its
						// delay in milliseconds.
						if (_vibrator.areAllPrimitivesSupported(primitiveId)) {
							composition.addPrimitive(primitiveId, scale, delay);
						}
					}
				}
				VibrationEffect effect = composition.compose();
				_vibrator.vibrate(effect);


			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
