/*
 * Sends string messages to one Unity GameObject, fixed at construction, invoking the named
 * callback method on it through UnityPlayer.UnitySendMessage.
 */
package fun.quasalix.vulpesdk.common;

import com.unity3d.player.UnityPlayer;

public class MsgSender {
    private String _objName;

    public MsgSender(String objName) {
        _objName = objName;
    }

    public void send(String callbackName, String message) {
        UnityPlayer.UnitySendMessage(_objName, callbackName, message);
    }
}
