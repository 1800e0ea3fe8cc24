package com.lanneria.zgplatform.entity;

/**
 * Payment parameter handed over by the page: the order code and the amount shown.
 */
public class PayVo {
    private String code;
    private String amount;

    public String getCode() {
        return code;
    }

    public String getAmount() {
        return amount;
    }
}
