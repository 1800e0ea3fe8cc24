package com.lanneria.zgplatform.entity.request;

import java.util.List;

/**
 * Common/UploadFiles parameter: the file type and the files.
 */
public class CameraParam {
    private int filE_TYPE;
    private List<CameraFileListParam> filelist;

    public void setFilE_TYPE(int filE_TYPE) {
        this.filE_TYPE = filE_TYPE;
    }

    public void setFilelist(List<CameraFileListParam> filelist) {
        this.filelist = filelist;
    }
}
