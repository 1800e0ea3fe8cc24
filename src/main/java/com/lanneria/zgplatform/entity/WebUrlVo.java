/*
 * Holds five String web addresses behind getter and setter pairs, and toString lists all five. The
 * fields are declared at the end of the class, after the methods that use them, which Java allows.
 */
package com.lanneria.zgplatform.entity;

public class WebUrlVo {
    /**
     * h5地址
     */
    private String weB_URL;

    public String getWeB_URL() {
        return weB_URL;
    }

    public void setWeB_URL(String weB_URL) {
        this.weB_URL = weB_URL;
    }

    /**
     * Kept apart from weB_URL: the two are independent fields, and setting one never changes the
     * other.
     */
    public String getWeB_URL_NO_TOKEN() {
        return weB_URL_NO_TOKEN;
    }

    public void setWeB_URL_NO_TOKEN(String weB_URL_NO_TOKEN) {
        this.weB_URL_NO_TOKEN = weB_URL_NO_TOKEN;
    }

    public String getOtheR_LOGIN_URL() {
        return otheR_LOGIN_URL;
    }

    public void setOtheR_LOGIN_URL(String otheR_LOGIN_URL) {
        this.otheR_LOGIN_URL = otheR_LOGIN_URL;
    }

    public String getTreatY_URL() {
        return treatY_URL;
    }

    public void setTreatY_URL(String treatY_URL) {
        this.treatY_URL = treatY_URL;
    }

    public String getPrivacY_URL() {
        return privacY_URL;
    }

    public void setPrivacY_URL(String privacY_URL) {
        this.privacY_URL = privacY_URL;
    }

    /**
     * Prints all five addresses, and any address that was never set appears as the text null.
     */
    @Override
    public String toString() {
        return "WebUrlVo{" +
                "weB_URL='" + weB_URL + '\'' +
                ", weB_URL_NO_TOKEN='" + weB_URL_NO_TOKEN + '\'' +
                ", otheR_LOGIN_URL='" + otheR_LOGIN_URL + '\'' +
                ", treatY_URL='" + treatY_URL + '\'' +
                ", privacY_URL='" + privacY_URL + '\'' +
                '}';
    }

    /**无token地址*/
    private String weB_URL_NO_TOKEN;
    /**第三方登录页面*/
    private String otheR_LOGIN_URL;
    /**
     *用户协议地址
     */
    private String treatY_URL;
    /**
     *隐私协议地址
     */
    private String privacY_URL;
}
