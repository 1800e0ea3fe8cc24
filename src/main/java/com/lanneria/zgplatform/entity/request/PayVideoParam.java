/*
 * Holds a token and a seller id as request parameters; the class has only setters, no getters, so
 * values are set before use.
 */
package com.lanneria.zgplatform.entity.request;

/**
 * Help/WeChatBuySellerHK and Help/AliPayBuySellerHK parameter.
 */
public class PayVideoParam {
    private String token;
    private int sellerHKID;

    public void setToken(String token) {
        this.token = token;
    }

    public void setSellerHKID(int sellerHKID) {
        this.sellerHKID = sellerHKID;
    }
}
