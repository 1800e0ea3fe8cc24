/*
 * Connects an H5 page running in an X5 WebView to native features. These include login, camera and
 * payment screens, album picking with upload, WeChat login, sharing and customer-service chat,
 * token sync, image saving, cache clearing and analytics events. The page calls
 * operationEvent(type, param, url), and a switch on type hands param to a private handler, which
 * parses it either as JSON through JsonUtils or as a query string through UrlUtils.uRLRequest.
 * Results go back by evaluating a named JS function in mWebView (settoken, setversion, getAlbum,
 * gettoken) or by posting an event on RxBus. All handlers share mActivity and mWebView, and login
 * state is kept in ReactiveUser and ApiProvider's token together.
 */
package com.lanneria.zgplatform.js;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.base.BaseFragment;
import com.lanneria.zgplatform.base.LoadingTransformer;
import com.lanneria.zgplatform.util.AutoDisposeUtils;
import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.ResponseDataMapper;
import com.lanneria.zgplatform.common.RxBus;
import com.lanneria.zgplatform.entity.CameraVo;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.entity.ShareContent2Vo;
import com.lanneria.zgplatform.entity.ShareContentVo;
import com.lanneria.zgplatform.entity.ShareDotuVo;
import com.lanneria.zgplatform.entity.ShareTuVo;
import com.lanneria.zgplatform.entity.UserVo;
import com.lanneria.zgplatform.entity.WeChatUserInfoVo;
import com.lanneria.zgplatform.entity.request.CameraFileListParam;
import com.lanneria.zgplatform.entity.request.CameraParam;
import com.lanneria.zgplatform.entity.request.WechatUserLoginParam;
import com.lanneria.zgplatform.event.AgreeEvent;
import com.lanneria.zgplatform.event.OpenIdResultEvent;
import com.lanneria.zgplatform.module.camera.CameraActivity;
import com.lanneria.zgplatform.module.launcher.QuickLoginActivity;
import com.lanneria.zgplatform.module.pay.PayActivity;
import com.lanneria.zgplatform.module.pay.PayVideoActivity;
import com.lanneria.zgplatform.module.web.NewWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.net.ErrorConsumer;
import com.lanneria.zgplatform.permissions.PermissionListener;
import com.lanneria.zgplatform.util.AppUtils;
import com.lanneria.zgplatform.util.EncodeUtils;
import com.lanneria.zgplatform.util.FileUtils;
import com.lanneria.zgplatform.util.GlideEngine;
import com.lanneria.zgplatform.util.HttpUtils;
import com.lanneria.zgplatform.util.ImageExt;
import com.lanneria.zgplatform.util.LoadingUtils;
import com.lanneria.zgplatform.util.LogUtils;
import com.lanneria.zgplatform.util.QMUtil;
import com.lanneria.zgplatform.util.ShareTools;
import com.lanneria.zgplatform.util.Toaster;
import com.lanneria.zgplatform.util.UrlUtils;
import com.lanneria.zgplatform.util.WeChatManage;
import com.lanneria.zgplatform.util.gson.JsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bytedance.applog.AppLog;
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
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 监听手机所有在手机和h5页面交互的js
 */
public class AWebViewToJsRoute {
    public static final String APP_TO_JS_OBJECT_NAME = "winecent";
    /**
     * Set only when the Activity given is a BaseActivity, otherwise null. Nearly every handler
     * uses it as the Context for Glide, screen starts, toasts, the loading dialog and permission
     * requests.
     */
    private BaseActivity mActivity;
    /**
     * Filled only by the Fragment constructor, which leaves both mActivity and mWebView null.
     */
    private BaseFragment mFragment;
    /**
     * Target of every evaluateJavascript reply and every post(...) to the page's thread. Only the
     * two-argument constructor assigns it.
     */
    private WebView mWebView;
    /**
     * Legacy storage permissions requested by the "saveimg" route, and only on devices below
     * Android 10 (Q).
     */
    private String[] perms = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Scratch holder that sendToken fills just before posting. The posted lambda reads this field
     * when it runs on the WebView thread, not when it is posted.
     */
    private String token = "";

    /**
     * Keeps only the Activity, so routes that touch mWebView need the two-argument form.
     */
    public AWebViewToJsRoute(Activity activity) {
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
    }

    /**
     * Full form: the Activity is used for native work and the WebView receives the JavaScript
     * replies.
     */
    public AWebViewToJsRoute(Activity activity, WebView webView) {
        if (activity instanceof BaseActivity) {
            mActivity = (BaseActivity) activity;
        }
        this.mWebView = webView;
    }

    /**
     * Keeps only the Fragment when it is a BaseFragment; the other fields stay unset.
     */
    public AWebViewToJsRoute(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            mFragment = (BaseFragment) fragment;
        }
    }

    /**
     * js调用android方法
     */
    @JavascriptInterface
    public void operationEvent(String type, String param, String url) {
        // When type is "settoken" the param holds the login token, so the log prints "***" in its
        // place. Every other type logs its param as received.
        LogUtils.e("JS调用了Android的handlerJsRoute方法，参数>> type:" + type + ",参数：" + ("settoken".equals(type) ? "***" : param) + ",url:" + url);
        // A null type throws NullPointerException in this String switch. Unknown types reach
        // default and are ignored without any reply to the page.
        switch (type) {
            case "login":
                QuickLoginActivity.start(mActivity, url);
                break;
            case "photograph":
                CameraActivity.Companion.start(mActivity);
                break;
            case "album":
                // The album needs a stored, non-empty token because upLoad sends the picked files
                // to the server. Without one, the page's gettoken() function is called so it can
                // push its token back through "settoken". The album is not opened by this call, so
                // the page has to issue "album" again.
                if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getToken())) {
                    openAlbum(param);
                } else {
                    // JavascriptInterface methods are called on a background thread, not the
                    // WebView's own thread. The script is therefore posted to the WebView before
                    // evaluateJavascript runs. The empty callback discards whatever gettoken()
                    // returns.
                    mWebView.post(() -> mWebView.evaluateJavascript("javascript:gettoken()", value -> {
                    }));
                }
                break;
            case "goodspay":
                // Same login gate as "album": with no stored token the page is asked to supply one
                // instead of the pay screen opening.
                if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getToken())) {
                    openPay(param, url);
                } else {
                    mWebView.post(() -> mWebView.evaluateJavascript("javascript:gettoken()", value -> {
                    }));
                }
                break;
            case "videopay":
                // Same login gate as "goodspay", leading to the video payment screen.
                if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getToken())) {
                    openVideoPay(param, url);
                } else {
                    mWebView.post(() -> mWebView.evaluateJavascript("javascript:gettoken()", value -> {
                    }));
                }
                break;
            case "gettoken":
                // Replies through the page's settoken(...) function; see sendToken.
                sendToken();
                break;
            case "settoken":
                // The page hands its token to native storage; param is a query string read by
                // getH5Token.
                getH5Token(param);
                break;
            case "loginout":
                // Logs out on the native side only; the page is not told.
                clearToken();
                break;
            case "wxscenesession":
                shareScenesession(param);
                break;
            case "wxscenetimeline":
                shareScenetimeline(param);
                break;
            case "shareh5friend":
                shareScenesession2(param);
                break;
            case "shareh5wechat":
                shareScenetimeline2(param);
                break;
            case "wxkf":
                shareKf(param);
                break;
            case "getversion":
                getVersionName();
                break;
            case "cleancache":
                clearCache();
                break;
            case "wxscenetimelineimg":
                sharePhoto(param);
                break;
            case "saveimg":
                // On Android 10 and later the image is saved with no permission request. Below
                // that, the READ/WRITE storage permissions in perms are requested first, and the
                // save runs only from permissionSuccess.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    savePhoto2Album(param);
                } else {
                    // Request code 1 and the rationale text go to BaseActivity.requestPermission.
                    // A denial ends with a toast and nothing is saved.
                    mActivity.requestPermission(perms, "保存图片到相册需求读写权限才可以正常使用", 1, new PermissionListener() {
                        @Override
                        public void permissionSuccess() {
                            savePhoto2Album(param);
                        }

                        @Override
                        public void permissionFail() {
                            Toaster.show("获取相关权限失败，请同意相关权限请求");
                        }
                    });
                }
                break;
            case "exitapp":
                // Closes the hosting Activity that the page runs in.
                mActivity.finish();
                break;
            case "openNewWebviewPage":
                // Wraps the url in an HAdvertisementVO with jumpType "1" so NewWebViewActivity's
                // existing start method can open it as a new web page.
                HAdvertisementVO bean = new HAdvertisementVO();
                bean.setJumpType("1");
                bean.setLinkurl(url);
                NewWebViewActivity.start(mActivity, bean);
                break;

            case "friendphoto":
                shareFriendPhoto(param);
                break;
            case "wechatphoto":
                shareWechatPhoto(param);
                break;
            case "downloadimg":
                downloadimg(param);
                break;
            case "getopenid":
                // Only url is used here; it becomes the callback address that receives the openid.
                getOpenId(url);
                break;
            //首次正式注册
            case "formalRegistration":
                // Sends the named attribution event to AppLog with no extra properties; nothing is
                // returned to the page.
                AppLog.onEventV3("grown_attribution_event_key_behavior");
                break;
            //首次据点注册
            case "firstUserRegistration":
                AppLog.onEventV3("grown_attribution_event_custom_register");
                break;

            default:
                break;
        }
    }

    /**
     * Starts WeChat authorization. Only a success continues to getAccessToken; onFailure is empty,
     * so a cancelled or refused login sends no result to the page.
     */
    private void getOpenId(String url) {
        WeChatManage.getInstance(mActivity).login(new WeChatManage.WeChatResultListener() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                // The url is carried through so the openid can later be attached to it.
                getAccessToken(baseResp, url);
            }

            @Override
            public void onFailure(BaseResp baseResp) {

            }
        });

    }

    /**
     * Exchanges the WeChat auth code for user info on the server. resp must be a SendAuth.Resp,
     * because the cast throws ClassCastException otherwise. The request shows a loading dialog,
     * runs on io and delivers on the main thread. It is disposed at ON_DESTROY, so a result
     * arriving after the Activity is destroyed is dropped. Errors go to ErrorConsumer.
     */
    public void getAccessToken(BaseResp resp, String callbackUrl) {
        WechatUserLoginParam param = new WechatUserLoginParam();
        param.setCode(((SendAuth.Resp) resp).code);
        ApiProvider.getBaipinApi().getWeChatAuthCode(RequestParam.build(param))
                .compose(new LoadingTransformer<>(mActivity))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.bindLifecycle(mActivity, Lifecycle.Event.ON_DESTROY))
                .subscribe(vo -> toOpenId(vo, callbackUrl), e -> ErrorConsumer.handlerError(mActivity, e));
    }

    /**
     * Adds an "openid" parameter to the callback url with UrlUtils.urlJoin. The url is then
     * broadcast as an OpenIdResultEvent for whichever RxBus subscriber loads it, rather than being
     * evaluated in this WebView.
     */
    private void toOpenId(WeChatUserInfoVo vo, String callbackUrl) {
        String url = UrlUtils.urlJoin(callbackUrl, "openid", QMUtil.checkStr(vo.getOpenid()));
        RxBus.post(new OpenIdResultEvent(url));
    }

    /**
     * param is JSON for ShareDotuVo, and its list holds image URLs. One Glide request starts per
     * URL, and they finish in any order. A null or empty param, or an empty list, ends with a
     * "failed to get image info" toast and no download.
     */
    private void downloadimg(String param) {
        if (QMUtil.isNotEmpty(param)) {
            ShareDotuVo imgVo = JsonUtils.toObject(param, ShareDotuVo.class);
            if (QMUtil.isNotEmpty(imgVo.getList())) {
                LoadingUtils.showLoading(mActivity, "下载中");
                // Collects the album Uri of each saved image. Glide delivers CustomTarget
                // callbacks on the main thread, so this list is only touched from there.
                ArrayList<Uri> imagesArray = new ArrayList<>();
                for (String imgUrl : imgVo.getList()) {
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(imgUrl)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // Saved as PNG at quality 75 under the current time in
                                    // milliseconds, with null passed as the fourth argument.
                                    Uri uri = ImageExt.saveToAlbum(resource, mActivity, System.currentTimeMillis() + ".png", null, 75);
                                    imagesArray.add(uri);
                                    // Completion is detected by count. With a list of 3 URLs the
                                    // loading dialog closes and the success toast shows only when
                                    // the third bitmap has been saved, whichever URL it came from.
                                    if (imagesArray.size() == imgVo.getList().size()) {
                                        LoadingUtils.hideLoading();
                                        Toaster.show("保存到相册成功");
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A single failed load closes the loading dialog at once,
                                    // while the remaining requests keep running and saving.
                                    Toaster.show("保存到相册失败");
                                    LoadingUtils.hideLoading();
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                }
            } else {
                Toaster.show("获取图片信息失败");
            }
        } else {
            Toaster.show("获取图片信息失败");
        }
    }

    /**
     * param is JSON for ShareTuVo with imgurl and title. The image is downloaded as a Bitmap and
     * sent as an image message to the WeChat timeline (WeiXinCircle), with the title used as both
     * title and description.
     */
    private void shareWechatPhoto(String param) {
        if (QMUtil.isNotEmpty(param)) {
            ShareTuVo shareTuVo = JsonUtils.toObject(param, ShareTuVo.class);
            if (QMUtil.isNotEmpty(shareTuVo)) {
                Glide.with(mActivity)
                        .asBitmap()
                        .load(QMUtil.checkStr(shareTuVo.getImgurl()))
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                WXImageObject imageObject = new WXImageObject(resource);
                                WXMediaMessage mediaMessage = new WXMediaMessage();
                                mediaMessage.mediaObject = imageObject;
                                mediaMessage.description = QMUtil.checkStr(shareTuVo.getTitle());
                                mediaMessage.title = QMUtil.checkStr(shareTuVo.getTitle());
                                // A successful share has no follow-up; only onFailure tells the
                                // user.
                                WeChatManage.getInstance(mActivity).share(WeChatManage.ShareType.WeiXinCircle, mediaMessage, new WeChatManage.WeChatResultListener() {
                                    @Override
                                    public void onSuccess(BaseResp baseResp) {

                                    }

                                    @Override
                                    public void onFailure(BaseResp baseResp) {
                                        Toaster.show("分享失败，请重试");
                                    }
                                });
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                Toaster.show("分享失败，请重试");
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            } else {
                // Reached when the JSON parses to an empty value; the outer else covers an empty
                // param.
                Toaster.show("分享失败，请退出重试");
            }
        } else {
            Toaster.show("分享失败，请退出重试");
        }
    }

    /**
     * Shares several images to a WeChat friend in one go. The images are first saved to the album
     * so that content Uris exist, and then WeChat's image-share screen is opened directly. It
     * stops at once with a toast if the WeChat package is not installed.
     */
    private void shareFriendPhoto(String param) {
        if (!ShareTools.isAppAvilible(mActivity, "com.tencent.mm")) {
            Toast.makeText(mActivity, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (QMUtil.isNotEmpty(param)) {
            ShareDotuVo imgVo = JsonUtils.toObject(param, ShareDotuVo.class);
            if (QMUtil.isNotEmpty(imgVo.getList())) {
                LoadingUtils.showLoading(mActivity, "分享中");
                ArrayList<Uri> imagesArray = new ArrayList<>();
                for (String imgUrl : imgVo.getList()) {
                    Glide.with(mActivity)
                            .asBitmap()
                            .load(imgUrl)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // Same save as downloadimg, PNG at quality 75; the returned
                                    // Uri is what WeChat later receives in EXTRA_STREAM.
                                    Uri uri = ImageExt.saveToAlbum(resource, mActivity, System.currentTimeMillis() + ".png", null, 75);
                                    imagesArray.add(uri);
                                    // Waits for the last image. With 4 URLs, the intent is sent
                                    // after the fourth Uri is added, so all 4 go in one
                                    // ACTION_SEND_MULTIPLE.
                                    if (imagesArray.size() == imgVo.getList().size()) {
                                        //分享到微信好友
                                        LoadingUtils.hideLoading();
                                        Intent intent = new Intent();
                                        // Naming WeChat's ShareImgUI component explicitly skips
                                        // the system chooser and opens the friend-share screen
                                        // inside WeChat.
                                        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                        intent.setComponent(comp);
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.setType("image/*");
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagesArray);
                                        mActivity.startActivity(intent);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    Toaster.show("获取分享信息失败");
                                    LoadingUtils.hideLoading();
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                }
            } else {
                Toaster.show("获取分享信息失败");
            }
        } else {
            Toaster.show("获取分享信息失败");
        }
    }

    /**
     * Unlike the other share routes, param here is the image URL itself rather than JSON. The
     * bitmap is shared to the WeChat timeline with no title or description.
     */
    private void sharePhoto(String url) {
        if (QMUtil.isNotEmpty(url)) {
            Glide.with(mActivity)
                    .asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage mediaMessage = new WXMediaMessage();
                            mediaMessage.mediaObject = imageObject;
                            WeChatManage.getInstance(mActivity).share(WeChatManage.ShareType.WeiXinCircle, mediaMessage, new WeChatManage.WeChatResultListener() {
                                @Override
                                public void onSuccess(BaseResp baseResp) {

                                }

                                @Override
                                public void onFailure(BaseResp baseResp) {
                                    Toaster.show("分享失败，请重试");
                                }
                            });
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Toaster.show("分享失败，请重试");
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            Toaster.show("分享失败，请重试");
        }
    }


    /**
     * Downloads a single image URL and saves it to the album as PNG at quality 75. The success
     * toast follows the save call without checking the Uri it returns. There is no empty check
     * here, so a blank url reaches Glide and ends in onLoadFailed.
     */
    private void savePhoto2Album(String url) {
        Glide.with(mActivity)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable @org.jetbrains.annotations.Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        ImageExt.saveToAlbum(resource, mActivity, System.currentTimeMillis() + ".png", null, 75);
                        Toaster.show("保存到相册成功");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Toaster.show("保存到相册失败");
                    }

                    @Override
                    public void onLoadCleared(@Nullable @org.jetbrains.annotations.Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Only the exact string "true" gives AgreeEvent(true); null or any other text, such as "TRUE"
     * or "1", gives false. The post runs the broadcast on the WebView's thread.
     */
    private void setagree(String param) {
        mWebView.post(() -> {
            if ("true".equals(param)) {
                RxBus.post(new AgreeEvent(true));
            } else {
                RxBus.post(new AgreeEvent(false));
            }
        });
    }

    private void clearCache() {
        // Clears the X5 WebView caches through QbSdk, posted to the WebView's thread.
        mWebView.post(() -> QbSdk.clearAllWebViewCache(mActivity, true));
    }

    /**
     * Replies through the page's setversion function. For example, a version name of 2.3.1
     * produces the script javascript:setversion('2.3.1').
     */
    private void getVersionName() {
        LogUtils.e("来了");
        mWebView.post(() -> {
            String version = AppUtils.getVersionName(mActivity);
            Log.e("tag", "版本号：" + version);
            mWebView.evaluateJavascript("javascript:setversion('"+ version +"')", value -> {
            });
        });

    }

    private void shareKf(String param) {
        // param is a query string whose corpId and url values are passed to
        // WeChatManage.serviceChat to open the customer-service chat. A missing key gives null for
        // that value.
        Map<String, String> map = UrlUtils.uRLRequest(param);
        String corpId = map.get("corpId");
        String url = map.get("url");
        WeChatManage.getInstance(mActivity).serviceChat(corpId, url);
    }

    /**
     * param is JSON for ShareContent2Vo with title, context, skipurl and imgurl. It is shared to
     * the WeChat timeline as a web-page card, with skipurl as the link, context as the description
     * and imgurl as the thumbnail.
     */
    private void shareScenetimeline2(String param) {
        if (QMUtil.isNotEmpty(param)) {
            ShareContent2Vo shareContentVo = JsonUtils.toObject(param, ShareContent2Vo.class);
            if (QMUtil.isNotEmpty(shareContentVo)) {
                String title = QMUtil.checkStr(shareContentVo.getTitle());
                String desc = QMUtil.checkStr(shareContentVo.getContext());
                String skipurl = QMUtil.checkStr(shareContentVo.getSkipurl());
                String imgurl = QMUtil.checkStr(shareContentVo.getImgurl());


                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = skipurl;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = title;
                msg.description = desc;

                // The thumbnail download runs on a new plain Thread so it stays off the UI thread.
                // The share is sent from that thread with a null listener, so neither success nor
                // failure is reported.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bit = HttpUtils.getBitmapFromUrl(imgurl);
                        msg.setThumbImage(bit);
                        WeChatManage.getInstance(mActivity).share(WeChatManage.ShareType.WeiXinCircle, msg, null);
                    }
                }).start();

            } else {
                Toaster.show("分享失败，请退出重试");
            }
        } else {
            Toaster.show("分享失败，请退出重试");
        }
    }

    /**
     * Same ShareContent2Vo web-page card as shareScenetimeline2, but sent to a WeChat friend
     * (WeiXinFriend) instead of the timeline.
     */
    private void shareScenesession2(String param) {
        if (QMUtil.isNotEmpty(param)) {
            ShareContent2Vo shareContentVo = JsonUtils.toObject(param, ShareContent2Vo.class);
            if (QMUtil.isNotEmpty(shareContentVo)) {
                String title = QMUtil.checkStr(shareContentVo.getTitle());
                String desc = QMUtil.checkStr(shareContentVo.getContext());
                String skipurl = QMUtil.checkStr(shareContentVo.getSkipurl());
                String imgurl = QMUtil.checkStr(shareContentVo.getImgurl());


                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = skipurl;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = title;
                msg.description = desc;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bit = HttpUtils.getBitmapFromUrl(imgurl);
                        msg.setThumbImage(bit);
                        WeChatManage.getInstance(mActivity).share(WeChatManage.ShareType.WeiXinFriend, msg, null);
                    }
                }).start();

            } else {
                Toaster.show("分享失败，请退出重试");
            }
        } else {
            Toaster.show("分享失败，请退出重试");
        }
    }

    /**
     * Older share format using ShareContentVo fields title, desc, path and image. It becomes a
     * web-page card on the WeChat timeline, with path as the link and the image fetched on a
     * background thread as the thumbnail.
     */
    private void shareScenetimeline(String param) {
        if (QMUtil.isNotEmpty(param)) {
            ShareContentVo shareContentVo = JsonUtils.toObject(param, ShareContentVo.class);
            if (QMUtil.isNotEmpty(shareContentVo)) {
                String title = QMUtil.checkStr(shareContentVo.getTitle());
                String desc = QMUtil.checkStr(shareContentVo.getDesc());
                String path = QMUtil.checkStr(shareContentVo.getPath());
                String image = QMUtil.checkStr(shareContentVo.getImage());


                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = path;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);
                msg.title = title;
                msg.description = desc;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bit = HttpUtils.getBitmapFromUrl(image);
                        msg.setThumbImage(bit);
                        WeChatManage.getInstance(mActivity).share(WeChatManage.ShareType.WeiXinCircle, msg, null);
                    }
                }).start();

            } else {
                Toaster.show("分享失败，请退出重试");
            }
        } else {
            Toaster.show("分享失败，请退出重试");
        }
    }

    /**
     * Takes ShareContentVo like shareScenetimeline but sends a mini-program card to a WeChat
     * friend. The web-page object passed to the WXMediaMessage constructor is replaced when
     * mediaObject is reassigned to the mini-program object below.
     */
    private void shareScenesession(String param) {
        if (QMUtil.isNotEmpty(param)) {
            ShareContentVo shareContentVo = JsonUtils.toObject(param, ShareContentVo.class);
            if (QMUtil.isNotEmpty(shareContentVo)) {
                String title = QMUtil.checkStr(shareContentVo.getTitle());
                String desc = QMUtil.checkStr(shareContentVo.getDesc());
                String path = QMUtil.checkStr(shareContentVo.getPath());
                String image = QMUtil.checkStr(shareContentVo.getImage());


                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = path;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);

                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                // Fixes the card to the release build of the mini-program, not the test or preview
                // build.
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE; // 正式版:0，测试版:1，体验版:2
                //用户名
                miniProgramObj.userName = "gh_xxxxxxxxxxxx";
                //小程序页面路径
                miniProgramObj.path = path;
                // path serves both as the mini-program page path and as its webpageUrl.
                miniProgramObj.webpageUrl = path;

                msg.title = title;
                msg.mediaObject = miniProgramObj;
                msg.description = desc;


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bit = HttpUtils.getBitmapFromUrl(image);
                        msg.setThumbImage(bit);
                        WeChatManage.getInstance(mActivity).share(WeChatManage.ShareType.WeiXinFriend, msg, null);
                    }
                }).start();

            } else {
                Toaster.show("分享失败，请退出重试");
            }
        } else {
            Toaster.show("分享失败，请退出重试");
        }
    }

    /**
     * 清除用户信息
     */
    private void clearToken() {
        // Removes the stored user and clears ApiProvider's token, so later API calls carry no
        // token. The page is not notified.
        ReactiveUser.delete();
        ApiProvider.setToken(null);
    }

    /**
     * param is a query string, and only its token value is used. An empty or missing token leaves
     * the current login untouched. Otherwise a new UserVo holding just the user flag and this
     * token is saved, and the same token is set on ApiProvider for later requests.
     */
    private void getH5Token(String param) {
        LogUtils.e("获取h5token");
        Map<String, String> map = UrlUtils.uRLRequest(param);
        String token = map.get("token");
        if (QMUtil.isNotEmpty(token)) {
            UserVo vo = new UserVo();
            vo.setUser(true);
            vo.setToken(token);
            ApiProvider.setToken(token);
            ReactiveUser.write(vo);
        }
    }

    private void sendToken() {
        // Reset first, so that with no stored login the page receives settoken('') instead of a
        // token left over from an earlier call.
        token = "";
        if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getToken())) {
            token = ReactiveUser.read().getToken();
        }
        // For a stored token abc the script becomes javascript:settoken('abc'). The token is
        // placed inside single quotes as it is.
        mWebView.post(() -> mWebView.evaluateJavascript("javascript:settoken('" + token + "')", value -> {
        }));
    }

    /**
     * 打开支付页面
     *
     * @param param
     */
    private void openPay(String param, String url) {
        // param and url go to PayActivity unchanged; no parsing happens here.
        PayActivity.start(mActivity, param, url);
    }

    /**
     * 打开支付页面
     *
     * @param param
     */
    private void openVideoPay(String param, String url) {
        // param and url go to PayVideoActivity unchanged.
        PayVideoActivity.start(mActivity, param, url);
    }

    /**
     * 打开系统相册
     */
    private void openAlbum(String param) {
        // param is a query string. Its number value caps how many images can be picked, and the
        // same param is passed on to upLoad for its type value.
        Map<String, String> map = UrlUtils.uRLRequest(param);
        String number = map.get("number");
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true);
        selectMainStyle.setPreviewSelectNumberStyle(false);
        selectMainStyle.setPreviewDisplaySelectGallery(true);
        selectMainStyle.setSelectBackground(R.drawable.album_num_selector);
        selectMainStyle.setPreviewSelectBackground(R.drawable.album_preview_checkbox_selector);
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_53575e));
        selectMainStyle.setSelectNormalText("上传");
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg);
        selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtil.dip2px(mActivity, 52));
        selectMainStyle.setPreviewSelectText(mActivity.getString(R.string.ps_select));
        selectMainStyle.setPreviewSelectTextSize(14);
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_white));
        selectMainStyle.setPreviewSelectMarginRight(DensityUtil.dip2px(mActivity, 6));
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg);
        // The upload button label takes two integer format placeholders that the selector fills
        // in.
        selectMainStyle.setSelectText("上传(%1$d/%2$d)");
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_white));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(mActivity, R.color.ps_color_black));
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
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(mActivity, R.color.ps_color_half_grey));
        bottomNavBarStyle.setBottomPreviewNormalText(mActivity.getString(R.string.ps_preview));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16);
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomPreviewSelectText(mActivity.getString(R.string.ps_preview_num));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(mActivity, R.color.ps_color_white));
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);

        PictureSelector.create(mActivity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(QMUtil.isEmpty(number) ? 9 : Integer.parseInt(number))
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
                        // Luban leaves files of 1000 KB or less uncompressed.
                        Luban.with(context).load(source).ignoreBy(1000).setCompressListener(new OnNewCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String source, File compressFile) {
                                if (call != null) {
                                    // Reports the compressed file's absolute path for this source,
                                    // which the selector then returns through getCompressPath.
                                    call.onCallback(source, compressFile.getAbsolutePath());
                                }
                            }

                            @Override
                            public void onError(String source, Throwable e) {
                                if (call != null) {
                                    // A null path for a failed compression means upLoad later
                                    // falls back to getAvailablePath for that image.
                                    call.onCallback(source, null);
                                }
                            }
                        }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        LogUtils.e(result.size() + "");
                        //上传服务端
                        upLoad(result, param);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Sends every picked image in one request. Each file is Base64-encoded and passed through
     * UrlUtils.replaceBlank, with its suffix sent as the file extension. A missing type gives
     * FILE_TYPE 2, and a non-numeric one throws NumberFormatException.
     */
    private void upLoad(ArrayList<LocalMedia> result, String param) {
        Map<String, String> map = UrlUtils.uRLRequest(param);
        String type = map.get("type");
        CameraParam cameraParam = new CameraParam();
        cameraParam.setFilE_TYPE(QMUtil.isEmpty(type) ? 2 : Integer.parseInt(type));
        ArrayList<CameraFileListParam> params = new ArrayList<>();
        for (LocalMedia bean : result) {
            // A compressed image is sent from its compressed copy; any other image is sent from
            // its available path.
            String path = bean.isCompressed() ? bean.getCompressPath() : bean.getAvailablePath();
            CameraFileListParam camera = new CameraFileListParam();
            String file = UrlUtils.replaceBlank(EncodeUtils.encodeBase64File(path));
            String type2 = FileUtils.getFileSuffix(path);
            camera.setFile(file);
            camera.setFilE_EXTENSION(type2);
            params.add(camera);
        }
        cameraParam.setFilelist(params);
        ApiProvider.getBaipinApi().getUploadFiles(RequestParam.build(cameraParam))
                .compose(new LoadingTransformer<>(mActivity))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.bindLifecycle(mActivity, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::jumpJS, e -> ErrorConsumer.handlerError(mActivity, e));
    }

    /**
     * Serializes the upload result to JSON and places it unquoted inside the call, as in
     * javascript:getAlbum({...}), so the page's getAlbum receives an object literal rather than a
     * string.
     */
    private void jumpJS(CameraVo result) {
        String data = JsonUtils.toJson(result);
        LogUtils.e(data);
        mWebView.post(() -> mWebView.evaluateJavascript("javascript:getAlbum(" + data + ")", value -> {
        }));
    }

    /**
     * Builds a Single that, once subscribed, loads the launcher icon as a Bitmap resized to 200
     * pixels. Glide's submit().get() blocks until the load ends and must not be called on the main
     * thread, so the Single has to be subscribed on a background scheduler.
     */
    private Single<Bitmap> loadImage() {
        return Single.fromCallable(() -> Glide.with(mActivity).asBitmap()
                .load(R.mipmap.ic_launcher)
                .apply(RequestOptions.overrideOf(200))
                .submit()
                .get());
    }

}
