package com.lanneria.zgplatform.entity;

/**
 * Mini program / web page share parameter handed over by the page.
 */
public class ShareContentVo {
    private String title;
    private String desc;
    private String path;
    private String image;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPath() {
        return path;
    }

    public String getImage() {
        return image;
    }
}
