package com.bytedance.applog.alink;

import java.util.Map;

/**
 * Stand-in for the ByteDance AppLog SDK's IALinkListener (ad-attribution deep links).
 * The stand-in AppLog never calls it.
 */
public interface IALinkListener {
    void onALinkData(Map<String, String> routingInfo, Exception exception);

    void onAttributionData(Map<String, String> routingInfo, Exception exception);

    void onAttributionFailedCallback(Exception exception);
}
