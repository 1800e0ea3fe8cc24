package com.lanneria.zgplatform.entity.request;

/**
 * App/VersionNumber parameter: the client type (1 is Android).
 */
public class MemberParam {
    private int clienttype;

    public void setClienttype(int clienttype) {
        this.clienttype = clienttype;
    }
}
