/*
 * Wraps AutoDispose so that an Rx stream converted through as() is disposed when the given
 * lifecycle owner reaches the chosen event.
 */
package com.lanneria.zgplatform.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public class AutoDisposeUtils {

    /**
     * Disposes the stream when the owner reaches the given lifecycle event.
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner owner, Lifecycle.Event event) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, event));
    }
}
