package com.lanneria.zgplatform.entity.request;

/**
 * One file of an upload: its content as base64 and its extension.
 */
public class CameraFileListParam {
    private String file;
    private String filE_EXTENSION;

    public void setFile(String file) {
        this.file = file;
    }

    public void setFilE_EXTENSION(String filE_EXTENSION) {
        this.filE_EXTENSION = filE_EXTENSION;
    }
}
