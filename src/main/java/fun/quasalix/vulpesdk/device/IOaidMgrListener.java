package fun.quasalix.vulpesdk.device;

/**
 * OaidMgr calls at most one method per supplier callback, and none while the OAID permission
 * prompt is shown.
 */
public interface IOaidMgrListener {
    public void onGetOaidSuccess(String result);
    public void onGetOaidFailed();
}
