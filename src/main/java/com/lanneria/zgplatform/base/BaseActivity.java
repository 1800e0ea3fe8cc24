/*
 * Gives each screen activity a common base. On creation it registers with BaseAppManager, locks
 * portrait orientation and applies a dark status-bar font, and on destroy it unregisters. It
 * builds one StatusLayoutManager around a chosen content view on first use, and one reusable
 * loading dialog, and keeps both in fields for the activity's life. Runtime permissions go through
 * EasyPermissions: requestPermission stores the rationale and listener, onRequestPermissionsResult
 * forwards the result, and the granted or denied callbacks report back to that listener.
 * getResources cancels the system font scale.
 */
package com.lanneria.zgplatform.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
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

public class BaseActivity extends AppCompatActivity implements OnStatusChildClickListener, EasyPermissions.PermissionCallbacks {
    protected LoadingDialogs loadingDialog;
    /**
     * Set only by requestPermission. The permission callbacks dereference it, so a request must
     * have gone through that method first.
     */
    private PermissionListener mPermissionListener;
    /**
     * Rationale from the latest requestPermission call, reused as the text of the settings dialog
     * shown after a permanent denial.
     */
    private String permissionRationale;
    private View statusContent;
    private StatusLayoutManager statusLayoutManager;

    public View getStatusContent() {
        return this.statusContent;
    }

    /**
     * Looks the id up in the current content view, so call it after setContentView. An id that is
     * not found stores null, and the manager later falls back to the whole content area.
     */
    public void setStatusContent(int id) {
        setStatusContent(findViewById(id));
    }

    public void setStatusContent(View view) {
        this.statusContent = view;
    }

    /**
     * Built on the first call and then cached, so changing the status content afterwards does not
     * rebuild it. With no status content set it wraps android.R.id.content, the activity's whole
     * content area.
     */
    public StatusLayoutManager getStatusLayoutManager() {
        if (this.statusLayoutManager == null) {
            View view = getStatusContent();
            if (view == null) {
                view = findViewById(android.R.id.content);
            }
            this.statusLayoutManager = initStatusLayoutManager(view);
        }
        return this.statusLayoutManager;
    }

    protected StatusLayoutManager initStatusLayoutManager(View view) {
        return new StatusLayoutManager.Builder(view).setOnStatusChildClickListener(this).build();
    }
    
    /**
     * The three status-page click hooks are empty here, so clicks on the customer, empty or error
     * layouts do nothing unless a subclass overrides them.
     */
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
        // Paired with removeActivity in onDestroy, so the manager's list holds only activities
        // that have not been destroyed.
        BaseAppManager.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    /**
     * reset() clears the settings made in onCreate or by an earlier call before the new ones are
     * applied. Where dark navigation icons are supported, the navigation bar is also made white
     * with dark icons.
     */
    protected void initStatusBar(int color, boolean darkFont, boolean keyboardEnable) {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.reset();
        if (ImmersionBar.isSupportNavigationIconDark()) {
            immersionBar.navigationBarDarkIcon(true).navigationBarColor(android.R.color.white);
        }
        if (darkFont) {
            immersionBar.statusBarDarkFont(true, 0.2f).statusBarColor(color).fitsSystemWindows(true).keyboardEnable(keyboardEnable).init();
        } else {
            immersionBar.statusBarColor(color).fitsSystemWindows(true).keyboardEnable(keyboardEnable).init();
        }
    }

    protected void initStatusBar(int color, boolean darkFont) {
        initStatusBar(color, darkFont, true);
    }

    protected boolean enableLightMode() {
        return true;
    }

    /**
     * Forces fontScale to 1.0 and sets scaledDensity to density times that scale; for example,
     * density 3.0 gives scaledDensity 3.0. As a result sp sizes equal dp sizes whatever the system
     * font size is. Each call builds a new configuration context and returns its resources.
     */
    public Resources getResources() {
        Resources resources = super.getResources();
        resources.getConfiguration().fontScale = 1.0f;
        Context configContext = createConfigurationContext(resources.getConfiguration());
        resources.getDisplayMetrics().scaledDensity = resources.getDisplayMetrics().density * resources.getConfiguration().fontScale;
        return configContext.getResources();
    }

    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }

    /**
     * Returns a converter for use with as(...); the binding to the ON_STOP event is made in
     * AutoDisposeUtils. untilDestroyScope does the same for ON_DESTROY.
     */
    protected <T> AutoDisposeConverter<T> untilStopScope() {
        return AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_STOP);
    }

    protected <T> AutoDisposeConverter<T> untilDestroyScope() {
        return AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY);
    }

    public void setLightModeEnable(boolean enable) {
        if (enable) {
            // The light status bar exists from API 23 on; older versions ignore the request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                // The OR adds the light-status-bar flag and keeps every other system UI flag
                // already set.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            // The AND with the inverted flag clears only the light-status-bar bit.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void showLoading() {
        showLoading("正在加载");
    }

    /**
     * Reuses one dialog. Its message is updated even when it is already showing, and show is
     * skipped in that case.
     */
    public void showLoading(String message) {
        LoadingDialogs dialog = getLoadingDialog();
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing if no loading dialog was ever created.
     */
    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    private LoadingDialogs getLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialogs(this);
        }
        return this.loadingDialog;
    }

    /**
     * Called by EasyPermissions after onRequestPermissionsResult forwards the result. Only request
     * code 1 reaches the listener; grants for any other code are only logged.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.e("获取了权限：" + perms + "requestCode：" + requestCode);
        if (requestCode == 1) {
            this.mPermissionListener.permissionSuccess();
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If any denied permission was marked never-ask-again, the user is offered the app
        // settings screen with the stored rationale, and the listener is not told. Otherwise
        // permissionFail is called, whatever the request code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("授权失败提示").setRationale(this.permissionRationale).setNegativeButton("取消").setPositiveButton("去设置").build().show();
        } else {
            this.mPermissionListener.permissionFail();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the raw result to EasyPermissions, which dispatches it to onPermissionsGranted
        // and onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Stores the rationale and listener before requesting, because the result callbacks read both
     * fields. A second request overwrites them.
     */
    public void requestPermission(String[] perms, String rationale, int requestCode, PermissionListener permissionListener) {
        this.permissionRationale = rationale;
        this.mPermissionListener = permissionListener;
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, requestCode, perms).setTheme(android.R.style.Theme_Material_Dialog_NoActionBar).setRationale(rationale).setPositiveButtonText("授权").setNegativeButtonText("取消").build());
    }
}
