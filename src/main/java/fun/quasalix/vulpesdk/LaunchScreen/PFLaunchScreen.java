/*
 * Shows a splash overlay on top of an activity's content while the app starts, and fades it out
 * when asked. One shared instance holds the activity given to Init and the overlay currently
 * attached (splashView). Init must run first, because show and hide both return without effect
 * while no activity is stored. show attaches the overlay only when the manifest metadata flag
 * "unity.splash-enable" is true. hide fades the overlay out on the UI thread over 250 ms and then
 * detaches it.
 */
package fun.quasalix.vulpesdk.LaunchScreen;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkLog;

public class PFLaunchScreen {
    private static final String TAG = "PFLaunchScreen";
    //静态类
    private static PFLaunchScreen instance;
    //启动图View
    private View splashView = null;
    private Activity _activity = null;
    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static PFLaunchScreen getInstance() {
        if (instance == null) {
            instance = new PFLaunchScreen();
        }
        return instance;
    }

    private PFLaunchScreen() {
    }

    /**
     * Reads the app's own manifest entry together with its metadata bundle. Returns null when the
     * package lookup fails, and getSplashEnabled then treats the flag as off.
     */
    private ApplicationInfo getApplicationInfo() {
        try {
            PackageManager pm = _activity.getPackageManager();
            return pm.getApplicationInfo(_activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            SdkLog.d(TAG, "getApplicationInfo: "+e.getMessage());
        }
        return null;
    }

    /**
     * Returns false in every failure case: the info can't be read, the key is missing
     * (Bundle.getBoolean defaults to false), or an exception is caught, such as the one thrown
     * when metaData is null because the manifest has no metadata.
     */
    private boolean getSplashEnabled() {
        try {
            if (getApplicationInfo() == null) return false;
            return getApplicationInfo().metaData.getBoolean("unity.splash-enable");
        } catch (Exception e) {
            SdkLog.d(TAG, "getSplashEnabled: "+e.getMessage());
            return false;
        }
    }

    /**
     * Stores the activity that show and hide work against. Calling it again replaces the activity
     * but leaves any attached overlay recorded in splashView.
     */
    public void Init(Activity activity){
        SdkLog.d(TAG, "[Time] Init: ");
        _activity=activity;
    }
    /**
     * Unlike hide, this method changes views directly instead of posting the work, so it must be
     * called on the UI thread.
     */
    public void show() {
        SdkLog.d(TAG, "[Time] show: ");
        if (_activity==null) return;
        // An overlay is already attached and not yet fading, so returning here keeps a second one
        // from stacking on top.
        if (this.splashView != null) return;
        boolean splashEnabled = this.getSplashEnabled();
        SdkLog.d(TAG, "splashEnabled:" + splashEnabled);
        if (!splashEnabled) {
            SdkLog.d(TAG, "show: SplashEnabled false");
            return;
        }

        FrameLayout root = _activity.findViewById(android.R.id.content);

        FrameLayout launchScreenContainer = new FrameLayout(_activity);
        // The overlay covers the whole content area.
        launchScreenContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        launchScreenContainer.setBackgroundColor(ContextCompat.getColor(_activity, R.color.splashBgColor));

        // getIdentifier returns 0 when the app ships no drawable by that name, and that 0 selects
        // the library's splash_logo below.
        int splashId = _activity.getResources().getIdentifier("unity_static_splash", "drawable", _activity.getPackageName());

        ImageView launchScreenImage = new ImageView(_activity);
        launchScreenImage.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        launchScreenImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (splashId != 0) {
            launchScreenImage.setImageResource(splashId);
        } else {
            launchScreenImage.setImageResource(R.drawable.splash_logo);
        }

        launchScreenContainer.addView(launchScreenImage);
        this.splashView = launchScreenContainer;
        // The overlay is added as the last child of the content FrameLayout, so it draws above
        // everything already there.
        root.addView(launchScreenContainer);
    }

    public void hide() {
        SdkLog.d(TAG, "[Time] hide: ");
        if (_activity==null) return;
        if (splashView == null) return;
        //执行在主线程
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = splashView;
                // Cleared as the fade starts, so show() may attach a new overlay while this one is
                // still fading. The local variable keeps the old view for removal. A second hide()
                // posted before this ran finds it already cleared.
                if (view == null) return;
                splashView = null;
                // Fades alpha from its current value to 0 over 250 ms, and only then detaches the
                // view from whatever parent it has.
                view.animate()
                        .alpha(0.0F)
                        .setDuration(250L)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                ((FrameLayout) view.getParent()).removeView(view);
                            }
                        });
            }
        });
    }
}
