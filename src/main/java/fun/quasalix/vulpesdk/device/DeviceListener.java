/*
 * Turns Device's review and OAID results into MsgSender messages on the "VulpeSdkDeviceListener"
 * channel, one event name per callback, passing the message or OAID unchanged.
 */
package fun.quasalix.vulpesdk.device;

import fun.quasalix.vulpesdk.common.MsgSender;

public class DeviceListener {

    private MsgSender _msgSender;

    public DeviceListener() {
        _msgSender = new MsgSender("VulpeSdkDeviceListener");
    }

    public void onReviewComplete(String message) {
        _msgSender.send("OnReviewComplete", message);
    }

    public void onReviewFailed(String message) {
        _msgSender.send("OnReviewFailed", message);
    }

    public void onGetOaidSuccess(String result) {
        _msgSender.send("OnGetOaidSuccess", result);
    }
}
