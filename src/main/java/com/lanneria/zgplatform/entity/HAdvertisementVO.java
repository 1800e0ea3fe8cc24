package com.lanneria.zgplatform.entity;

import java.io.Serializable;

/**
 * What a web screen opens; jumpType "1" means linkurl is loaded. Serializable so it travels in the
 * screen's intent.
 */
public class HAdvertisementVO implements Serializable {
    private String jumpType;
    private String linkurl;

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
