/*
 * Wraps a Single so that the activity's loading dialog is shown when the Single is subscribed and
 * hidden when it succeeds or fails. Both dialog calls are posted with runOnUiThread, because
 * subscription and termination can happen on background threads.
 */
package com.lanneria.zgplatform.base;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public class LoadingTransformer<Upstream> implements SingleTransformer<Upstream, Upstream> {
    private final BaseActivity baseActivity;
    private final String text;

    public LoadingTransformer(BaseActivity activity) {
        this(activity, null);
    }

    public LoadingTransformer(BaseActivity activity, String text) {
        this.baseActivity = activity;
        this.text = text;
    }

    public SingleSource<Upstream> apply(Single<Upstream> single) {
        return single.doOnSubscribe((Disposable disposable) -> {
            baseActivity.runOnUiThread(() -> {
                // A null text, as passed by the one-argument constructor, shows the activity's
                // default loading message.
                if (text != null) {
                    baseActivity.showLoading(text);
                } else {
                    baseActivity.showLoading();
                }
            });
        }).doOnTerminate(new Action() {
            @Override
            public void run() {
                baseActivity.runOnUiThread(baseActivity::hideLoading);
            }
        });
    }
}
