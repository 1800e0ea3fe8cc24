/*
 * Checks the server for a newer app version and offers to download it. attach hooks an instance to
 * an activity's lifecycle, so the check runs on ON_CREATE and the request is disposed on ON_STOP.
 * check runs a one-off check from a user tap, which also reports when the app is already current.
 * The server's version code is compared with the installed versionCode. A newer server version
 * opens VersionUploadDialog, whose agree button starts a download through AllenVersionChecker.
 */
package com.lanneria.zgplatform.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.dialog.VersionUploadDialog;
import com.lanneria.zgplatform.entity.VersionNumberVo;
import com.lanneria.zgplatform.entity.request.MemberParam;
import com.lanneria.zgplatform.net.ApiProvider;
import com.lanneria.zgplatform.net.ErrorConsumer;
import com.lanneria.zgplatform.util.AutoDisposeUtils;
import com.lanneria.zgplatform.util.Toaster;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 版本更新器
 */
public class UpdateDelegate implements LifecycleObserver {
    /**
     * Holds the last version request so onStop can cancel it.
     */
    private Disposable disposable;
    private final AppCompatActivity activity;
    /**
     * True only for instances made by check(AppCompatActivity), which also show a toast when no
     * update exists.
     */
    private boolean onClick = false;

    public static <Owner extends AppCompatActivity & LifecycleOwner> void attach(Owner activity) {
        UpdateDelegate updateDelegate = new UpdateDelegate(activity);
        activity.getLifecycle().addObserver(updateDelegate);
    }

    /**
     * 点击更新
     *
     */
    public static void check(AppCompatActivity activity) {
        // This instance is not added as a lifecycle observer, so onStop never cancels its request;
        // only the ON_DESTROY binding in checkVersion ends it.
        UpdateDelegate updateDelegate = new UpdateDelegate(activity);
        updateDelegate.onClick = true;
        updateDelegate.checkVersion();
    }

    private UpdateDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Bound to ON_CREATE, so the automatic check runs once when the activity is created.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onStart() {
        checkVersion();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void checkVersion() {
        MemberParam param = new MemberParam();
        param.setClienttype(1);
        // The request runs on the io scheduler with results on the main thread, and AutoDispose
        // ends it on the activity's ON_DESTROY. Failures go to ErrorConsumer instead of this
        // class.
        disposable = ApiProvider.getBaipinApi().getVersionNumber(RequestParam.build(param))
                .map(new ResponseDataMapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDisposeUtils.bindLifecycle(activity, Lifecycle.Event.ON_DESTROY))
                .subscribe(vo -> check(vo, onClick), e -> ErrorConsumer.handlerError(activity, e));
    }

    private void check(VersionNumberVo vo, boolean onClickUpdate) {
        // The server sends the version code as text and it is parsed as a double to compare with
        // the int versionCode; for example "12" becomes 12.0, which beats an installed 11.
        double serverVersionCode = Double.parseDouble(vo.getVersionCode());
        PackageManager pm = activity.getPackageManager();
        //获取应用信息
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            //获取应用版本号
            int appVersionCode = packageInfo.versionCode;
            // 点击检查更新
            // 小于服务器版本号，显示更新
            // 否则显示已是最新版本
            if (onClickUpdate) {
                // On a manual check, an equal or older server version only shows the up-to-date
                // toast.
                if (serverVersionCode > appVersionCode) {
                    showUpdateDialog(vo);
                } else {
                    Toaster.show("当前已是最新版本！");
                }
            } else {
                // 未点击检查更新
                // 小于服务器版本号，显示更新
                // 等于服务器版本号，不处理
                // 大于服务器版本号，不处理
                if (serverVersionCode > appVersionCode) {
                    showUpdateDialog(vo);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, the check ends silently after logging
            // the stack trace.
            e.printStackTrace();
        }
    }

    /**
     * 显示更新弹窗
     *
     * @param v
     */
    private void showUpdateDialog(VersionNumberVo v) {
        VersionUploadDialog dialog = new VersionUploadDialog();
        // The force flag and update text are passed to the dialog; cancelling does nothing
        // further.
        dialog.setListener(new VersionUploadDialog.Listener() {
            @Override
            public void onAgree() {
                updateApk(v);
            }

            @Override
            public void onCancel() {
            }
        }, v.isIs_Force_Updates(), v.getUpdatesDesc());
        dialog.show(activity.getSupportFragmentManager(), "");
    }

    private void updateApk(VersionNumberVo versionVo) {
        // A forced update shows a blocking download dialog, while an optional one downloads with a
        // notification instead.
        boolean isForce = versionVo.isIs_Force_Updates();
        AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(versionVo.getPackDownLoad()))
                .setShowDownloadingDialog(isForce) //弹出等待下载窗口
                .setShowNotification(!isForce)
                .setDirectDownload(true) //点击更新事件，不弹出点击更新窗口
                .setForceRedownload(false)//如果已经下载过，不会删除重新下载
                .setRunOnForegroundService(true)
                .executeMission(activity);
    }

    private void uploadApk(VersionNumberVo vo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("版本升级")
                .setMessage(vo.getUpdatesDesc())
                .setPositiveButton("确定", (dialog, which) -> {
                    AllenVersionChecker
                            .getInstance()
                            .downloadOnly(
                                    UIData.create().setDownloadUrl(vo.getPackDownLoad()))
                            .setShowDownloadingDialog(vo.isIs_Force_Updates()) //弹出等待下载窗口
                            .setShowNotification(!vo.isIs_Force_Updates())
                            .setDirectDownload(true) //点击更新事件，不弹出点击更新窗口
                            .setForceRedownload(true)//如果已经下载过，删除后重新下载
                            .executeMission(activity);
                });
        AlertDialog dialog = builder.create();
        if (!vo.isIs_Force_Updates()) {
            dialog.setCancelable(true);
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        } else dialog.setCancelable(false);
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getColor(R.color.c_128bff));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getColor(R.color.c_2b3b53));
    }


    /**
     * 进入应用市场
     *
     * @param context
     * @param pkgName 包名
     * @return 是否可以进入应用市场
     */
    public static boolean toMarket(Context context, String pkgName, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the intent start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A non-null packageName limits the intent to that one store app.
        if (packageName != null)//为空时不指定应用市场
            intent.setPackage(packageName);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from startActivity, such as no app handling the URI, yields false.
            return false;
        }
        return true;
    }
}
