/*
 * Request body for the WeChat register-or-login call: the user's openid and unionid plus a numeric
 * login type and channel. QuickLoginActivity fills it with login type 2 and channel 4.
 */
package com.lanneria.zgplatform.entity.request;

/**
 * Member/FastRegisterLogin parameter: the WeChat user, the login type and the channel.
 */
public class WechatLoginParam {
    private String openid;
    private String unionid;
    private int login_Type;
    private int channel;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setLogin_Type(int login_Type) {
        this.login_Type = login_Type;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
