package com.lanneria.zgplatform.entity;

import java.util.List;

/**
 * A list of image addresses handed over by the page (save or share several images).
 */
public class ShareDotuVo {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
