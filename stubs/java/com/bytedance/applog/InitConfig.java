package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for the ByteDance AppLog SDK's InitConfig (ad-attribution analytics service).
 * Keeps the app id and channel; each setter is only logged under the tag "AppLog".
 */
public class InitConfig {
    private static final String TAG = "AppLog";
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setUriConfig(int uriConfig) {
        Log.i(TAG, "setUriConfig " + uriConfig);
    }

    public void setAutoStart(boolean autoStart) {
        Log.i(TAG, "setAutoStart " + autoStart);
    }

    public void setAutoTrackEnabled(boolean enabled) {
        Log.i(TAG, "setAutoTrackEnabled " + enabled);
    }

    public void enableDeferredALink() {
        Log.i(TAG, "enableDeferredALink");
    }

    public void setImeiEnable(boolean enable) {
        Log.i(TAG, "setImeiEnable " + enable);
    }

    public void setEnablePlay(boolean enable) {
        Log.i(TAG, "setEnablePlay " + enable);
    }
}
