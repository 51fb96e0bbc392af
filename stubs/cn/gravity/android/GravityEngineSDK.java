package cn.gravity.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GravityEngine SDK's GravityEngineSDK (stubs/). setupAndStart gives the
 * instance for a GEConfig; enableAutoTrack keeps its list. initialize answers, posted to the main
 * looper, onSuccess for a non-empty access token (the response echoes the token, channel and
 * auto-track list; the initialize body holds the call's arguments) and onFailed for an empty one.
 * The track methods write the event with its fields to the Android log under the tag
 * "GravityEngine"; events before a successful initialize are dropped.
 */
public class GravityEngineSDK {
    private static final String TAG = "GravityEngine";

    public enum AutoTrackEventType {
        APP_CRASH,
        APP_VIEW_SCREEN,
        APP_CLICK
    }

    private final GEConfig config;
    private List<AutoTrackEventType> autoTrackEvents = new ArrayList<>();
    private boolean initialized;

    private GravityEngineSDK(GEConfig config) {
        this.config = config;
    }

    public static GravityEngineSDK setupAndStart(GEConfig config) {
        return new GravityEngineSDK(config);
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        autoTrackEvents = new ArrayList<>(eventTypeList);
    }

    public void initialize(String accessToken, String clientId, String clientName, String channel,
                           final InitializeCallback callback, boolean enableSyncAttribution) {
        final JSONObject body = new JSONObject();
        final JSONObject response = new JSONObject();
        final boolean ok = accessToken != null && !accessToken.isEmpty();
        try {
            body.put("access_token", accessToken);
            body.put("client_id", clientId);
            body.put("client_name", clientName);
            body.put("channel", channel);
            body.put("enable_sync_attribution", enableSyncAttribution);
            if (ok) {
                JSONArray events = new JSONArray();
                for (AutoTrackEventType type : autoTrackEvents) {
                    events.put(type.name());
                }
                response.put("access_token", accessToken);
                response.put("channel", channel);
                response.put("auto_track", events);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = ok;
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(response, body);
                } else {
                    callback.onFailed("access token is empty", body);
                }
            }
        });
    }

    public void trackRegisterEvent() {
        track("trackRegisterEvent", "");
    }

    public void trackPayEvent(int payAmount, String payType, String orderId, String payReason,
                              String payMethod) {
        track("trackPayEvent", "payAmount=" + payAmount + " payType=" + payType + " orderId=" + orderId
                + " payReason=" + payReason + " payMethod=" + payMethod);
    }

    public void trackAdShowEvent(String adUnionType, String adPlacementId, String adSourceId,
                                 String adType, String adnType, float ecpm) {
        track("trackAdShowEvent", "adUnionType=" + adUnionType + " adPlacementId=" + adPlacementId
                + " adSourceId=" + adSourceId + " adType=" + adType + " adnType=" + adnType
                + " ecpm=" + ecpm);
    }

    private void track(String event, String fields) {
        if (!initialized) {
            return;
        }
        Log.i(TAG, event + " token=" + config.accessToken
                + (fields.isEmpty() ? "" : " " + fields));
    }
}
