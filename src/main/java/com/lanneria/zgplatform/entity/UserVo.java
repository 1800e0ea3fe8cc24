/*
 * A plain mutable holder with no behaviour beyond getters, setters and toString, grouping a token,
 * two account flags, a seller status, a skip URL, supplier and type strings, a mobile number with
 * a msgcode and a firstreg value. Primitive fields read as false or 0 until they are set.
 */
package com.lanneria.zgplatform.entity;

public class UserVo {


    /**
     * For the two booleans the getters keep the is prefix (isUser, isCompleteInfo) while the
     * setters drop it (setUser, setCompleteInfo), following JavaBean boolean naming.
     */
    private boolean isUser;
    private boolean isCompleteInfo;
    private  String token;

    private  int seller_Status;

    private String skipUrl;

    /**
     * Kept as a String rather than a boolean, so callers compare its text instead of testing it as
     * a flag.
     */
    private String isSupplier;

    private String type;

    private String mobile;
    private String msgcode;


    private int  firstreg;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIsSupplier() {
        return isSupplier;
    }

    public void setIsSupplier(String isSupplier) {
        this.isSupplier = isSupplier;
    }



    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public boolean isCompleteInfo() {
        return isCompleteInfo;
    }

    public void setCompleteInfo(boolean completeInfo) {
        isCompleteInfo = completeInfo;
    }

    public int getSeller_Status() {
        return seller_Status;
    }

    public void setSeller_Status(int seller_Status) {
        this.seller_Status = seller_Status;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean user) {
        isUser = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }



    public int getFirstreg() {
        return firstreg;
    }

    public void setFirstreg(int firstreg) {
        this.firstreg = firstreg;
    }

    /**
     * Prints only isUser, isCompleteInfo, token, seller_Status and skipUrl; isSupplier, type,
     * mobile, msgcode and firstreg never appear in the output.
     */
    @Override
    public String toString() {
        return "UserVo{" +
                "isUser=" + isUser +
                ", isCompleteInfo=" + isCompleteInfo +
                ", token='" + token + '\'' +
                ", seller_Status=" + seller_Status +
                ", skipUrl='" + skipUrl + '\'' +
                '}';
    }
}
