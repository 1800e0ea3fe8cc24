/*
 * Binds a layout whose root is a ConstraintLayout and which holds an ImageView and an included
 * toolbar layout. bind looks up the image first and then the view under the toolbar id. It passes
 * that view to ToolbarBinding.bind, so the included layout is wrapped in its own binding. The
 * toolbar field exposes that nested binding, not the raw view.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class ActivityImagePayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  /**
   * Nested binding built from the view found under the toolbar id. Callers reach the included
   * layout through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityImagePayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_image_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs only after the null check, so a missing toolbar id is reported by
      // this method. Any exception thrown inside the nested bind passes out of this method
      // unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast to ConstraintLayout only after both lookups succeed, and the cast fails
      // with ClassCastException for any other root type.
      return new ActivityImagePayBinding((ConstraintLayout) rootView, ivImage, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
