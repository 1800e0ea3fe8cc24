package com.lanneria.zgplatform.util;

import android.content.Context;

import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.ResponseDataMapper;
import com.lanneria.zgplatform.entity.WeChatUserInfoVo;
import com.lanneria.zgplatform.entity.WechatPayVo;
import com.lanneria.zgplatform.entity.request.WechatUserLoginParam;
import com.lanneria.zgplatform.net.ApiProvider;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the app's requests to WeChat and keeps the listener of the pending one. WeChat answers
 * through wxapi.WXEntryActivity (login, share) and wxapi.WXPayEntryActivity (pay), which hand the
 * answer to the listener kept here.
 */
public class WeChatManage {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String LOGIN_STATE = "zgplatform_wx_login";

    private static WeChatManage instance;

    private final IWXAPI api;
    private WeChatResultListener resultListener;
    private WeChatResultListener payResultListener;

    public interface WeChatResultListener {
        void onSuccess(BaseResp baseResp);

        void onFailure(BaseResp baseResp);
    }

    public interface WeChatTokenResultListener {
        void onSuccess(WeChatUserInfoVo weChatUserInfoVo);

        void onFailure();
    }

    public enum ShareType {
        WeiXinFriend, WeiXinCircle
    }

    private WeChatManage(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * Keeps the application context only, so no screen is held by the singleton.
     */
    public static synchronized WeChatManage getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatManage(context.getApplicationContext());
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Listener of the pending login or share, answered through WXEntryActivity.
     */
    public WeChatResultListener getResultListener() {
        return resultListener;
    }

    /**
     * Listener of the pending payment, answered through WXPayEntryActivity.
     */
    public WeChatResultListener getPayResultListener() {
        return payResultListener;
    }

    public void login(WeChatResultListener listener) {
        resultListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = LOGIN_STATE;
        api.sendReq(req);
    }

    /**
     * Logs in and exchanges WeChat's code at WeChat/WeChatAuthCode for the user's openid and unionid.
     */
    public void login(WeChatTokenResultListener listener) {
        login(new WeChatResultListener() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                WechatUserLoginParam param = new WechatUserLoginParam();
                param.setCode(((SendAuth.Resp) baseResp).code);
                ApiProvider.getBaipinApi().getWeChatAuthCode(RequestParam.build(param))
                        .map(new ResponseDataMapper<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listener::onSuccess, e -> listener.onFailure());
            }

            @Override
            public void onFailure(BaseResp baseResp) {
                listener.onFailure();
            }
        });
    }

    public void pay(WechatPayVo vo, WeChatResultListener listener) {
        payResultListener = listener;
        PayReq req = new PayReq();
        req.appId = vo.getAppid();
        req.partnerId = vo.getPartnerid();
        req.prepayId = vo.getPrepayid();
        req.packageValue = vo.getPackageValue();
        req.nonceStr = vo.getNoncestr();
        req.timeStamp = vo.getTimestamp();
        req.sign = vo.getSign();
        api.sendReq(req);
    }

    /**
     * listener may be null when the caller does not need WeChat's answer.
     */
    public void share(ShareType shareType, WXMediaMessage message, WeChatResultListener listener) {
        resultListener = listener;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = shareType == ShareType.WeiXinFriend ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Opens WeChat customer service; its answer goes to no listener.
     */
    public void serviceChat(String corpId, String url) {
        resultListener = null;
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = corpId;
        req.url = url;
        api.sendReq(req);
    }
}
