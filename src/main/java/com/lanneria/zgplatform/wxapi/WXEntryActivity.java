package com.lanneria.zgplatform.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanneria.zgplatform.util.WeChatManage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this screen with its answer to a login or share request; the answer goes to the
 * listener WeChatManage keeps for that request, then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatManage.getInstance(this).getApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WeChatManage.WeChatResultListener listener = pendingListener();
        if (listener != null) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess(baseResp);
            } else {
                listener.onFailure(baseResp);
            }
        }
        finish();
    }

    /**
     * The listener of the request this screen answers: a login or share here.
     */
    protected WeChatManage.WeChatResultListener pendingListener() {
        return WeChatManage.getInstance(this).getResultListener();
    }
}
