package com.lanneria.zgplatform.entity;

/**
 * Web page share parameter handed over by the page.
 */
public class ShareContent2Vo {
    private String title;
    private String context;
    private String skipurl;
    private String imgurl;

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    public String getSkipurl() {
        return skipurl;
    }

    public String getImgurl() {
        return imgurl;
    }
}
