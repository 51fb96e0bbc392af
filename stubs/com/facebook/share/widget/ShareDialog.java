package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog (stubs/). show starts the share composer with
 * activity.startActivityForResult under REQUEST_CODE (64207): an ACTION_SEND intent (no chooser),
 * type "text/plain", carrying the link in Intent.EXTRA_TEXT, the quote (if any) in the extra
 * "com.facebook.share.QUOTE" and the hashtag (if any) in "com.facebook.share.HASHTAG".
 *
 * Its result, handed to CallbackManager.onActivityResult, is read by result code only:
 * RESULT_OK gives onSuccess with a Sharer.Result whose post id is "<uid>_<n>" (uid: the current
 * access token's user id, or "0" without one; n: this process's count of successful shares),
 * RESULT_CANCELED gives onCancel, any other code onError(FacebookException).
 */
public class ShareDialog {

    /** Request code of the share composer that show starts. */
    public static final int REQUEST_CODE = 0xface + 1;

    private static final String EXTRA_QUOTE = "com.facebook.share.QUOTE";
    private static final String EXTRA_HASHTAG = "com.facebook.share.HASHTAG";

    private static int sharesPosted;

    private final Activity activity;

    /** How the dialog is shown; the stand-in always uses the share composer. */
    public enum Mode {
        AUTOMATIC
    }

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE,
                (resultCode, data) -> onComposerResult(resultCode, callback));
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (content.getContentUrl() != null) {
            intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        }
        if (content.getQuote() != null) {
            intent.putExtra(EXTRA_QUOTE, content.getQuote());
        }
        if (content.getShareHashtag() != null) {
            intent.putExtra(EXTRA_HASHTAG, content.getShareHashtag().getHashtag());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static void onComposerResult(int resultCode, FacebookCallback<Sharer.Result> callback) {
        if (resultCode == Activity.RESULT_OK) {
            AccessToken token = AccessToken.getCurrentAccessToken();
            String uid = token == null ? "0" : token.getUserId();
            sharesPosted++;
            callback.onSuccess(new Sharer.Result(uid + "_" + sharesPosted));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException(
                    "share failed: unexpected result code " + resultCode));
        }
    }
}
