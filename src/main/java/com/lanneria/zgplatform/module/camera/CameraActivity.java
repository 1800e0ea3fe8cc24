/*
 * Drives the camera search flow. onCreate builds the ImageCapture use case, wires the buttons and
 * asks for the camera permission; startCamera binds preview and capture only from the grant
 * callback. A photo saved to the cache dir and a single gallery pick both end in search, which
 * sends the image as Base64 with its extension and opens the returned url. The camera field stays
 * null until binding succeeds, so the torch toggle has no effect before then.
 */
package com.lanneria.zgplatform.module.camera;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.base.LoadingTransformer;
import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.ResponseDataMapper;
import com.lanneria.zgplatform.databinding.FragmentCameraxHomeBinding;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.entity.request.CameraXParam;
import com.lanneria.zgplatform.module.web.NewWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.net.ErrorConsumer;
import com.lanneria.zgplatform.permissions.PermissionListener;
import com.lanneria.zgplatform.util.EncodeUtils;
import com.lanneria.zgplatform.util.FileUtils;
import com.lanneria.zgplatform.util.GlideEngine;
import com.lanneria.zgplatform.util.LogUtils;
import com.lanneria.zgplatform.util.Toaster;
import com.lanneria.zgplatform.util.UrlUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Camera search screen: a CameraX preview of the back camera whose shot, or one picked picture,
 * is sent to RedWineRecognition/AppImgSearch; the result page opens in NewWebViewActivity.
 */
public class CameraActivity extends BaseActivity {
    private FragmentCameraxHomeBinding binding;
    /**
     * Created in onCreate before any binding, so takePhoto always has an object to call; it only
     * captures once startCamera has bound it to the camera.
     */
    private ImageCapture imageCapture;
    private Camera camera;

    /**
     * Static launcher in a nested class, called as CameraActivity.Companion.start(context).
     */
    public static class Companion {
        public static void start(Context context) {
            context.startActivity(new Intent(context, CameraActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentCameraxHomeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        imageCapture = new ImageCapture.Builder().build();
        initView();
        // The rationale text and request code 1 go to BaseActivity.requestPermission. startCamera
        // runs only on success, so after a refusal the preview stays empty and only a toast
        // appears.
        requestPermission(new String[]{Manifest.permission.CAMERA}, "拍照识别需要相机权限才可以正常使用", 1, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                startCamera();
            }

            @Override
            public void permissionFail() {
                Toaster.show("获取相机权限失败，请同意相关权限请求");
            }
        });
    }

    private void initView() {
        binding.takeAShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        binding.flashlightCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // camera is null until startCamera's listener has bound the use cases, for example
                // before the permission is granted; a toggle then changes nothing.
                if (camera != null) {
                    camera.getCameraControl().enableTorch(isChecked);
                }
            }
        });
        binding.btnViewPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startCamera() {
        // getInstance is asynchronous. The listener runs on the main executor once the provider is
        // ready, and the use cases are bound there.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(binding.previewView.getSurfaceProvider());
                // bindToLifecycle ties preview and capture to this activity, so CameraX opens and
                // closes the back camera along with it. Any failure, such as no matching back
                // camera, ends in the catch, which only logs and shows a toast.
                camera = future.get().bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture);
            } catch (Exception e) {
                LogUtils.e("相机启动失败：" + e);
                Toaster.show("相机启动失败");
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePhoto() {
        // The name is the current millisecond count plus ".jpg" in the app cache directory, so
        // shots taken at different times get different files.
        File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        // The callbacks run on the main executor, so search can start the request and show its
        // loading UI directly.
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                search(file.getAbsolutePath());
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                Toaster.show("拍照失败，请重试");
            }
        });
    }

    private void openAlbum() {
        // Gallery pick limited to images and to one selection; thumbnails are drawn by the shared
        // GlideEngine.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // With at most one selection, index 0 holds the chosen image; getRealPath
                        // gives a file path that search can read.
                        search(result.get(0).getRealPath());
                    }

                    // Cancelling the picker leaves the camera screen as it was.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void search(String path) {
        CameraXParam param = new CameraXParam();
        // The whole image is sent inline as Base64 text, and its extension without the dot (for
        // example "jpg" for a .jpg path) goes alongside it.
        param.setFile(UrlUtils.replaceBlank(EncodeUtils.encodeBase64File(path)));
        param.setFilE_EXTENSION(FileUtils.getFileSuffix(path));
        // LoadingTransformer shows loading for this activity during the call, and
        // ResponseDataMapper turns the response into the result object read below.
        // untilDestroyScope drops the result if the activity is destroyed first, and errors go to
        // ErrorConsumer.
        ApiProvider.getBaipinApi().getAppImgSearch(RequestParam.build(param))
                .compose(new LoadingTransformer<>(this))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(vo -> {
                    // The result url is wrapped with jumpType "1" because NewWebViewActivity.start
                    // ignores any other jump type.
                    HAdvertisementVO advertisementVO = new HAdvertisementVO();
                    advertisementVO.setJumpType("1");
                    advertisementVO.setLinkurl(vo.getUrl());
                    NewWebViewActivity.start(this, advertisementVO);
                }, e -> ErrorConsumer.handlerError(this, e));
    }
}
