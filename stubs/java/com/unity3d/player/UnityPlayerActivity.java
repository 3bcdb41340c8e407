/*
 * Stand-in for the Unity engine's activity, which is not rebuilt here: an empty activity. It is the
 * game activity and the app's launch activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
