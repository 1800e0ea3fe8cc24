/*
 * Wraps the common_webview_progress layout, whose root is itself a single ProgressBar, so binding
 * needs no ID lookups and inflate just creates that bar and hands it to bind.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class CommonWebviewProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar pbWv;

  private CommonWebviewProgressBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar pbWv) {
    this.rootView = rootView;
    this.pbWv = pbWv;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonWebviewProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonWebviewProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_webview_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonWebviewProgressBinding bind(@NonNull View rootView) {
    // With no findViewById call to fail first, a null root is caught here and reported by the
    // parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // pbWv and rootView end up as the same object; a root that is not a ProgressBar throws
    // ClassCastException on this cast.
    ProgressBar pbWv = (ProgressBar) rootView;
    return new CommonWebviewProgressBinding((ProgressBar) rootView, pbWv);
  }
}
