/*
 * A failed download is only written to the log here; nothing reports progress or the failure back
 * to the caller or to the user.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for AllenVersionChecker's DownloadBuilder (com.allenliu.versionchecklib): downloads the package
 * with OkHttp into the app's external files Download dir (kept when present unless forceRedownload), then
 * starts its install. The dialog, notification and service flags show nothing here.
 */
public class DownloadBuilder {
    private static final String TAG = "AllenVersionChecker";
    private final UIData uiData;
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        return this;
    }

    public DownloadBuilder setDirectDownload(boolean directDownload) {
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setRunOnForegroundService(boolean runOnForegroundService) {
        return this;
    }

    public void executeMission(Context context) {
        Context appContext = context.getApplicationContext();
        String url = uiData.getDownloadUrl();
        File file = new File(appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(url).getLastPathSegment());
        new Thread(() -> {
            try {
                if (forceRedownload || !file.exists()) {
                    download(url, file);
                }
                new Handler(Looper.getMainLooper()).post(() -> install(appContext, file));
            } catch (IOException e) {
                Log.e(TAG, "download failed: " + url, e);
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        File part = new File(file.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("cannot save " + file);
        }
    }

    private static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
