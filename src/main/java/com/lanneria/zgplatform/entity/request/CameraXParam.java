package com.lanneria.zgplatform.entity.request;

/**
 * RedWineRecognition/AppImgSearch parameter: the image as base64 and its extension.
 */
public class CameraXParam {
    private String file;
    private String filE_EXTENSION;

    public void setFile(String file) {
        this.file = file;
    }

    public void setFilE_EXTENSION(String filE_EXTENSION) {
        this.filE_EXTENSION = filE_EXTENSION;
    }
}
