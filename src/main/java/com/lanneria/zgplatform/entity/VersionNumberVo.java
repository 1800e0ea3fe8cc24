/*
 * Holds one app version's details, each behind a plain getter and setter: versionCode, versionName
 * and versionNumber as strings, a force-update flag, an update description and a packDownLoad
 * string.
 */
package com.lanneria.zgplatform.entity;

public class VersionNumberVo {
    /**
     * versionCode is a String, so comparing it numerically requires the caller to parse it first.
     */
    private String versionCode;
    private String versionName;
    /**
     * Defaults to false until set; the getter is named isIs_Force_Updates because the boolean
     * getter prefix is added to a field name that already starts with is_.
     */
    private boolean is_Force_Updates;
    private String versionNumber;
    private String updatesDesc;

    public String getPackDownLoad() {
        return packDownLoad;
    }

    public void setPackDownLoad(String packDownLoad) {
        this.packDownLoad = packDownLoad;
    }
/**
 * Declared after the accessors that use it, which Java permits because methods may refer to fields
 * declared later in the class.
 */
private  String packDownLoad;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public boolean isIs_Force_Updates() {
        return is_Force_Updates;
    }

    public void setIs_Force_Updates(boolean is_Force_Updates) {
        this.is_Force_Updates = is_Force_Updates;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getUpdatesDesc() {
        return updatesDesc;
    }

    public void setUpdatesDesc(String updatesDesc) {
        this.updatesDesc = updatesDesc;
    }


}
