/*
 * A login screen whose buttons each start a separate action: opening web pages, the pay,
 * quick-login and camera screens, an image picker, a WeChat login, a location permission request,
 * and logging of status bar heights. Alongside the handlers are helpers for several jobs: a
 * per-code daily request limit kept as date-keyed counters in RxPaperBook storage, bitmap download
 * and scaling, writing bitmaps under the public Pictures folder, and a two-step WeChat login. In
 * that login, getAccessToken exchanges an auth code for openid and unionid, stores them in the
 * wechatLoginParam field, and then calls sendThirdLoginRequest, which reads that field. Network
 * results are observed on the main thread and disposed at ON_DESTROY through a lifecycle binding.
 */
package com.lanneria.zgplatform.module.launcher;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.base.LoadingTransformer;
import com.lanneria.zgplatform.util.AutoDisposeUtils;
import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.ResponseDataMapper;
import com.lanneria.zgplatform.common.RxPaperBook;
import com.lanneria.zgplatform.databinding.ActivityLoginBinding;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.entity.WeChatUserInfoVo;
import com.lanneria.zgplatform.entity.request.WechatLoginParam;
import com.lanneria.zgplatform.entity.request.WechatUserLoginParam;
import com.lanneria.zgplatform.module.camera.CameraActivity;
import com.lanneria.zgplatform.module.pay.PayActivity;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.module.web.NewWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.net.ErrorConsumer;
import com.lanneria.zgplatform.util.GlideEngine;
import com.lanneria.zgplatform.util.ImageExt;
import com.lanneria.zgplatform.util.LogUtils;
import com.lanneria.zgplatform.util.QMUtil;
import com.lanneria.zgplatform.util.ScreenUtils;
import com.lanneria.zgplatform.util.Toaster;
import com.lanneria.zgplatform.util.WeChatManage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DensityUtil;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 登录页.
 */
public class LoginActivity extends BaseActivity {


    private static final String PAPER_BOOK_CODE_TIMING = "PAPER_BOOK_CODE_TIMING";
    /**
     * Daily limit used by codeTiming: once the stored count for today's date key reaches 2,
     * further requests for that code are refused.
     */
    private static final int maxCount = 2;
    /**
     * 86,400,000 ms, which fits in an int. codeTiming compares it against the gap between now and
     * a stored date key.
     */
    private static final int DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    private static final String TAG = "AliyunUploader";
    /**
     * Request codes passed to EasyPermissions; distinct values let each permission result be
     * matched to its request.
     */
    private static final int RC_LOCATION = 1001;
    private static final int RC_READ = 1002;//存储权限

    /**
     * Coarse and fine location, requested together by getPermission under RC_LOCATION.
     */
    private String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Storage read and write, requested under RC_READ by savePhoto2Album and getBitmapFromUrl.
     */
    private String[] workPerms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private String aliyunUploadaddress, aliyunUploadauth;

    private ActivityLoginBinding binding;
    /**
     * Null until a token exchange in getAccessToken succeeds. Each success replaces it, and
     * sendThirdLoginRequest sends whatever it holds.
     */
    private WechatLoginParam wechatLoginParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set as the content view before the listeners are attached.
        // The findViewById lookups below only resolve because they run after setContentView.
        binding = ActivityLoginBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        TextView tvWeb = findViewById(R.id.tv_web);
        tvWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump type "1" plus a fixed link are packed into an advertisement object, which
                // is how HWebViewActivity receives the page to open.
                HAdvertisementVO hAdvertisementVO = new HAdvertisementVO();
                hAdvertisementVO.setJumpType("1");
                hAdvertisementVO.setLinkurl("https://work.weixin.qq.com/ca/cawcde3a97d25e720f");
                HWebViewActivity.start(LoginActivity.this, hAdvertisementVO);
            }
        });
        TextView tvWeb2 = findViewById(R.id.tv_web2);
        tvWeb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        binding.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        binding.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the pay screen with two empty string arguments.
                PayActivity.start(LoginActivity.this,"","");
            }
        });
        binding.tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts quick login with an empty string argument.
                QuickLoginActivity.start(LoginActivity.this,"");
            }
        });
        binding.tvPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // CameraActivity is started through its Kotlin companion object.
                CameraActivity.Companion.start(LoginActivity.this);
            }
        });
        binding.tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
            }
        });

        binding.tvLoginWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only logs the WeChat login outcome; the token exchange in getAccessToken is a
                // separate entry point.
                openWechat();
            }
        });

        binding.tvLoginCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.tvLatlon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermission();
            }
        });

        binding.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The height only goes to the log, for comparison with the two values logged by
                // the next handler.
                int h = ScreenUtils.getStatusHeight(LoginActivity.this);
                Log.e("TAG:", "高度1：" + h);
            }
        });

        binding.tvArm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs two different ScreenUtils status bar height lookups side by side so they
                // can be compared.
                int h = ScreenUtils.getStatusBarHeight(LoginActivity.this);
                Log.e("TAG:", "高度2：" + h);
                int h1 = ScreenUtils.getStatusBarHeight2(LoginActivity.this);
                Log.e("TAG:", "高度3：" + h1);
            }
        });

        binding.tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFontSize();
            }
        });

        binding.tvWechate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same payload shape as the tv_web handler, but it opens NewWebViewActivity
                // instead.
                HAdvertisementVO hAdvertisementVO = new HAdvertisementVO();
                hAdvertisementVO.setJumpType("1");
                hAdvertisementVO.setLinkurl("https://web.example/TransitionalPage");
                NewWebViewActivity.start(LoginActivity.this, hAdvertisementVO);
            }
        });

        binding.tvWechate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Returns the user's system text scale from the current configuration: 1.0 by default and
     * larger when the user enlarges system text.
     */
    public float getFontSize() {
        Configuration configuration = getResources().getConfiguration();
        return configuration.fontScale;
    }


    /**
     * Decides whether one more request is allowed today for the given code. It looks for a recent
     * date key whose count is already at maxCount, prunes keys from other days, and records the
     * request only when none is found. Example: today's count is 1, so the count filter drops it,
     * the stream is empty, the result is true, and save raises the count to 2. On the next call
     * today's 2 passes the filter, the result is false, and nothing is saved.
     */
    private void codeTiming(String code){
        // Day-precision pattern, so parsing a key yields local midnight of that day. Each call
        // builds its own formatter, and the lambdas below share it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // One captured instant, so the age check and today's key string both use the same moment.
        Date date = new Date();
        String time = sdf.format(date);

        // Streams every key in the storage book named by the code; save writes these keys in
        // yyyy-MM-dd form.
        RxPaperBook.with(code).keys().flatMapPublisher(Flowable::fromIterable)
                .filter(timing ->{
                    LogUtils.e("时间1："+timing+"～～～"+((date.getTime() - sdf.parse(timing).getTime()) < DAY_IN_MILLIS));
                    // Keeps a key only if its midnight is less than 24 hours before now. Today's
                    // key passes; yesterday's midnight is already at least 24 hours back, so under
                    // a fixed offset only today's key survives.
                    return (date.getTime() - sdf.parse(timing).getTime()) < DAY_IN_MILLIS;
                })//比较时间
                .flatMapMaybe(timing ->{
                    LogUtils.e("时间2："+timing);
                    // Reads the stored count for that date key. The filter turns it into an empty
                    // Maybe unless the limit is reached.
                    return RxPaperBook.with(code).read(timing).filter(count ->{
                        LogUtils.e("时间3："+String.valueOf(count));
                        // With maxCount 2, counts 2 and above mark the code as exhausted. isEmpty
                        // then yields false as soon as one such key exists.
                        return count >= maxCount;
                    });
                })//判断次数
                .isEmpty()
                .doOnSuccess(isEmpty -> RxPaperBook.with(code).keys().flatMapPublisher(Flowable::fromIterable)
                        .filter(timing ->{
                            LogUtils.e("时间4："+timing+"～～～"+time);
                            // This cleanup is subscribed on its own inside doOnSuccess, so it runs
                            // whether the answer is true or false. It deletes every key whose text
                            // differs from today's, leaving at most today's counter.
                            return !timing.equals(time);
                        })
                        .flatMapCompletable(timing ->{
                            LogUtils.e("时间5："+timing);
                            return RxPaperBook.with(code).delete(timing);
                        })
                        .subscribe())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(isCanRequest -> {
                    // True means no recent date key had reached maxCount.
                    if(isCanRequest){
                        // Counts one request for this code. Only this branch adds to the daily
                        // total.
                        save(code);
                        LogUtils.e("请求1");
                    }else{
                        LogUtils.e("请求2");
                    }
                }, throwable -> {
                    // Errors end here, including sdf.parse failing on a key not in date form. No
                    // count is saved in that case.
                    LogUtils.e("请求3");
                });
    }

    /**
     * Increments today's counter for the code. For example, a missing key reads as 0 through the
     * fallback and 1 is written; an existing 1 becomes 2.
     */
    private void save(String code){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String time = sdf.format(new Date());
        // Any read error, not only a missing key, is treated as zero before the write.
        RxPaperBook.with(code).read(time).onErrorReturnItem(0)//没有的话默认为0次
                .flatMapCompletable(count -> RxPaperBook.with(code).write(time, count + 1))
                .subscribe();
    }

    /**
     * Asks for storage permission and then starts the image load right away; the load does not
     * wait for the permission result.
     */
    private void savePhoto2Album(){
        EasyPermissions.requestPermissions(this, "保存图片需要读写外部储存权限", RC_READ, workPerms);

        // asBitmap with a CustomTarget delivers a decoded Bitmap to the callbacks below without
        // binding it to any view.
        Glide.with(this)
                .asBitmap()
                .load("https://cdn.example/ZGProductImg/82979896/B082979896_1_9.png")
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Passes the bitmap to ImageExt.saveToAlbum with a relative file name and
                        // shows the returned Uri in a toast.
                        Uri imageUri = ImageExt.saveToAlbum(resource,LoginActivity.this,"82979896/B082979896_1_9.png",null,75);
                        Toaster.show("保存到相册成功：" + imageUri.toString());
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load only shows a toast; nothing is written.
                        Toaster.show("保存到相册失败");
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
        });
    }

    /**
     * downloadOnly fetches the raw file into Glide's cache, and preload runs the request without a
     * view. On success the cached file path goes to saveToAlbum. Both listener methods return
     * false, so Glide continues its own normal handling after them.
     */
    private void saveImgToLocal(Context context, String imgUrl) {
        // 下载图片到相册
        Glide.with(context)
                .downloadOnly()
                .load(imgUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Toast.makeText(context,"下载失败",Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Toast.makeText(context,"下载成功",Toast.LENGTH_SHORT).show();
                        saveToAlbum(context,resource.getAbsolutePath());
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Ensures Pictures/zhuangong exists under external storage, builds a timestamped PNG path in a
     * sub-folder there, and asks the media scanner to index that path before showing a toast.
     */
    private void saveToAlbum(Context context, String filePath) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures"+File.separator+"zhuangong");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamped name is placed inside this extra directory level, not directly in dir.
        File saveDir = new File(dir,"专供-");
        File file = new File(saveDir, "content_" + System.currentTimeMillis() + ".png");
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        Toaster.show("图片保存到相册成功");
    }

    /**
     * 获取定位权限
     */
    private void getPermission() {
        // Requests both location permissions at once under RC_LOCATION, with a rationale text.
        EasyPermissions.requestPermissions(this, "位置信息需要有定位权限才可以正常使用", RC_LOCATION, perms);
    }

    /**
     * Blocking network download and decode. Android refuses network on the main thread, so this
     * must be called from a background thread.
     */
    public Bitmap getBitmapFromUrl(String url) {
        EasyPermissions.requestPermissions(this, "保存图片需要读写外部储存权限", RC_READ, workPerms);
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();

            InputStream input = connection.getInputStream();
            // decodeStream returns null for data that is not an image, so callers can get null
            // here as well as from the catch blocks.
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Null after any IOException or OutOfMemoryError.
        return bitmap;
    }

    /**
     * Downloads an image and scales each axis independently to exactly width × height, so the
     * aspect ratio can change. Example: a 400×200 source with width 200 and height 200 gives
     * scales 0.5 and 1.0, producing 200×200. Any IO failure, non-image data or OutOfMemoryError
     * returns the bundled ic_login_bg drawable instead.
     */
    public static Bitmap getBitmapFromUrlAndCrop(Context context,String url, float width, float height) {
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap originalBitmap = BitmapFactory.decodeStream(input);
            // Turns a failed decode into an IOException so the fallback image is returned rather
            // than a null crash at getWidth.
            if (originalBitmap == null) throw new IOException("not an image: " + url);

            int originalWidth = originalBitmap.getWidth();
            int originalHeight = originalBitmap.getHeight();

            Matrix matrix = new Matrix();
            // width is a float, so this is float division even though the bitmap sizes are ints.
            float scaleWidth = width / originalWidth;
            float scaleHeight = height / originalHeight;

            matrix.postScale(scaleWidth, scaleHeight);

            // Filtering is enabled so the scaled result is smoothed rather than nearest-neighbour
            // sampled.
            bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalWidth, originalHeight, matrix, true);

            input.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // The fallback is decoded from app resources, so a bitmap is still returned when the
            // download fails.
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_login_bg);
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_login_bg);

        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a timestamped PNG under Pictures/zhuangong, creating the folder if
     * needed, then broadcasts a media scan so gallery apps can list it.
     */
    private void savePhoto(Bitmap bmp) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures"+File.separator+"zhuangong");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            File file = new File(dir, "专供-" + System.currentTimeMillis() + ".png");
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // The scan broadcast is sent only after compress returns without an IOException.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            Toast.makeText(LoginActivity.this, "二维码已保存到您的相册", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even if compress or the broadcast
            // throws an IOException.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the platform dimen "status_bar_height" by name. It logs the resource id, not the
     * height. If the name is not found, getIdentifier returns 0 and getDimensionPixelSize throws
     * Resources.NotFoundException.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        Log.e("tag","状态栏高度："+resourceId);
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Delegates the whole WeChat login to the WeChatManage singleton and only logs its success or
     * failure.
     */
    private void openWechat(){
        WeChatManage.getInstance(this).login(new WeChatManage.WeChatTokenResultListener() {
            @Override
            public void onSuccess(WeChatUserInfoVo weChatUserInfoVo) {
                LogUtils.e("成功："+weChatUserInfoVo.toString());
            }
            @Override
            public void onFailure() {
                LogUtils.e("失败：");
            }
        });
    }

    /**
     * 获取accessToken
     */
    public void getAccessToken(BaseResp resp) {
        // The cast requires resp to be a SendAuth.Resp; any other BaseResp throws
        // ClassCastException here. The auth code is sent to getWeChatAuthCode with the request on
        // an IO thread, the result delivered on the main thread, a loading transformer applied,
        // and disposal at ON_DESTROY.
        WechatUserLoginParam wechatUserLoginParam = new WechatUserLoginParam();
        wechatUserLoginParam.setCode(((SendAuth.Resp) resp).code);

        ApiProvider.getBaipinApi().getWeChatAuthCode(RequestParam.build(wechatUserLoginParam))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LoadingTransformer<>(this))
                .as(AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> {
                    // A fresh param object replaces any earlier one, so a repeated login never
                    // mixes old and new ids.
                    wechatLoginParam = new WechatLoginParam();
                    wechatLoginParam.setOpenid(result.getOpenid());
                    wechatLoginParam.setUnionid(result.getUnionid());
                    // Fixed login type and channel values expected by the fast register-login
                    // request.
                    wechatLoginParam.setLogin_Type(2);
                    wechatLoginParam.setChannel(4);

                    // Called only after the field is filled, which is the order
                    // sendThirdLoginRequest relies on.
                    sendThirdLoginRequest();
                }, e -> ErrorConsumer.handlerError(this, e));
    }

    /**
     * Sends the stored openid and unionid to the fast register-login endpoint. Its disposal scope
     * comes from untilDestroyScope in BaseActivity, and the result is only logged.
     */
    private void sendThirdLoginRequest() {
        // Skips the request when QMUtil.isEmpty reports the param as empty, for example before
        // getAccessToken has succeeded.
        if(!QMUtil.isEmpty(wechatLoginParam)){
            ApiProvider.getBaipinApi().getFastRegisterLogin(RequestParam.build(wechatLoginParam))
                    .map(new ResponseDataMapper<>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(new LoadingTransformer<>(this))
                    .as(untilDestroyScope())
                    .subscribe(result -> {
                        LogUtils.e(result.toString());
                    }, e -> ErrorConsumer.handlerError(this, e));
        }
    }

    /**
     * Opens the picture selector's camera for a single image. The capture is copied into the app
     * sandbox and compressed with Luban before the result callback logs its path.
     */
    private void openPic(){
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            // Maps the source path to its sandbox copy so the selector works on a
                            // file it owns.
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setCompressEngine(new CompressFileEngine() {
                    // ignoreBy(1000) leaves files under that size threshold (Luban measures it in
                    // KB) uncompressed. Each finished file is reported through call, keyed by its
                    // source.
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // 通过鲁班压缩
                        Luban.with(context).load(source).ignoreBy(1000).setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                        // 开始压缩
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        // 压缩成功
                                        if (call != null) {
                                            // Reports the compressed file path against its source
                                            // key.
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        // 压缩出错
                                        if (call != null) {
                                            // On a compression error the source still receives a
                                            // callback, with null as the compressed path.
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Assumes at least one result; an empty list would throw
                        // IndexOutOfBoundsException.
                        LogUtils.e(result.get(0).getPath());
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }


    /**
     * Builds a custom dark UI style for the picture selector, then opens the gallery for 1 to 9
     * images with no camera tile. It uses the same sandbox copy and Luban compression engines as
     * openPic.
     */
    private void openAlbum(){
        final PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.album_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.album_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText("上传");
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        // dip2px converts 52 dp to pixels for the current density; at density 3.0 that is 156 px.
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(this, 52));
        selectMainStyle.setPreviewSelectText(getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(this, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        // A format pattern with two integer slots that the selector fills when items are selected.
        selectMainStyle.setSelectText("上传(%1$d/%2$d)");
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_black));
        selectMainStyle.setCompleteSelectRelativeTop(true);
        selectMainStyle.setPreviewSelectRelativeBottom(true);
        selectMainStyle.setAdapterItemIncludeEdge(false);

        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        titleBarStyle.setAlbumTitleRelativeLeft(true);
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg);
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow);
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back);
        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_normal_back);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(this, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(this, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(this, R.color.ps_color_white));

        // The three sub-styles must be attached before setSelectorUIStyle passes the container to
        // the selector.
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        // Minimum 1 and maximum 9 selections; the camera tile is hidden and thumbnails load
        // through the Glide engine.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(9)
                .setMinSelectNum(1)
                .setSelectorUIStyle(selectorStyle)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
                        // 通过鲁班压缩
                        Luban.with(context).load(source).ignoreBy(1000).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                                // 开始压缩
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                // 压缩成功
                                if (call != null) {
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                // 压缩出错
                                if (call != null) {
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Logs how many images were chosen. With a minimum of one selection,
                        // result.get(0) below has an element.
                        LogUtils.e(""+result.size());
                        result.get(0).getPath();
                    }

                    @Override
                    public void onCancel() {
                        // 取消
                    }
                });
    }

    private void prefabricate() {
    }

}
