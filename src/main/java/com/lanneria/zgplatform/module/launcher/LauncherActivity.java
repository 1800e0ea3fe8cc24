/*
 * Launch screen that chooses the first web page and opens it. It starts a request for the
 * web-address config, which is cached in Paper under "USERURL". On first use it shows a privacy
 * dialog: agreeing clears the flag and continues, and cancelling closes the screen. jumpApp sets
 * up font size and the web-view kernel and restores the stored user's token. It then calls next(),
 * which initialises analytics and, after 800 ms, opens HWebViewActivity with a URL picked from the
 * cached config and the login state. The static launched flag makes the token restore run once per
 * process.
 */
package com.lanneria.zgplatform.module.launcher;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.common.ResponseDataMapper;
import com.lanneria.zgplatform.common.RxPaperBook;
import com.lanneria.zgplatform.common.SPManage;
import com.lanneria.zgplatform.dialog.PrivacyPolicyDialog;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.entity.WebUrlVo;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.net.ErrorConsumer;
import com.lanneria.zgplatform.permissions.PermissionListener;
import com.lanneria.zgplatform.util.AutoDisposeUtils;
import com.lanneria.zgplatform.util.DisplayUtils;
import com.lanneria.zgplatform.util.LogUtils;
import com.lanneria.zgplatform.util.QMUtil;
import com.lanneria.zgplatform.util.ScreenUtils;
import com.lanneria.zgplatform.util.Toaster;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.alink.IALinkListener;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import io.paperdb.Paper;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LauncherActivity extends BaseActivity {
    /**
     * A day whose stored count is at or above this value is treated as already clocked in.
     */
    private static final int maxCount = 1;
    /**
     * 86,400,000 ms still fits in an int.
     */
    private static final int DAY_IN_MILLIS = 24 * 60 * 60 * 1000;
    /**
     * In this Paper book each key is a yyyy-MM-dd date string and each value is that day's int
     * clock-in count.
     */
    private static final String PAPER_BOOK_LAUNCHER = "paper_book_launcher";

    /**
     * Because the flag is static, it lasts as long as the process does, so a second entry goes
     * straight to next() without reading the stored user.
     */
    private static boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the privacy branch. Its result only affects the target page if it lands in
        // Paper before next()'s 800 ms delay fires; otherwise the built-in addresses are used.
        getWebUrl();
        // The flag stays true until the user agrees in the privacy dialog.
        if (SPManage.getInstance(LauncherActivity.this).getFirstPrivacy()){
            showProtocolDialog();
        }else {
            jumpApp();
        }
    }

    private void jumpApp() {
        DisplayUtils.getFontSize(LauncherActivity.this);
        initTencentWebView();
        if (launched) {
            next();
            return;
        }
        launched = true;

        // The token is handed to ApiProvider before next() so later API calls carry it; the
        // subscription is tied to ON_DESTROY, so if the screen is destroyed first, next() is not
        // reached.
        if (ReactiveUser.exists()) {
            ReactiveUser.single()
                    .as(AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(userVo -> {
                        ApiProvider.setToken(userVo.getToken());
                        next();
                    });
        } else {
            next();
        }
    }




    /**
     * Asks for storage and phone-state permissions with request code 1. Success continues to
     * next(); failure only shows a toast and does not move on.
     */
    private void getPermissions() {
        requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, "正常使用APP正常功能需要授权读写及或者设备状态权限", 1, new PermissionListener() {
            @Override
            public void permissionSuccess() {
                next();
            }

            @Override
            public void permissionFail() {
                Toaster.show("获取相关权限失败，请同意相关权限请求");
            }
        });
    }

    /**
     * Configures and starts the analytics SDK; next() calls it every time it runs.
     */
    private void initSdk (){
        //配置InitConfig
        InitConfig config = new InitConfig("YOUR_APP_ID", "android");
        config.setUriConfig(0);
        AppLog.setEncryptAndCompress(false);


        // The deep-link and attribution callbacks only log the maps they receive.
        AppLog.setALinkListener(new IALinkListener() {
            @Override
            public void onALinkData(Map<String, String> map, Exception e) {
                Log.e("tag","onALinkData联调："+map.toString());
            }

            @Override
            public void onAttributionData(Map<String, String> map, Exception e) {
                Log.e("tag","onAttributionData联调："+map.toString());
            }

            @Override
            public void onAttributionFailedCallback(Exception e) {

            }
        });


        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String s, String s1, String s2) {

            }

            @Override
            public void onRemoteIdGet(boolean b, String s, String s1, String s2, String s3, String s4, String s5) {

            }

            @Override
            public void onRemoteConfigGet(boolean b, JSONObject jsonObject) {

            }

            @Override
            public void onRemoteAbConfigGet(boolean b, JSONObject jsonObject) {

            }

            @Override
            public void onAbVidsChange(String s, String s1) {

            }
        });

        // Enables auto start, automatic event tracking and deferred deep links, and turns IMEI
        // collection off.
        config.setAutoStart(true);
        config.setAutoTrackEnabled(true);

        // 延迟归因
        config.enableDeferredALink();

        config.setImeiEnable(false);
        config.setEnablePlay(true);
        //启动APPLog SDK
        AppLog.init(this, config, this);
        AppLog.setForbidReportPhoneDetailInfo(false);// 允许SDK采集
        AppLog.setClipboardEnabled(false);

        AppLog.setHeaderInfo("csj_attribution", 1);


    }
    /**
     * 打卡
     */
    private void clockIn() {
        // The first-activation flag is true until this branch clears it, so the branch runs only
        // once.
        if (SPManage.getInstance(this).getFirstActivation()) {
            //初次激活 天数置 为 1
            SPManage.getInstance(this).setFirstActivation(false);
            SPManage.getInstance(this).setActivationDay(1);

            String key = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

            // A missing key makes read fail, and onErrorReturnItem(0) turns that into 0, so the
            // first write for today stores 1.
            RxPaperBook.with(PAPER_BOOK_LAUNCHER).read(key).onErrorReturnItem(0).flatMapCompletable(value -> {
                        return RxPaperBook.with(PAPER_BOOK_LAUNCHER).write(key, value + 1);
                    }
            ).subscribe();

        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            Date now = new Date();
            String nowKey = simpleDateFormat.format(now);
            // Each key is parsed as midnight of its date in the default time zone, so the 24-hour
            // filter keeps only today's key. At 10:00, today's key is 10 h old and kept, while
            // yesterday's is 34 h old and dropped. isEmpty is true when no kept key has a count of
            // maxCount or more, meaning the user has not clocked in today.
            RxPaperBook.with(PAPER_BOOK_LAUNCHER)
                    .keys()
                    .flatMapPublisher(Flowable::fromIterable)
                    .filter(s -> now.getTime() - simpleDateFormat.parse(s).getTime() < DAY_IN_MILLIS)
                    .flatMapMaybe(key -> RxPaperBook.with(PAPER_BOOK_LAUNCHER).read(key)
                            .filter(integer -> integer >= maxCount)
                    )
                    .isEmpty()
                    .doOnSuccess(isEmpty -> {

                        // Side-effect cleanup that deletes every date key except today's, whatever
                        // the result; it runs as its own subscription, outside the ON_DESTROY
                        // binding.
                        RxPaperBook.with(PAPER_BOOK_LAUNCHER)
                                .keys()
                                .flatMapPublisher(Flowable::fromIterable)
                                .filter(s -> !s.equals(nowKey))
                                .flatMapCompletable(key -> RxPaperBook.with(PAPER_BOOK_LAUNCHER).delete(key))
                                .subscribe();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(isEmpty -> {
                        if (isEmpty) {
                            LogUtils.e("打卡");
                            String key = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

                            // Raising today's count makes the next launch on the same day take the
                            // skip branch.
                            RxPaperBook.with(PAPER_BOOK_LAUNCHER).read(key)
                                    .onErrorReturnItem(0)
                                    .flatMapCompletable(value -> RxPaperBook.with(PAPER_BOOK_LAUNCHER).write(key, value + 1))
                                    .subscribe();

                            int times = SPManage.getInstance(this).getActivationDay();

                            LogUtils.e("次数："+times);
                            // times + 1 is the day being reported; a stored value of 1 gives day 2
                            // and sends the 2-day retention event, and 6 gives day 7 and sends the
                            // 7-day event.
                            if (times + 1 >= 1 && times + 1 <= 7) {
                                if (times + 1 == 2) {
                                    AppLog.onEventV3("grown_attribution_event_retention_2d");
                                }
                                if (times + 1 == 7) {
                                    AppLog.onEventV3("grown_attribution_event_retention_7d");
                                }
                            }
                        } else {
                            LogUtils.e("跳过");
                            // 已打卡跳过...
                        }

                    }, e -> {
                        LogUtils.e(e.toString());
                    });
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are passed to the analytics SDK so it can track sessions.
        AppLog.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.onResume(this);
    }

    /**
     * Left empty so the back key cannot leave the launch screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * The request runs on the IO scheduler, and the result is written to Paper on the main thread
     * under the key that next() checks. Errors go to ErrorConsumer, and the subscription is bound
     * to this screen's scope.
     */
    public void getWebUrl(){
        ApiProvider.getBaipinApi()
                .getWebUrl()
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io()) // 在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread()) // 回到主线程，更新UI
                .as(untilDestroyScope())
                .subscribe(data -> {
                    Paper.book().write("USERURL", data);
                }, e -> ErrorConsumer.handlerError(this, e));
    }

    private void next() {
        initSdk();
        // These sizes are read when next() is called and added to the URL as h, th and tw. For
        // example, 72, 2340 and 1080 give "?resource=app&h=72&th=2340&tw=1080".
        int statusBarH = ImmersionBar.getStatusBarHeight(this);
        int statusHeight = ScreenUtils.getScreenHeight(this);
        int width = ScreenUtils.getScreenWidth(this);

        // The no-argument Handler posts to the calling thread's looper, which is the main thread
        // here, after an 800 ms splash delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HAdvertisementVO advertisementVO = new HAdvertisementVO();
                advertisementVO.setJumpType("1");

                // Without a cached config, the built-in base addresses are used: the main page for
                // a stored user with a non-empty token, and the OpenProcess page otherwise.
                if (!Paper.book().contains("USERURL")){
                    if (ReactiveUser.exists()&& QMUtil.isNotEmpty(ReactiveUser.read().getToken())){
                        advertisementVO.setLinkurl("https://zgweb.platform.example/?resource=app&h="+statusBarH+"&th="+statusHeight+"&tw="+width);
                    }else {
                        advertisementVO.setLinkurl("https://zgweb.platform.example/OpenProcess?resource=app&h="+statusBarH+"&th="+statusHeight+"&tw="+width);
                    }
                }else {
                   // The cached WebUrlVo supplies two base addresses, one for logged-in users with
                   // a token and one without; the same query string is added to either.
                   WebUrlVo webUrlVo = Paper.book().read("USERURL");
                   if (ReactiveUser.exists()&& QMUtil.isNotEmpty(ReactiveUser.read().getToken())){
                       advertisementVO.setLinkurl(webUrlVo.getWeB_URL()+"?resource=app&h="+statusBarH+"&th="+statusHeight+"&tw="+width);
                   }else {
                       advertisementVO.setLinkurl(webUrlVo.getWeB_URL_NO_TOKEN()+"?resource=app&h="+statusBarH+"&th="+statusHeight+"&tw="+width);
                   }
                }
                HWebViewActivity.start(LauncherActivity.this,advertisementVO);
                // Finishing here keeps the launch screen out of the back stack behind the web
                // page.
                finish();
            }
        }, 800);
    }

    /**
     * The TBS settings are applied before initX5Environment so they take effect during init. The
     * listener and callback only log init, download and install progress.
     */
    private void initTencentWebView() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
// X5内核初始化接口
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean initialized) {
                //x5內核初始化完成的回调
                LogUtils.i("TencentWebView: onViewInitFinished is " + initialized);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                LogUtils.i("TencentWebView: onDownloadFinish");

            }

            @Override
            public void onInstallFinish(int i) {
                LogUtils.i("TencentWebView: onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                LogUtils.i("TencentWebView: onDownloadProgress:" + i);
            }
        });
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }

    /**
     * Agreeing stores the privacy flag as false so later launches skip the dialog, then continues
     * with jumpApp. Cancelling finishes the screen without starting anything.
     */
    private void showProtocolDialog() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
        privacyPolicyDialog.setListener(new PrivacyPolicyDialog.Listener() {
            @Override
            public void onAgree() {
                SPManage.getInstance(LauncherActivity.this).setFirstPrivacy(false);
                jumpApp();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        privacyPolicyDialog.show(getSupportFragmentManager(), "");
    }
}
