package com.lanneria.zgplatform.wxapi;

import com.lanneria.zgplatform.util.WeChatManage;

/**
 * WeChat starts this screen with its answer to a payment; the answer goes to the listener
 * WeChatManage.pay kept, then the screen closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    protected WeChatManage.WeChatResultListener pendingListener() {
        return WeChatManage.getInstance(this).getPayResultListener();
    }
}
