package com.lanneria.zgplatform.entity;

import java.util.List;

/**
 * Result of Common/UploadFiles: the addresses of the uploaded files, in upload order. It is handed
 * to the page as JSON (getAlbum), so no getter is needed.
 */
public class CameraVo {
    private List<String> filE_URL;
}
