/*
 * Process-wide singleton that runs the MSA OAID SDK once per request and keeps the last OAID it
 * obtained. initOaidSdk checks SDK support, loads the native library, installs the certificate
 * until that succeeds, sets a 5000 ms timeout, then starts InitSdk. The supplier callback decides
 * between success, a permission request and failure, and reports through IOaidMgrListener. getOaid
 * returns null until a success callback has stored a value.
 */
package fun.quasalix.vulpesdk.device;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import fun.quasalix.vulpesdk.R;
import fun.quasalix.vulpesdk.common.SdkEnv;
import fun.quasalix.vulpesdk.common.SdkLog;
import fun.quasalix.vulpesdk.common.Utils;

import java.util.List;

public class OaidMgr {

    /**
     * Created eagerly, so getInstance never returns null and all callers share _oaid and
     * _isCertInit.
     */
    private static final OaidMgr _instance = new OaidMgr();
    private static final String TAG = "OaidMgr";

    private String _oaid;
    /**
     * Becomes true only when InitCert returns true, so a failed certificate load is retried on the
     * next initOaidSdk call.
     */
    private boolean _isCertInit;

    private OaidMgr() {
        _isCertInit = false;
        _oaid = null;
    }

    private void setOaid(String oaid) {
        _oaid = oaid;
    }

    public String getOaid() {
        return _oaid;
    }

    public static OaidMgr getInstance() {
        return _instance;
    }

    public void initOaidSdk(Context context, final IOaidMgrListener listener) {
        // When SDK_OAID support is off, the method returns without calling either listener method.
        if (!Utils.IsSdkSupport(SdkEnv.getContext(), "SDK_OAID")) {
            SdkLog.d(TAG, "init OaidSdk failed. Sdk is not supported.");
            return;
        }

        // 初始化证书，必须要调用，否则影响后续获取oaid
        System.loadLibrary("msaoaidsec");
        // Only Error, such as a link or class-loading failure, is caught here; exceptions from
        // resource or asset loading propagate to the caller.
        if (!_isCertInit) {
            try {
                String certPemName = context.getString(R.string.oaid_cert_pem_name);
                if (!Utils.IsNullOrEmpty(certPemName)) {
                    String certData = Utils.LoadAssetFile(context, certPemName);
                    if (!Utils.IsNullOrEmpty(certData)) {
                        _isCertInit = MdidSdkHelper.InitCert(context, certData);
                    } else {
                        SdkLog.e(TAG, "initOaidSdk: Load oaid cert data failed.");
                    }
                } else {
                    SdkLog.e(TAG, "initOaidSdk: There is no oaid cert pem name.");
                }
            } catch (Error err) {
                err.printStackTrace();
            }

            if (!_isCertInit) {
                SdkLog.d(TAG, "initOaidSdk: Init cert failed");
            }
        }

        // 从调用 InitSdk 开始，超过该时长通知提供方发起回调
        try {
            // The timeout is in milliseconds and counts from InitSdk, after which the provider is
            // asked to call back.
            MdidSdkHelper.setGlobalTimeout(5000);
        } catch (Error err) {
            err.printStackTrace();
        }

        // The return code is only logged; the OAID arrives later in this callback, which reports
        // each failure path to the listener.
        int code = MdidSdkHelper.InitSdk(context, false, (IdSupplier supplier) -> {
            if (supplier == null) {
                SdkLog.e(TAG, "initOaidSdk: InitSdk failed, supplier == null");
                if (listener != null) {
                    listener.onGetOaidFailed();
                }
                return;
            }

            // 1. 判断是否能支持获取OAID，有可能获取失败，失败可以看ErrCode
            if (!supplier.isSupported()) {
                if (listener != null) {
                    listener.onGetOaidFailed();
                }
                return;
            }

            // 2. 判断获取OAID是否受限
            if (supplier.isLimited()) {
                // When a permission request is possible, it is made with empty callbacks, and the
                // listener gets neither success nor failure from this path.
                if (supplier.isSupportRequestOAIDPermission()) {
                    MdidSdkHelper.requestOAIDPermission(context, new IPermissionCallbackListener() {
                        @Override
                        public void onGranted(String[] permissions) {
                        }

                        @Override
                        public void onDenied(List<String> permissions) {
                        }

                        @Override
                        public void onAskAgain(List<String> permissions) {
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onGetOaidFailed();
                    }
                }
            } else {
                // Stored before notifying, so getOaid already returns the new value inside
                // onGetOaidSuccess.
                _oaid = supplier.getOAID();
                if (listener != null) {
                    listener.onGetOaidSuccess(_oaid);
                }
                SdkLog.d(TAG, "initOaidSdk: InitSdk success:" + _oaid);
            }
        });

        SdkLog.d(TAG, "code:" + code);
    }
}
