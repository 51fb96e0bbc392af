/*
 * Tracks the most recently resumed activity through application-wide lifecycle callbacks, so
 * callers can ask whether the game activity is that one. Register installs the callbacks, and each
 * resume calls SetCurrentActivity. GetCurrentTopActivity and IsGameActivityAtTop read the stored
 * reference under the same lock that the setter uses.
 */
package fun.quasalix.vulpesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.vulpesdk.common.SdkLog;

import java.lang.ref.WeakReference;

// This helper class records the most recently resumed activity, so callers can check whether the game
// activity is currently at the top.
public class ActivityManager 
{
	/**
	 * Held weakly so the tracker never keeps a finished activity alive; it stays null until the
	 * first resume is seen.
	 */
	private static WeakReference<Activity> 	CurrentTopActivity = null;
	private static final Object				ActivityUpdateLock = new Object();
	
	/**
	 * Until this is called, no resume is recorded and the getters return null. Only the resume
	 * callback changes state; the other callbacks just log.
	 */
	public static void Register(Application application)
	{
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
		{
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) 
			{
				SdkLog.d("[ActivityManager] onActivityCreated " + activity.getClass().getName());
			}

			@Override
			public void onActivityStarted(Activity activity) 
			{
				SdkLog.d("[ActivityManager] onActivityStarted " + activity.getClass().getName());	
			}

			@Override
			public void onActivityResumed(Activity activity) 
			{
				SdkLog.d("[ActivityManager] onActivityResumed " + activity.getClass().getName());	
				// Pause, stop and destroy never clear the reference. After a pause, the last
				// resumed activity is still reported as top until another activity resumes or this
				// one is collected.
				SetCurrentActivity(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) 
			{
				SdkLog.d("[ActivityManager] onActivityPaused " + activity.getClass().getName());	
			}

			@Override
			public void onActivityStopped(Activity activity) 
			{
				SdkLog.d("[ActivityManager] onActivityStopped " + activity.getClass().getName());	
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity,
					Bundle outState) 
			{
				SdkLog.d("[ActivityManager] onActivitySaveInstanceState " + activity.getClass().getName());	
			}

			@Override
			public void onActivityDestroyed(Activity activity) 
			{
				SdkLog.d("[ActivityManager] onActivityDestroyed " + activity.getClass().getName());	
			}
		});
	}
	
	public static Activity GetCurrentTopActivity()
	{
		// Returns null both before any resume and after the garbage collector has cleared the
		// referent.
		synchronized (ActivityUpdateLock) 
		{
			if(CurrentTopActivity != null)
				return CurrentTopActivity.get();
			
			return null;
		}
	}
	
	public static boolean IsGameActivityAtTop()
	{
		Activity top = GetCurrentTopActivity();
		// This is an exact class match: a subclass of QuasalixActivity at the top yields false.
		return top != null && top.getClass() == QuasalixActivity.class;
	}
	
	public static void SetCurrentActivity(final Activity activity)
	{
		synchronized (ActivityUpdateLock) 
		{
			CurrentTopActivity = new WeakReference<Activity>(activity);
		}
	}
}
