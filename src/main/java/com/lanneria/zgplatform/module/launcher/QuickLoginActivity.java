/*
 * Runs the quick-login screen. WeChat login is a three-step chain: the SDK's auth code goes to
 * getWeChatAuthCode; the openid and unionid it returns feed getFastRegisterLogin; the user that
 * call returns is stored and its token installed before the screen navigates away. The agreement
 * mark gates the chain: while it is unticked, the WeChat button opens AgreementsEmptyActivity, and
 * an agreeing AgreementsEmptyEvent ticks the mark and resumes the login. The url extra given to
 * start decides where a successful login lands.
 */
package com.lanneria.zgplatform.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.base.LoadingTransformer;
import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.ResponseDataMapper;
import com.lanneria.zgplatform.common.RxBus;
import com.lanneria.zgplatform.databinding.ActivitySimQuicklyLoginBinding;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.entity.WebUrlVo;
import com.lanneria.zgplatform.entity.request.WechatLoginParam;
import com.lanneria.zgplatform.entity.request.WechatUserLoginParam;
import com.lanneria.zgplatform.event.AgreementsEmptyEvent;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.net.ErrorConsumer;
import com.lanneria.zgplatform.util.QMUtil;
import com.lanneria.zgplatform.util.Toaster;
import com.lanneria.zgplatform.util.WeChatManage;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.paperdb.Paper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 快捷登录页. WeChat login behind the agreement mark; after login the url given to start opens in
 * the main web screen, or without one the launcher routes to the signed-in main page. Phone login is the H5 login page.
 */
public class QuickLoginActivity extends BaseActivity {
    /**
     * Intent extra key for the url to open after a successful login.
     */
    public static final String KEY_URL = "key_url";
    private ActivitySimQuicklyLoginBinding binding;
    /**
     * Set from the extra through QMUtil.checkStr; when QMUtil.isNotEmpty rejects it, a successful
     * login opens LauncherActivity instead of a web page.
     */
    private String url;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySimQuicklyLoginBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // ErrorConsumer starts this screen without a url.
        url = QMUtil.checkStr(getIntent().getStringExtra(KEY_URL));
        initView();
    }

    private void initView() {
        binding.backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.clLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivLabelBg's selected state is this screen's only record of agreement; each tap
                // flips it.
                binding.ivLabelBg.setSelected(!binding.ivLabelBg.isSelected());
            }
        });
        binding.ivWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (binding.ivLabelBg.isSelected()) {
                    weChatLogin();
                } else {
                    // While the mark is unticked, the agreement screen opens and no login starts
                    // from this tap.
                    AgreementsEmptyActivity.start(QuickLoginActivity.this);
                }
            }
        });
        // The phone icon and the other-method link both lead to the same H5 login page.
        binding.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherLogin();
            }
        });
        binding.otherLogMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherLogin();
            }
        });
        // Agreeing in AgreementsEmptyActivity sets the mark and goes on with the WeChat login.
        RxBus.toObservable(AgreementsEmptyEvent.class)
                .as(untilDestroyScope())
                .subscribe(event -> {
                    // A declining event leaves the mark as it is and starts nothing.
                    if (event.isAgree()) {
                        binding.ivLabelBg.setSelected(true);
                        weChatLogin();
                    }
                });
    }

    /**
     * WeChatManage reports the SDK's response; only success goes on to the code exchange, and
     * failure ends with a toast.
     */
    private void weChatLogin() {
        WeChatManage.getInstance(this).login(new WeChatManage.WeChatResultListener() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                getAccessToken(baseResp);
            }

            @Override
            public void onFailure(BaseResp baseResp) {
                Toaster.show("微信登录失败");
            }
        });
    }

    /**
     * 获取accessToken
     */
    private void getAccessToken(BaseResp resp) {
        WechatUserLoginParam wechatUserLoginParam = new WechatUserLoginParam();
        // The cast expects the success response to be a SendAuth.Resp, the answer type of a WeChat
        // auth request.
        wechatUserLoginParam.setCode(((SendAuth.Resp) resp).code);
        ApiProvider.getBaipinApi().getWeChatAuthCode(RequestParam.build(wechatUserLoginParam))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LoadingTransformer<>(this))
                .as(untilDestroyScope())
                .subscribe(result -> {
                    // Any failure in the code exchange goes to ErrorConsumer, so the chain stops
                    // before the register-or-login call.
                    WechatLoginParam wechatLoginParam = new WechatLoginParam();
                    wechatLoginParam.setOpenid(result.getOpenid());
                    wechatLoginParam.setUnionid(result.getUnionid());
                    wechatLoginParam.setLogin_Type(2);
                    wechatLoginParam.setChannel(4);
                    sendThirdLoginRequest(wechatLoginParam);
                }, e -> ErrorConsumer.handlerError(this, e));
    }

    private void sendThirdLoginRequest(WechatLoginParam wechatLoginParam) {
        ApiProvider.getBaipinApi().getFastRegisterLogin(RequestParam.build(wechatLoginParam))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LoadingTransformer<>(this))
                .as(untilDestroyScope())
                .subscribe(userVo -> {
                    // The user is stored and the token installed before navigating, so both are in
                    // place when the next screen starts.
                    ReactiveUser.write(userVo);
                    ApiProvider.setToken(userVo.getToken());
                    // A non-empty url opens as a jumpType "1" page in HWebViewActivity; an empty
                    // one sends the user to LauncherActivity.
                    if (QMUtil.isNotEmpty(url)) {
                        HAdvertisementVO advertisementVO = new HAdvertisementVO();
                        advertisementVO.setJumpType("1");
                        advertisementVO.setLinkurl(url);
                        HWebViewActivity.start(this, advertisementVO);
                    } else {
                        startActivity(new Intent(this, LauncherActivity.class));
                    }
                    // Finishing in both branches removes the login screen, so back does not return
                    // to it.
                    finish();
                }, e -> ErrorConsumer.handlerError(this, e));
    }

    /**
     * 其他方式登录: the H5 login page of the addresses LauncherActivity cached.
     */
    private void otherLogin() {
        // Reads the WebUrlVo stored under the Paper key "USERURL"; its other-login address becomes
        // a jumpType "1" link for HWebViewActivity.
        WebUrlVo webUrlVo = Paper.book().read("USERURL");
        HAdvertisementVO advertisementVO = new HAdvertisementVO();
        advertisementVO.setJumpType("1");
        advertisementVO.setLinkurl(webUrlVo.getOtheR_LOGIN_URL());
        HWebViewActivity.start(this, advertisementVO);
        // The screen finishes right away, so the H5 login page takes its place.
        finish();
    }
}
