package com.lanneria.zgplatform.entity.request;

/**
 * Pay/WeChatAppPay and Pay/AliPayAppPay parameter: type 1 is WeChat, 3 is Alipay.
 */
public class WechatPayParam {
    private String token;
    private String code;
    private int type;

    public void setToken(String token) {
        this.token = token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }
}
