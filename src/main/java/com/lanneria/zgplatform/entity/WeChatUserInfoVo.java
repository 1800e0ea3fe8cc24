package com.lanneria.zgplatform.entity;

/**
 * Result of WeChat/WeChatAuthCode: the WeChat user the code stands for.
 */
public class WeChatUserInfoVo {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    @Override
    public String toString() {
        return "WeChatUserInfoVo{" +
                "openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                '}';
    }
}
