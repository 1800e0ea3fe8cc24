package com.lanneria.zgplatform.entity;

/**
 * One image with a title handed over by the page.
 */
public class ShareTuVo {
    private String imgurl;
    private String title;

    public String getImgurl() {
        return imgurl;
    }

    public String getTitle() {
        return title;
    }
}
