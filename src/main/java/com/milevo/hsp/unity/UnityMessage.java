package com.milevo.hsp.unity;

import android.util.Log;

import com.ixrorio.hsp.HSPResult;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both directions between Unity and Java. Unity packs a call's values into a JSON array, read here
 * one after the other; a reply goes to Unity's receiver object as JSON with the caller's handle and
 * the result.
 */
public class UnityMessage {
    private static final String TAG = "UnityMessage";
    /** The game object in the Unity scene that receives the replies. */
    private static final String RECEIVER = "HspSupportPlatform";

    private final String mMethod;
    private JSONArray mValues = new JSONArray();
    private int mNext = 0;

    public UnityMessage() {
        this(null);
    }

    /** A reply that calls method on Unity's receiver object. */
    public UnityMessage(String method) {
        mMethod = method;
    }

    public void setMessage(String paramMsg) {
        try {
            mValues = new JSONArray(paramMsg);
        } catch (JSONException e) {
            Log.d(TAG, "no values in " + paramMsg);
        }
        mNext = 0;
    }

    public String getStringValue() {
        return mValues.optString(mNext++);
    }

    public boolean getBoolValue() {
        return mValues.optBoolean(mNext++);
    }

    public int getIntValue() {
        return mValues.optInt(mNext++);
    }

    public void sendMessage(int handle, HSPResult result) {
        JSONObject message = new JSONObject();
        try {
            message.put("handle", handle);
            message.put("result", result == null ? JSONObject.NULL
                    : new JSONObject().put("category", result.getCategory()).put("code", result.getCode()));
        } catch (JSONException e) {
            // only thrown for null keys or non-finite numbers, which these are not
        }
        UnityPlayer.UnitySendMessage(RECEIVER, mMethod, message.toString());
    }
}
