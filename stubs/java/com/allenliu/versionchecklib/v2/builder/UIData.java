package com.allenliu.versionchecklib.v2.builder;

/**
 * Stand-in for AllenVersionChecker's UIData (com.allenliu.versionchecklib): holds the download URL.
 */
public class UIData {
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
