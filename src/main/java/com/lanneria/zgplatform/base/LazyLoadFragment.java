/*
 * Runs onLazyLoad at most once per instance, at the first moment when the view exists and the
 * fragment is marked visible to the user. Whichever of onViewCreated and setUserVisibleHint(true)
 * comes second triggers it.
 */
package com.lanneria.zgplatform.base;

import android.os.Bundle;
import android.view.View;

public abstract class LazyLoadFragment extends BaseFragment {
    protected abstract void onLazyLoad();

    private boolean mIsViewCreated = false;
    private boolean mIsLoaded = false;

    public void onViewCreated(View view, Bundle bundle) {
        this.mIsViewCreated = true;
        if (getUserVisibleHint() && !this.mIsLoaded) {
            onLazyLoad();
            this.mIsLoaded = true;
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.mIsViewCreated && isVisibleToUser && !this.mIsLoaded) {
            onLazyLoad();
            this.mIsLoaded = true;
        }
    }

    public boolean isLoaded() {
        return this.mIsLoaded;
    }
}
