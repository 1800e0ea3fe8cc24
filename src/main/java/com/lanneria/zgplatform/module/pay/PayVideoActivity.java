/*
 * Pays for a seller item identified by an order code: shows the amount, lets the user pick WeChat
 * Pay or Alipay and pays through the matching SDK manager. onCreate inflates the binding before
 * initView reads url, code and amount from the intent and wires the clicks; initData logs an order
 * event. The submit button calls openPay, which checks the code and both login tokens, converts
 * the code to an integer sellerHKID, requests payment data for the chosen method and passes it to
 * WeChatManage or AlipayManage. Each SDK result ends in payResults, which opens the result page
 * and closes this screen.
 */
package com.lanneria.zgplatform.module.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.lanneria.zgplatform.base.LoadingTransformer;
import com.lanneria.zgplatform.base.ToolbarActivity;
import com.lanneria.zgplatform.util.AutoDisposeUtils;
import com.lanneria.zgplatform.common.ReactiveUser;
import com.lanneria.zgplatform.common.RequestParam;
import com.lanneria.zgplatform.common.ResponseDataMapper;
import com.lanneria.zgplatform.databinding.ActivityPayBinding;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.entity.PayVo;
import com.lanneria.zgplatform.entity.request.PayVideoParam;
import com.lanneria.zgplatform.module.launcher.QuickLoginActivity;
import com.lanneria.zgplatform.module.web.HWebViewActivity;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.net.ErrorConsumer;
import com.lanneria.zgplatform.payandlogin.alipay.AlipayManage;
import com.lanneria.zgplatform.util.LogUtils;
import com.lanneria.zgplatform.util.QMUtil;
import com.lanneria.zgplatform.util.Toaster;
import com.lanneria.zgplatform.util.UrlUtils;
import com.lanneria.zgplatform.util.WeChatManage;
import com.lanneria.zgplatform.util.gson.JsonUtils;
import com.bytedance.applog.AppLog;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayVideoActivity extends ToolbarActivity {
    public static final String KEY_PARAM = "key_param";
    public static final String KEY_URL = "key_url";
    /**
     * Amount text from the PayVo, shown on screen and sent with each purchase event.
     */
    String amount;
    private ActivityPayBinding binding;
    /**
     * url is the base of the result page; code is the order code that openPay parses into
     * sellerHKID.
     */
    private String url, code;

    /**
     * param must be JSON that maps to PayVo; url is the page opened once payment ends.
     */
    public static void start(Context context, String param, String url) {
        Intent intent = new Intent(context, PayVideoActivity.class);
        intent.putExtra(KEY_PARAM, param);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPayBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initStatusBar(android.R.color.white, true);
        initView();
        initData();
    }

    private void initData() {
        // Logged every time the activity is created, before any payment is attempted.
        AppLog.onEventV3("grown_attribution_event_order");
    }

    private void initView() {
        // WeChat starts selected; the selected flag of ivPayWeChat alone decides the method in
        // openPay, and anything else means Alipay.
        binding.include1.ivPayWeChat.setSelected(true);
        setTitle("支付");
        url = getIntent().getStringExtra(KEY_URL);
        String param = getIntent().getStringExtra(KEY_PARAM);
        PayVo vo = JsonUtils.toObject(param, PayVo.class);
        code = QMUtil.checkStr(vo.getCode());
        amount = QMUtil.checkStr(vo.getAmount());
        if (QMUtil.isNotEmpty(amount)) {
            binding.include1.tvPayTotalPrice.setText(amount);
        }
        // The two rows act as a radio pair: each click selects its own icon and clears the other.
        binding.include1.rlPayWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.include1.ivPayAliPay.setSelected(false);
                binding.include1.ivPayWeChat.setSelected(true);
            }
        });
        binding.include1.rlPayAliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.include1.ivPayAliPay.setSelected(true);
                binding.include1.ivPayWeChat.setSelected(false);

            }
        });
        binding.include1.tvPayTypeSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPay();
            }
        });

    }

    private void openPay() {
        // Without an order code there is nothing to pay for, so the user only gets a toast and can
        // tap again.
        if (QMUtil.isEmpty(code)) {
            Toaster.show("获取金额失败，请重试");
            return;
        }
        // With no API token the login screen opens, and the user has to tap submit again
        // afterwards.
        if (QMUtil.isEmpty(ApiProvider.getToken())) {
            QuickLoginActivity.start(this, "");
            return;
        }
        PayVideoParam param = new PayVideoParam();
        // Both the API token and ReactiveUser's token must be non-empty; a missing user or user
        // token shows a toast and opens login.
        if (ReactiveUser.exists()) {
            if (QMUtil.isNotEmpty(ReactiveUser.read().getToken())) {
                param.setToken(ReactiveUser.read().getToken());
                // A code that is not a plain integer leaves hkid at 0, so "105" sends 105 while
                // "10a" sends 0.
                int hkid = 0;
                try {
                    hkid = Integer.parseInt(code);
                } catch (NumberFormatException e) {
                }
                param.setSellerHKID(hkid);
                // The payment method is chosen by endpoint rather than by a type field, since
                // PayVideoParam gets only token and sellerHKID.
                if (binding.include1.ivPayWeChat.isSelected()) {
                    // The request runs on the io scheduler and is observed on the main thread for
                    // the toasts and activity starts; it is disposed at ON_DESTROY, and request
                    // errors go to ErrorConsumer without reaching payResults.
                    ApiProvider.getBaipinApi().getWeChatBuySellerHK(RequestParam.build(param))
                            .compose(new LoadingTransformer<>(this))
                            .map(new ResponseDataMapper<>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
                            .subscribe(wechatPayVo -> WeChatManage.getInstance(PayVideoActivity.this).pay(wechatPayVo, new WeChatManage.WeChatResultListener() {
                                @Override
                                public void onSuccess(BaseResp resp) {
                                    Toaster.show("微信支付成功");
                                    // mobile is added only when a user with a non-empty mobile
                                    // exists; a JSONException is printed and the event is still
                                    // sent with the keys put so far.
                                    JSONObject object = new JSONObject();
                                    try {
                                        if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getMobile())) {
                                            object.put("mobile", ReactiveUser.read().getMobile());
                                        }
                                        object.put("payType", "wechat");
                                        object.put("amount", amount);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppLog.onEventV3("grown_attribution_event_purchase", object);
                                    // Success passes "1"; failure also calls payResults, so the
                                    // result page opens whatever the outcome.
                                    payResults(1, "1");
                                }

                                @Override
                                public void onFailure(BaseResp resp) {
                                    Toaster.show("微信支付失败");
                                    // The WeChat errCode is passed as text, so errCode -1 becomes
                                    // "-1".
                                    payResults(1, String.valueOf(resp.errCode));
                                }
                            }), e -> ErrorConsumer.handlerError(this, e));
                } else {
                    ApiProvider.getBaipinApi().getAliPayBuySellerHK(RequestParam.build(param))
                            .compose(new LoadingTransformer<>(this))
                            .map(new ResponseDataMapper<>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY))
                            .subscribe(s -> AlipayManage.getInstance(PayVideoActivity.this).pay(PayVideoActivity.this, s, new AlipayManage.AlipayResultListener() {
                                @Override
                                public void onSuccess() {
                                    Toaster.show("支付宝支付成功");
                                    JSONObject object = new JSONObject();
                                    try {
                                        if (ReactiveUser.exists() && QMUtil.isNotEmpty(ReactiveUser.read().getMobile())) {
                                            object.put("mobile", ReactiveUser.read().getMobile());
                                        }
                                        object.put("payType", "alipay");
                                        object.put("amount", amount);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AppLog.onEventV3("grown_attribution_event_purchase", object);
                                    // Alipay results use payType 3, WeChat results payType 1.
                                    payResults(3, "1");
                                }

                                @Override
                                public void onFailure(String errorCode) {
                                    Toaster.show("支付宝支付失败");
                                    payResults(3, errorCode);
                                }
                            }), e -> ErrorConsumer.handlerError(this, e));
                }
            } else {
                Toaster.show("请登录后重试");
                QuickLoginActivity.start(this, "");
            }
        } else {
            Toaster.show("请登录后重试");
            QuickLoginActivity.start(this, "");
        }
    }

    /**
     * Joins the base url with a paytype entry through UrlUtils.urlJoin; payType 1 adds the name
     * paytype with value "1".
     */
    final void payResults(int payType, String code) {
        String url = UrlUtils.urlJoin(this.url, "paytype", String.valueOf(payType));
        LogUtils.e(url);
        LogUtils.e(url);
        goWeb(url);
    }

    private void goWeb(String url) {
        HAdvertisementVO advertisementVO = new HAdvertisementVO();
        advertisementVO.setJumpType("1");
        advertisementVO.setLinkurl(url);
        HWebViewActivity.start(this, advertisementVO);
        // finish removes the payment screen from the back stack, so going back from the result
        // page does not return here.
        finish();
    }
}
