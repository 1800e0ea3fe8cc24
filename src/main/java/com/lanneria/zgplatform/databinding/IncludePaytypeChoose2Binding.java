/*
 * Wraps the root of include_paytype_choose2 as a LinearLayout. The layout has no views with ids to
 * hold, so bind only checks the root and casts it. Both inflate overloads end in bind.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

/**
 * Binding for include_paytype_choose2; it exposes only the root, no child views.
 */
public final class IncludePaytypeChoose2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludePaytypeChoose2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePaytypeChoose2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePaytypeChoose2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's root; it is added to parent
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.include_paytype_choose2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePaytypeChoose2Binding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming the argument, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new IncludePaytypeChoose2Binding((LinearLayout) rootView);
  }
}
