package com.lanneria.zgplatform.entity;

/**
 * Result of RedWineRecognition/AppImgSearch: the page that shows the recognition result.
 */
public class CameraXVo {
    private String url;

    public String getUrl() {
        return url;
    }
}
