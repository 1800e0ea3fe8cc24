package com.lanneria.zgplatform.entity.request;

/**
 * WeChat/WeChatAuthCode parameter: the code WeChat's login answered.
 */
public class WechatUserLoginParam {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
