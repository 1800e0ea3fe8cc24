package com.lanneria.zgplatform.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.lanneria.zgplatform.common.BaseAppManager;
import com.lanneria.zgplatform.dialog.LoadingDialogs;
import com.lanneria.zgplatform.permissions.PermissionListener;
import com.lanneria.zgplatform.util.AutoDisposeUtils;
import com.lanneria.zgplatform.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.uber.autodispose.AutoDisposeConverter;

import java.util.List;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * Base for the app's screens: registers with BaseAppManager for its whole lifetime, owns one
 * lazily created loading dialog and status layout, and routes permission results through
 * EasyPermissions to a single stored listener.
 */
public class BaseActivity extends AppCompatActivity implements OnStatusChildClickListener, EasyPermissions.PermissionCallbacks {
    protected LoadingDialogs loadingDialog;
    private PermissionListener mPermissionListener;
    private String permissionName;
    private View statusContent;
    private StatusLayoutManager statusLayoutManager;

    public View getStatusContent() {
        return this.statusContent;
    }

    public void setStatusContent(int i) {
        setStatusContent(findViewById(i));
    }

    public void setStatusContent(View view) {
        this.statusContent = view;
    }

    /**
     * Created once on first use; setStatusContent must be called before this, because later calls
     * do not rebuild the manager. With no status content, the window content view is used.
     */
    public StatusLayoutManager getStatusLayoutManager() {
        if (this.statusLayoutManager == null) {
            View content = getStatusContent();
            View view = content;
            if (content == null) {
                view = findViewById(android.R.id.content);
            }
            this.statusLayoutManager = initStatusLayoutManager(view);
        }
        return this.statusLayoutManager;
    }

    protected StatusLayoutManager initStatusLayoutManager(View view) {
        return new StatusLayoutManager.Builder(view).setOnStatusChildClickListener(this).build();
    }
    
    @Override
    public void onCustomerChildClick(View view) {
    	
    }
    
    @Override
    public void onEmptyChildClick(View view) {
    	
    }
    
    @Override
    public void onErrorChildClick(View view) {
    	
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseAppManager.getInstance().addActivity(this);
        // 1 requests portrait orientation for every screen.
        setRequestedOrientation(1);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    protected void initStatusBar(int i, boolean z, boolean z2) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.reset();
        if (ImmersionBar.isSupportNavigationIconDark()) {
            immersionBar.navigationBarDarkIcon(true).navigationBarColor(android.R.color.white);
        }
        if (z) {
            immersionBar.statusBarDarkFont(true, 0.2f).statusBarColor(i).fitsSystemWindows(true).keyboardEnable(z2).init();
        } else {
            immersionBar.statusBarColor(i).fitsSystemWindows(true).keyboardEnable(z2).init();
        }
    }

    protected void initStatusBar(int i, boolean z) {
        initStatusBar(i, z, true);
    }

    protected boolean enableLightMode() {
        return true;
    }

    /**
     * Forces a font scale of 1.0 so user font-size settings never resize the app's text.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        resources.getConfiguration().fontScale = 1.0f;
        Context configContext = createConfigurationContext(resources.getConfiguration());
        // scaledDensity is reset to match density; with fontScale 1.0, sp values then equal dp
        // values.
        resources.getDisplayMetrics().scaledDensity = resources.getDisplayMetrics().density * resources.getConfiguration().fontScale;
        return configContext.getResources();
    }

    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }

    protected <T> AutoDisposeConverter<T> untilStopScope() {
        return AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_STOP);
    }

    protected <T> AutoDisposeConverter<T> untilDestroyScope() {
        return AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY);
    }

    public void setLightModeEnable(boolean z) {
        if (z) {
            if (Build.VERSION.SDK_INT >= 23) {
                View decorView = getWindow().getDecorView();
                // 8192 is the light-status-bar flag, applied only on API 23 and up; older versions
                // ignore the request.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            View decorView2 = getWindow().getDecorView();
            // -8193 is the complement of 8192 and clears only that flag.
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & -8193);
        }
    }

    public void showLoading() {
        showLoading("正在加载");
    }

    /**
     * Reuses a single dialog; a dialog that is already showing only has its message updated.
     */
    public void showLoading(String str) {
        LoadingDialogs dialog = getLoadingDialog();
        dialog.setMessage(str);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void hideLoading() {
        LoadingDialogs loadingDialogs = this.loadingDialog;
        if (loadingDialogs != null) {
            loadingDialogs.dismiss();
        }
    }

    private LoadingDialogs getLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialogs(this);
        }
        return this.loadingDialog;
    }

    public void onPermissionsGranted(int i, List<String> list) {
        LogUtils.e("获取了权限：" + list + "requestCode：" + i);
        // Only request code 1 reaches the listener on success; grants for other codes are just
        // logged.
        if (i == 1) {
            // mPermissionListener is set only by requestPermission, so this throws if permissions
            // were requested by any other route.
            this.mPermissionListener.permissionSuccess();
        }
    }

    public void onPermissionsDenied(int i, List<String> list) {
        // Permanently denied permissions send the user to the app settings screen, and
        // permissionFail is then not called.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle("授权失败提示").setRationale(this.permissionName).setNegativeButton("取消").setPositiveButton("去设置").build().show();
        } else {
            this.mPermissionListener.permissionFail();
        }
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, this);
    }

    /**
     * Only one request can be in flight: a second call replaces the stored rationale and listener.
     */
    public void requestPermission(String[] strArr, String str, int i, PermissionListener permissionListener) {
        this.permissionName = str;
        this.mPermissionListener = permissionListener;
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, i, strArr).setTheme(android.R.style.Theme_Material_Dialog_NoActionBar).setRationale(str).setPositiveButtonText("授权").setNegativeButtonText("取消").build());
    }
}
