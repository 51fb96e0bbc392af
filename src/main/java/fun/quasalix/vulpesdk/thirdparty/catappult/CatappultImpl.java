/*
 * Connects an AppCoins in-app billing client to the SDK: it builds and connects the client,
 * launches purchases, queries owned purchases and product prices, consumes tokens, and can open a
 * store deep link fetched over HTTP. Results from billing callbacks and worker threads are posted
 * to the activity's UI thread and handed to a CatappultListener, which forwards them as messages.
 * onApplicationCreate must run first, because it sets the shared instance, the application and the
 * listener that init needs. onCreate supplies the activity used for UI-thread posting and dialogs.
 * The _sdkInit and _isPaying flags gate the calls: most entry points return silently until setup
 * succeeds, and only one purchase may be in flight.
 */
package fun.quasalix.vulpesdk.thirdparty.catappult;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.appcoins.sdk.billing.AppcoinsBillingClient;
import com.appcoins.sdk.billing.BillingFlowParams;
import com.appcoins.sdk.billing.Purchase;
import com.appcoins.sdk.billing.PurchasesResult;
import com.appcoins.sdk.billing.PurchasesUpdatedListener;
import com.appcoins.sdk.billing.ResponseCode;
import com.appcoins.sdk.billing.SkuDetails;
import com.appcoins.sdk.billing.SkuDetailsParams;
import com.appcoins.sdk.billing.helpers.CatapultBillingAppCoinsFactory;
import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.sdk.billing.listeners.AppCoinsBillingStateListener;
import com.appcoins.sdk.billing.listeners.ConsumeResponseListener;
import com.appcoins.sdk.billing.types.SkuType;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.AndroidSdk;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyBase;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CatappultImpl extends ThirdPartyBase {
    public final static String DEEP_LINK = "aptoideinstall://package=com.example.game";
    /**
     * Set in onApplicationCreate; until then GetInstance returns null, so any CatappultWrapper
     * call made earlier would throw NullPointerException.
     */
    private static CatappultImpl _instance;
    /**
     * Filled by getDeepLinkByHttp from the response's deeplink field, then read by launchDeeplink
     * and startActivityForBrowser.
     */
    private String _httpDeepLink = null;


    /**
     * Becomes true only when a startConnection callback reports OK; nothing in this class sets it
     * back to false.
     */
    private boolean _sdkInit = false;
    /**
     * True from the moment a purchase is launched until a success, cancel, failure or disconnect
     * is reported; while it is set, pay rejects a second purchase.
     */
    private boolean _isPaying = false;
    private Activity _activity = null;
    private Application _application = null;
    private CatappultListener _listener;
    /**
     * Replaced by every init call, so a reconnect builds a new client rather than reusing the old
     * one.
     */
    private AppcoinsBillingClient _cab;


    public static CatappultImpl GetInstance() {
        return _instance;
    }

    public CatappultImpl() {
        TAG = "CatappultImpl";
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        _instance = this;
        _application = application;
        _listener = new CatappultListener();
        // Connects without sending init events; CatappultWrapper.Init later calls init(true) so
        // the game is notified.
        init(false);
    }

    @Override
    public void onCreate(Activity activity) {
        // Must be set before any billing callback fires, because every result is posted through
        // _activity.runOnUiThread.
        _activity = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkLog.d(TAG, "onResume:");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkLog.d(TAG, String.format("onActivityResult requestCode:%d, resultCodeL%d", requestCode, resultCode));

        // Results that arrive before setup has succeeded are dropped and never reach the billing
        // client.
        if (!_sdkInit)
            return;

        // Result code -9999 rebuilds the client, then, if a purchase is pending, reports a failure
        // with that code through AndroidSdk.run.
        if (resultCode == -9999) {
            AndroidSdk.run(() -> {
                if (_isPaying) {
                    init(false);
                    _listener.onPayFailed("", resultCode);
                    _isPaying = false;
                    SdkLog.d(TAG, "1234");
                }
            });
        } else if (data == null) {
            SdkLog.d(TAG, "data == null : _isPaying" + _isPaying);
            if (_isPaying) {
                _listener.onPayFailed("", resultCode);
                _isPaying = false;
            }
        } else {
            // Hands the result to the billing client on a separate thread; the purchase outcome
            // then arrives through _purchasesUpdatedListener.
            new Thread(() -> _cab.onActivityResult(requestCode, resultCode, data)).start();
        }
    }

    /**
     * isSendEvent decides whether setup success or failure is reported to the listener; a failed
     * setup leaves _sdkInit as it was.
     */
    public void init(boolean isSendEvent) {
        // The public key is read from the app's string resources, and _purchasesUpdatedListener
        // receives the purchase results for this new client.
        _cab = CatapultBillingAppCoinsFactory.BuildAppcoinsBilling(_application, _application.getString(R.string.catappult_public_key), _purchasesUpdatedListener);
        _cab.startConnection(new AppCoinsBillingStateListener() {
            @Override
            public void onBillingSetupFinished(int resultCode) {
                if (resultCode != ResponseCode.OK.getValue()) {
                    SdkLog.e(TAG, "Problem setting up in-app billing: " + resultCode);
                    if (isSendEvent)
                        _listener.OnInitFailed(resultCode);

                    return;
                }

                SdkLog.d(TAG, "Setup successful. Querying inventory.");

                _sdkInit = true;

                if (isSendEvent)
                    _listener.OnInitSuccess();

                // The update dialog opens at most once per instance, even across repeated init
                // calls, because _isNoticeUpdate is never cleared.
                if (_cab.isAppUpdateAvailable() && !_isNoticeUpdate) {
                    _isNoticeUpdate = true;
                    _cab.launchAppUpdateDialog(_activity);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                SdkLog.d(TAG, "Disconnected");
                // A disconnect during a purchase ends it with pay id "-1" and code -3333.
                if (_isPaying)
                    _listener.onPayFailed("-1", -3333);

                _isPaying = false;
            }
        });
    }

    private boolean _isNoticeUpdate = false;

    /**
     * Logs each purchase on the calling thread. On the UI thread it then sends OK results to
     * onPaySuccess once per purchase, USER_CANCELED to onPayCanceled, and any other code to
     * onPayFailed. In every case it clears _isPaying.
     */
    private final PurchasesUpdatedListener _purchasesUpdatedListener = (resultCode, purchases) -> {
        SdkLog.d(TAG, "PurchasesUpdatedListener result: " + resultCode);

        for (Purchase purchase : purchases) {
            SdkLog.d(TAG, "PurchasesUpdatedListener data:" + purchase.getOriginalJson() + "developer" + purchase.getDeveloperPayload());
        }


        _activity.runOnUiThread(() -> {
            if (resultCode == ResponseCode.OK.getValue()) {
                for (Purchase purchase : purchases) {
                    // When the client gives no original JSON, a small object with purchaseToken
                    // and productId keys is built, so the listener still receives parseable JSON.
                    if (purchase.getOriginalJson() == null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("purchaseToken", purchase.getToken());
                            jsonObject.put("productId", purchase.getSku());
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        SdkLog.d(TAG, "PurchasesUpdatedListener new json: " + jsonObject.toString());
                        _listener.onPaySuccess(jsonObject.toString(), purchase.getToken());
                    } else {
                        _listener.onPaySuccess(purchase.getOriginalJson(), purchase.getToken());
                    }

                }
            } else if (resultCode == ResponseCode.USER_CANCELED.getValue()) {
                _listener.onPayCanceled("");
            } else {
                // 其他失败
                _listener.onPayFailed("", resultCode);
            }

            _isPaying = false;
        });
    };

    /**
     * queryPurchases blocks, so it runs on a new thread and its result is posted back to the UI
     * thread.
     */
    public void query() {
        if (!_sdkInit)
            return;

        new Thread(() -> {
            SdkLog.d(TAG, "start query");
            PurchasesResult result = _cab.queryPurchases(SkuType.inapp.toString());

            _activity.runOnUiThread(() -> {
                SdkLog.d(TAG, "getResponseCode:" + result.getResponseCode());
                if (result.getResponseCode() == ResponseCode.OK.getValue()) {
                    List<Purchase> purchases = result.getPurchases();
                    StringBuilder list = new StringBuilder();
                    for (Purchase purchase : purchases) {
                        SdkLog.d(TAG, "state:" + purchase.getPurchaseState());
                        // Each purchase becomes "json|token^": two purchases give "j1|t1^j2|t2^",
                        // and no purchases give an empty string.
                        list.append(purchase.getOriginalJson()).append("|").append(purchase.getToken()).append("^");
                    }
                    _listener.onQueryPurchase(list.toString());
                } else {
                    // Failures go through the same callback with an "error code:" prefix, so the
                    // receiver has to inspect the text to tell them apart.
                    _listener.onQueryPurchase("error code:" + result.getResponseCode());
                }

                for (Purchase purchase : result.getPurchases()) {
                    SdkLog.d(TAG, "json:" + purchase.getOriginalJson() + " state:" + purchase.getPurchaseState());
                }
            });
        }).start();
    }

    public void querySkus(final String[] skuList) {
        if (!_sdkInit)
            return;

        // Copies the array into a mutable list before handing it to the billing parameters.
        final List<String> skuIds = new ArrayList<>(Arrays.asList(skuList));

        SkuDetailsParams skuDetailsParams = new SkuDetailsParams();
        skuDetailsParams.setItemType(SkuType.inapp.toString());
        skuDetailsParams.setMoreItemSkus(skuIds);

        // Created fresh for each call and filled only inside the callback, so each query reports
        // only its own items.
        final StringBuilder itemList = new StringBuilder();
        _cab.querySkuDetailsAsync(skuDetailsParams, (responseCode, skuDetails) -> {
            SdkLog.d(TAG, "Received skus " + responseCode);
            _activity.runOnUiThread(() -> {
                if (responseCode == ResponseCode.OK.getValue()) {
                    for (SkuDetails skuDetail : skuDetails) {
                        SdkLog.d(TAG, "sku details: " + skuDetail.toString());
                        // Each SKU becomes "sku|price|micros|currency^", for example
                        // "gem_100|$0.99|990000|USD^".
                        itemList.append(skuDetail.getSku()).append("|").append(skuDetail.getPrice()).append("|").append(skuDetail.getPriceAmountMicros()).append("|").append(skuDetail.getPriceCurrencyCode()).append("^");
                    }
                    _listener.onQueryProductInfoResult(itemList.toString());
                } else {
                    _listener.onQueryProductInfoResult(Integer.toString(ResponseCode.OK.getValue()));
                }
            });
        });
    }

    public void pay(String priceList, final String prePayId, String skuId) {
        if (!_sdkInit)
            return;

        // If the client is not ready, it is rebuilt and the call fails at once with -1111; the
        // caller has to retry after reconnecting.
        if (!_cab.isReady()) {
            init(false);
            _listener.onPayFailed(prePayId, -1111);
            return;
        }

        // Only one purchase may run at a time; an overlapping call fails with -2222 and leaves the
        // running purchase untouched.
        if (_isPaying) {

            _listener.onPayFailed(prePayId, -2222);
            SdkLog.e(TAG, "Last purchase is paying!!!");
            return;
        }

        SdkLog.d(TAG, "Launching purchase flow.");

        String skuType = SkuType.inapp.toString();

        BillingFlowParams billingFlowParams =
                new BillingFlowParams(
                        skuId,
                        skuType,
                        prePayId,
                        prePayId,
                        "BDS");

        // Set before the worker thread starts, so any pay call made in the meantime is rejected.
        _isPaying = true;

        // launchBillingFlow blocks, so it runs off the UI thread. An OK code leaves _isPaying set,
        // because the final result arrives later through onActivityResult or
        // _purchasesUpdatedListener.
        new Thread(() -> {
            int responseCode = _cab.launchBillingFlow(_activity, billingFlowParams);
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SdkLog.d(TAG, "pay complete code: " + responseCode);

                    if (responseCode == ResponseCode.USER_CANCELED.getValue()) {
                        _listener.onPayCanceled(prePayId);
                        _isPaying = false;
                    } else if (responseCode != ResponseCode.OK.getValue()) {
                        _listener.onPayFailed(prePayId, responseCode);
                        _isPaying = false;
                    }
                }
            });
        }).start();
    }

    /**
     * A null or empty token fails at once with -3333 and empty data; otherwise the result arrives
     * through consumeResponseListener.
     */
    public void consume(String purchaseToken) {
        if (!_sdkInit)
            return;

        if (Utils.IsNullOrEmpty(purchaseToken)) {
            _listener.onConsumeFailed(-3333, "");
            return;
        }

        SdkLog.d(TAG, "pay consume token: " + purchaseToken);
        _cab.consumeAsync(purchaseToken, consumeResponseListener);
    }

    /**
     * Looks up the installing store, then asks the link-mapping service for a deep link on a
     * background thread, which opens the link if one is returned.
     */
    public void deepLinkUpdate() {
        String install = getInstallerStr();
        SdkLog.d(TAG, "deepLinkUpdate get installer str: " + install);
        getDeepLinkByHttp(_activity.getPackageName(), install);
    }

    /**
     * Opens _httpDeepLink in a new, cleared task, limited to the installer's package when one is
     * known. If no activity handles the intent, it falls back to a plain browser intent.
     */
    private void launchDeeplink() {
        AndroidSdk.run(() -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(_httpDeepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            SdkLog.d(TAG, "http DeepLink: " + _httpDeepLink);
            String installerPackageName = null;
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    installerPackageName = _application.getPackageManager().getInstallerPackageName(_activity.getPackageName());
                }
                if (installerPackageName != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                    intent.setPackage(installerPackageName);
                }
                WalletUtils.context.startActivity(intent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                startActivityForBrowser(_httpDeepLink);
            }
        });
    }

    /**
     * 获取商店名字
     */
    private String getInstallerStr() {
        // Returns null when no activity has been supplied yet.
        return _activity == null ? null : getInstallerInfo(_activity.getPackageManager(), _activity.getApplicationContext().getPackageName());
    }

    // 获取商店名字
    private String getInstallerInfo(PackageManager packageManager, String packageName) {
        try {
            String installerPackageName = null;
            // 获取应用安装来源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installerPackageName = packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                installerPackageName = packageManager.getInstallerPackageName(packageName);
            }
            // An installer name that is empty, or that names a package not installed on the
            // device, is reported as null.
            if (Utils.IsNullOrEmpty(installerPackageName) || !isAppInstalled(packageManager, installerPackageName)) {
                installerPackageName = null;
            }
            return installerPackageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getDeepLinkByHttp(String packageName, String storeName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                StringBuilder response;
                try {
                    // storeName may be null, in which case the query contains the literal text
                    // "null".
                    URL url = new URL("https://store-link-mapper.aptoide.com/deeplink/" + packageName + "?store-package=" + storeName);
                    SdkLog.d(TAG, "url: https://store-link-mapper.aptoide.com/deeplink/" + packageName + "?store-package=" + storeName);

                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.connect();

                    SdkLog.d(TAG, "http DeepLink get response msg: " + connection.getResponseMessage());

                    // Only HTTP 200 is parsed. The body lines are joined without separators and
                    // must form JSON with a deeplink string; otherwise getString throws and the
                    // exception is only printed.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        response = new StringBuilder();
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                        JSONObject jsonObject = new JSONObject(response.toString());
                        _httpDeepLink = jsonObject.getString("deeplink");
                        // Runs on this worker thread; launchDeeplink passes the actual launch to
                        // AndroidSdk.run.
                        launchDeeplink();
                    } else {
                        SdkLog.e(TAG, "http DeepLink get error: " + connection.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnects even when reading or parsing has failed.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    // 判断应用是否安装
    public boolean isAppInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    private boolean isAbleToRedirect(Intent intent) {
        // True when some activity can handle the intent, so the startActivity call that follows
        // will not throw ActivityNotFoundException.
        return intent.resolveActivityInfo(_activity.getPackageManager(), 0) != null;
    }

    private void startActivityForBrowser(String data) {
        // Checks _httpDeepLink rather than data; at the only call site the two hold the same
        // value.
        if (Utils.IsNullOrEmpty(_httpDeepLink)) return;

        Intent intent = buildBrowserIntent(data);
        if (isAbleToRedirect(intent)) {
            _activity.startActivity(intent);
        }
    }

    private Intent buildBrowserIntent(String data) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(data));
    }

    /**
     * Posts consume results to the UI thread: OK goes to onConsumeSuccess with the purchase data,
     * and any other code goes to onConsumeFailed with both the code and the data.
     */
    private final ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(int code, String data) {
            SdkLog.d(TAG, "Consumption finished. Purchase: " + data + ", result: " + code);
            _activity.runOnUiThread(() -> {
                if (code == ResponseCode.OK.getValue()) {
                    SdkLog.d(TAG, "Consumption successful. Provisioning.");
                    _listener.onConsumeSuccess(data);
                } else {
                    SdkLog.e("Error while consuming token: " + data);
                    _listener.onConsumeFailed(code, data);
                }
            });
        }
    };
}
