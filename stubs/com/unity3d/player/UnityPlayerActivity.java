package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player activity, which the game screen (QuasalixActivity) extends. The
 * Unity engine is not rebuilt: this is a plain Activity.
 */
public class UnityPlayerActivity extends Activity {
}
