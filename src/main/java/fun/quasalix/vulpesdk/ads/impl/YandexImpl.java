/*
 * Wraps the Yandex Mobile Ads rewarded-ad SDK behind AdBase and reports each step as a named
 * message through a MsgSender. Init starts SDK initialization, which finishes in the background,
 * and BeginLoadAd and PlayAd return false until its callback sets mInitResult. BeginLoadAd moves
 * the state from Idle or AdFinished to LoadingAd and starts a load. Its listener stores the ad and
 * attaches the show-time listener, and PlayAd later shows that stored ad. CurrSDKState and
 * mRewardedAd are shared by every callback: reward and show failure return the state to Idle, load
 * failure sets AdFinished, and a dismissal resets it only while the dismissed ad is still the one
 * held.
 */
package fun.quasalix.vulpesdk.ads.impl;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.ads.AdBase;
import fun.quasalix.vulpesdk.ads.AdsUtils;
import fun.quasalix.vulpesdk.common.MsgSender;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;

public class YandexImpl extends AdBase
{
	private static final String TAG = "Yandex";

	/**
	 * Set only by the initialization callback and never set back to false, so it reads false until
	 * the SDK reports completion.
	 */
	private boolean mInitResult = false;

	/**
	 * The loaded ad that is waiting for or in display; IsAnyAdLoaded treats any non-null value as
	 * ready.
	 */
	private RewardedAd mRewardedAd;

	/**
	 * PlayAd sends showRewardAd through this wrapper rather than calling it directly.
	 */
	private void runOnUiThread( Runnable runnable ) { AndroidSdk.run(runnable); }

	@Override
	public void RequestPermission()
	{
	}

	@Override
	public void SetUserId( String userid )
	{
	}

	/**
	 * BeginLoadAd accepts only Idle or AdFinished, so a second load is refused while one is
	 * running or while a loaded ad waits.
	 */
	private AdsUtils.AdsState CurrSDKState = AdsUtils.AdsState.Idle;

	/**
	 * Created in Init, and every callback sends through it, so Init must run before any load.
	 */
	private MsgSender msgSender;

	@Override
	public void Init()
	{
		// The call returns at once, and completion arrives later through the listener.
		MobileAds.initialize(SdkEnv.getContext(), new InitializationListener() {
			@Override
			public void onInitializationCompleted()
			{
				SdkLog.d(TAG, "InitializationCompleted");
				mInitResult = true;
			}
		});

		// The on-screen error indicator and SDK logging both follow SdkLog's debug flag.
		MobileAds.enableDebugErrorIndicator(SdkLog.isDebug());

		MobileAds.enableLogging(SdkLog.isDebug());

		msgSender = new MsgSender("VulpeSdkAdsYandexListener");
	}

	@Override
	public void ForceFinish()
	{
	}

	@Override
	public boolean BeginLoadAd()
	{
		if(!IsInitSuccess()) {
			SdkLog.d(TAG,"IsInitSuccess false");
			return false;
		}

		// For example, a state of AdLoadedWaitForPlay returns false here, while AdFinished after a
		// failed load passes and allows a retry.
		if(CurrSDKState != AdsUtils.AdsState.Idle && CurrSDKState != AdsUtils.AdsState.AdFinished) {
			SdkLog.d(TAG,"BeginLoadAd State false");
			return false;
		}

		SdkLog.d(TAG, "BeginLoadAd");
		// Set before the load starts so that onAdLoaded finds LoadingAd and reports success.
		CurrSDKState = AdsUtils.AdsState.LoadingAd;
		loadRewardAd();

		return true;
	}


	private void loadRewardAd() {
		// A new loader is made for each load, and loadAd at the end runs only after the listener
		// is attached.
		final RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(SdkEnv.getContext());
		rewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
			@Override
			public void onAdLoaded(final RewardedAd rewardedAd) {
				// The ad was loaded successfully. Now you can show loaded ad.
				mRewardedAd = rewardedAd;
				SdkLog.d(TAG,"onRewardVideoAdLoad");
				// Only while this class is loading does the state move on and OnLoadAdSuccess go
				// out; the ad is stored and its event listener attached either way.
				if(CurrSDKState == AdsUtils.AdsState.LoadingAd) {
					CurrSDKState = AdsUtils.AdsState.AdLoadedWaitForPlay;
					msgSender.send("OnLoadAdSuccess", "");
				}

				mRewardedAd.setAdEventListener(new RewardedAdEventListener() {
					@Override
					public void onAdShown() {
						// Called when ad is shown.
						SdkLog.d(TAG,"The ad was shown.");
						msgSender.send("OnAdStartPlay", "");
					}

					@Override
					public void onAdFailedToShow(final AdError adError) {
						// Called when ad failed to show.
						int errCode = 0;
						String errMsg = adError.getDescription();
						SdkLog.d(TAG,"onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
						// Going back to Idle lets the next BeginLoadAd start a fresh load.
						CurrSDKState = AdsUtils.AdsState.Idle;
						mRewardedAd = null;
						msgSender.send("OnAdPlayError",
								"" + errCode + ", errMsg: " + errMsg);
					}

					@Override
					public void onAdDismissed() {
						// Called when ad is dismissed.
						SdkLog.d(TAG,"The ad was dismissed.");
						// After a reward the cycle has ended already, and a load the game began
						// since then keeps its state and ad.
						if (mRewardedAd == rewardedAd) {
							CurrSDKState = AdsUtils.AdsState.Idle;
							mRewardedAd = null;
						}
						msgSender.send("OnAdClose", "");
					}

					@Override
					public void onAdClicked() {
						// Called when a click is recorded for an ad.
						SdkLog.d(TAG,"The ad was clicked.");
					}

					@Override
					public void onAdImpression(final ImpressionData impressionData) {
						// Called when an impression is recorded for an ad.
						SdkLog.d(TAG,"The ad imprassion was tracked.");
					}

					@Override
					public void onRewarded(final Reward reward) {
						// Called when the user can be rewarded.
						SdkLog.d(TAG,"The user earned the reward.");
						int amount = reward.getAmount();
						String type = reward.getType();
						// Granting the reward also ends the cycle. A dismissal that follows only
						// adds OnAdClose.
						CurrSDKState = AdsUtils.AdsState.Idle;
						mRewardedAd = null;
						msgSender.send("OnAdPlayComplete", "");
						msgSender.send("OnAdPlayRewardVerify", "");
					}
				});
			}

			@Override
			public void onAdFailedToLoad(final AdRequestError error) {
				// Ad failed to load with AdRequestError.
				SdkLog.d(TAG,error.getDescription());
				// AdFinished rather than Idle, but BeginLoadAd accepts both, so the game can retry
				// at once.
				CurrSDKState = AdsUtils.AdsState.AdFinished;
				mRewardedAd = null;
				msgSender.send("OnLoadAdFailed", error.getDescription());
			}
		});
		final AdRequestConfiguration adRequestConfiguration =
				new AdRequestConfiguration.Builder(mAdUnitCode).build();
		rewardedAdLoader.loadAd(adRequestConfiguration);
	}

	@Override
	public boolean IsAnyAdLoaded()
	{
			// Readiness depends only on the init flag and a held ad; the state is logged but not
			// checked.
			boolean isInitSuccess = IsInitSuccess();
			boolean isRewardAdNotNull = mRewardedAd != null;
			boolean isRewardAdReady = mRewardedAd != null;
			SdkLog.d(TAG,String.format("IsAnyAdLoaded isInitSuccess:%b, isRewardAdNotNull:%b, isRewardAdReady:%b CurrSDKState:%s",isInitSuccess, isRewardAdNotNull, isRewardAdReady, CurrSDKState.toString()));
			return isInitSuccess && isRewardAdNotNull && isRewardAdReady;
	}


	@Override
	public boolean PlayAd()
	{
		if (!IsInitSuccess()) {
			SdkLog.d(TAG, "IsInitSuccess false");
			return false;
		}

		SdkLog.d(TAG,"PlayAd");

		// A true result means the show was queued, not that it displayed; the outcome arrives
		// later as OnAdStartPlay, OnAdPlayError or OnAdClose.
		if (IsAnyAdLoaded()) {
			SdkLog.d(TAG,"IsAnyAdLoaded true");
			runOnUiThread(() -> showRewardAd());
		}
		else
		{
			SdkLog.d(TAG,"IsAnyAdLoaded false ");
			return false;
		}

		return true;
	}

	@Override
	public boolean IsInitSuccess()
	{
		return mInitResult;
	}

	@Override
	public void Deinit()
	{
		// Detaching the listener stops callbacks from the old ad from changing state or sending
		// messages.
		if (mRewardedAd != null) {
			mRewardedAd.setAdEventListener(null);
			mRewardedAd = null;
		}
	}

	private void showRewardAd() {
		// The ad is checked again because the show runs later, and a callback may have cleared it
		// in between.
		if (mRewardedAd != null) {
			// Do not show this ad in non-activity context.
			mRewardedAd.show(SdkEnv.gameActivity());
		} else {
			SdkLog.d(TAG,"The rewarded ad wasn't ready yet.");
		}
	}
}
