package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManager (stubs/): routes activity results to the
 * handler registered for their request code (LoginManager.REQUEST_CODE for logins,
 * ShareDialog.REQUEST_CODE for shares). A later registration for the same code replaces the
 * earlier one. onActivityResult returns whether some handler took the result.
 */
public class CallbackManager {

    /** What LoginManager and ShareDialog register to read their screens' results. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
