package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Facebook SDK's GraphRequest (stubs/), for the /me request only. executeAsync
 * checks the token when it is called and answers later on the main looper.
 *
 * With a token that is the current one and not expired, the answer is the user's object:
 * {"id": uid} plus, when the "fields" parameter asks for "picture" (e.g.
 * "picture.height(H).width(W)"), {"picture": {"data": {"url":
 * "https://graph.facebook.com/<uid>/picture?height=H&width=W", "height": H, "width": W}}}, where
 * each size is present only when requested. A missing, expired or no longer current token (logged
 * out or replaced) gives a null object and a response whose getError() says why.
 */
public class GraphRequest {

    private static final Pattern PICTURE_SIZE = Pattern.compile("\\.(height|width)\\((\\d{1,9})\\)");

    /** Receives the /me answer. */
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
    }

    public void executeAsync() {
        JSONObject object = null;
        String error = tokenError();
        if (error == null) {
            try {
                object = me(accessToken.getUserId(), parameters.getString("fields"));
            } catch (JSONException e) {
                error = "could not build the answer: " + e.getMessage();
            }
        }
        final JSONObject answer = object;
        final GraphResponse response =
                new GraphResponse(error == null ? null : new FacebookRequestError(error));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(answer, response);
            }
        });
    }

    private String tokenError() {
        if (accessToken == null) {
            return "an active access token must be used";
        }
        if (accessToken.isExpired()) {
            return "the access token has expired";
        }
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current == null || !current.getToken().equals(accessToken.getToken())) {
            return "the access token is no longer valid (logged out or replaced)";
        }
        return null;
    }

    private static JSONObject me(String uid, String fields) throws JSONException {
        JSONObject me = new JSONObject();
        me.put("id", uid);
        if (fields == null) {
            return me;
        }
        for (String field : fields.split(",")) {
            field = field.trim();
            if (!field.equals("picture") && !field.startsWith("picture.")) {
                continue;
            }
            JSONObject data = new JSONObject();
            StringBuilder query = new StringBuilder();
            Matcher m = PICTURE_SIZE.matcher(field);
            while (m.find()) {
                int size = Integer.parseInt(m.group(2));
                data.put(m.group(1), size);
                query.append(query.length() == 0 ? '?' : '&')
                        .append(m.group(1)).append('=').append(size);
            }
            data.put("url", "https://graph.facebook.com/" + uid + "/picture" + query);
            me.put("picture", new JSONObject().put("data", data));
        }
        return me;
    }
}
