package com.lanneria.zgplatform.payandlogin.alipay;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pays an order string with Alipay. PayTask blocks, so it runs off the main thread; the answer
 * comes back on the main thread.
 */
public class AlipayManage {
    private static AlipayManage instance;

    public interface AlipayResultListener {
        void onSuccess();

        void onFailure(String errorCode);
    }

    public static synchronized AlipayManage getInstance(Context context) {
        if (instance == null) {
            instance = new AlipayManage();
        }
        return instance;
    }

    /**
     * resultStatus "9000" is a completed payment; any other status is handed to onFailure.
     */
    public void pay(Activity activity, String orderInfo, AlipayResultListener listener) {
        Single.fromCallable(() -> new PayTask(activity).payV2(orderInfo, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String resultStatus = result.get("resultStatus");
                    if ("9000".equals(resultStatus)) {
                        listener.onSuccess();
                    } else {
                        listener.onFailure(resultStatus);
                    }
                });
    }
}
