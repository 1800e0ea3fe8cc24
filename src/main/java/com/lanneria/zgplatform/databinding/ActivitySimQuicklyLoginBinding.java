/*
 * Binds a layout whose root is a FrameLayout and which has nine required children: four
 * ImageViews, a ConstraintLayout, a LinearLayout and three TextViews. bind looks them up in field
 * order, stops at the first id not found and throws with that id's resource name. Only after all
 * nine succeed does it cast the root to FrameLayout and pass everything to the private
 * constructor. Each inflate overload passes its result to bind, so a layout that lacks one of
 * these ids fails at inflation rather than at first use.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class ActivitySimQuicklyLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ConstraintLayout clLabel;

  @NonNull
  public final ImageView ivLabelBg;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivWeChat;

  @NonNull
  public final LinearLayout llLoginRoot;

  @NonNull
  public final TextView otherLogMethod;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvTitle;

  /**
   * bind is the only caller, and it passes only non-null views. Parameters of the same type, such
   * as the four ImageViews or the three TextViews, can be swapped without a compile error, so this
   * order must match both the fields and the call in bind.
   */
  private ActivitySimQuicklyLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView backBtn,
      @NonNull ConstraintLayout clLabel, @NonNull ImageView ivLabelBg, @NonNull ImageView ivPhone,
      @NonNull ImageView ivWeChat, @NonNull LinearLayout llLoginRoot,
      @NonNull TextView otherLogMethod, @NonNull TextView tvLabel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.clLabel = clLabel;
    this.ivLabelBg = ivLabelBg;
    this.ivPhone = ivPhone;
    this.ivWeChat = ivWeChat;
    this.llLoginRoot = llLoginRoot;
    this.otherLogMethod = otherLogMethod;
    this.tvLabel = tvLabel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimQuicklyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimQuicklyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sim_quickly_login, parent, false);
    if (attachToParent) {
      // Attaching here, rather than inside inflate, keeps the returned view as the layout's own
      // root. If attach were passed to the inflater, it would return the parent instead, and bind
      // would then look up ids under the wrong root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimQuicklyLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // For example, if back_btn is present but cl_label is not, id is R.id.cl_label at the break.
    // The remaining seven lookups are skipped, and the message names cl_label.
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cl_label;
      ConstraintLayout clLabel = rootView.findViewById(id);
      if (clLabel == null) {
        break missingId;
      }

      id = R.id.iv_label_bg;
      ImageView ivLabelBg = rootView.findViewById(id);
      if (ivLabelBg == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_weChat;
      ImageView ivWeChat = rootView.findViewById(id);
      if (ivWeChat == null) {
        break missingId;
      }

      id = R.id.ll_loginRoot;
      // The target type must match the layout. A view under this id that is not a LinearLayout
      // throws ClassCastException instead of reaching the missing-view path.
      LinearLayout llLoginRoot = rootView.findViewById(id);
      if (llLoginRoot == null) {
        break missingId;
      }

      id = R.id.other_log_method;
      TextView otherLogMethod = rootView.findViewById(id);
      if (otherLogMethod == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout fails with ClassCastException if the root is of any other type.
      return new ActivitySimQuicklyLoginBinding((FrameLayout) rootView, backBtn, clLabel, ivLabelBg,
          ivPhone, ivWeChat, llLoginRoot, otherLogMethod, tvLabel, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
