/*
 * The fragment counterpart of the activity base. It builds one StatusLayoutManager on first use
 * and caches it, wrapping either a chosen view or the fragment's root view. It also offers
 * lifecycle-bound AutoDispose converters and keeps one loading dialog, created the first time it
 * is shown. The status-page click hooks are empty and left for subclasses.
 */
package com.lanneria.zgplatform.base;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.lanneria.zgplatform.dialog.LoadingDialogs;
import com.lanneria.zgplatform.util.AutoDisposeUtils;
import com.uber.autodispose.AutoDisposeConverter;

import me.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public abstract class BaseFragment extends Fragment implements OnStatusChildClickListener {
    protected LoadingDialogs loadingDialog;
    private View statusContent;
    private StatusLayoutManager statusLayoutManager;

    public View getStatusContent() {
        return this.statusContent;
    }

    public void setStatusContent(int id) {
        // Needs getView() to be non-null, so call it only after onCreateView has returned a view.
        setStatusContent(getView().findViewById(id));
    }

    public void setStatusContent(View view) {
        this.statusContent = view;
    }

    /**
     * Cached after the first call. With no status content set it wraps the fragment's root view,
     * which must already exist at that point.
     */
    public StatusLayoutManager getStatusLayoutManager() {
        if (this.statusLayoutManager == null) {
            View view = getStatusContent();
            if (view == null) {
                view = getView();
            }
            this.statusLayoutManager = initStatusLayoutManager(view);
        }
        return this.statusLayoutManager;
    }

    protected StatusLayoutManager initStatusLayoutManager(View view) {
        return new StatusLayoutManager.Builder(view).setOnStatusChildClickListener(this).build();
    }

    protected <T> AutoDisposeConverter<T> untilStopScope() {
        return AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_STOP);
    }

    protected <T> AutoDisposeConverter<T> untilDestroyScope() {
        return AutoDisposeUtils.bindLifecycle(this, Lifecycle.Event.ON_DESTROY);
    }

    public void showLoading(Context context) {
        showLoading(context, "正在加载");
    }

    public void showLoading(Context context, String message) {
        LoadingDialogs dialog = getLoadingDialog(context);
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * The dialog is bound to the context passed on the first call. Contexts passed on later calls
     * are ignored, and the same dialog is reused.
     */
    private LoadingDialogs getLoadingDialog(Context context) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialogs(context);
        }
        return this.loadingDialog;
    }

    public void hideLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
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
}
