package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.alink.IALinkListener;

import org.json.JSONObject;

/**
 * Stand-in for the ByteDance AppLog SDK (com.bytedance.applog, the ad-attribution analytics service).
 * Each call is only logged under the tag "AppLog"; nothing is collected or sent.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i(TAG, "init appId=" + config.getAppId() + " channel=" + config.getChannel());
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    /**
     * The listener is not kept, so unlike the SDK, no deep-link or attribution data ever reaches
     * it.
     */
    public static void setALinkListener(IALinkListener listener) {
        Log.i(TAG, "setALinkListener");
    }

    public static void addDataObserver(IDataObserver observer) {
        Log.i(TAG, "addDataObserver");
    }

    public static void setForbidReportPhoneDetailInfo(boolean forbid) {
        Log.i(TAG, "setForbidReportPhoneDetailInfo " + forbid);
    }

    public static void setClipboardEnabled(boolean enabled) {
        Log.i(TAG, "setClipboardEnabled " + enabled);
    }

    public static void setHeaderInfo(String key, Object value) {
        Log.i(TAG, "setHeaderInfo " + key + "=" + value);
    }

    public static void onEventV3(String event) {
        Log.i(TAG, "onEventV3 " + event);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "onEventV3 " + event + " " + params);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }
}
