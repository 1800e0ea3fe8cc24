package com.lanneria.zgplatform.util;

import android.content.Context;

import com.lanneria.zgplatform.dialog.LoadingDialogs;

/**
 * One loading dialog shown from code that has no BaseActivity loading of its own.
 */
public class LoadingUtils {
    private static LoadingDialogs loadingDialog;

    public static void showLoading(Context context, String message) {
        hideLoading();
        loadingDialog = new LoadingDialogs(context);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public static void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
