/*
 * Binds a layout whose root is a LinearLayout and which has five required children: an ImageView,
 * a ConstraintLayout, a TextView, a plain View and a WebView from the com.tencent.smtt.sdk
 * package. bind resolves them in that order and builds the binding only when all five are present.
 * Otherwise it reports the first missing id in a NullPointerException. Each field keeps the type
 * its lookup was assigned to, so callers need no casts.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;
import com.tencent.smtt.sdk.WebView;

public final class ActivityNewWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final ConstraintLayout outerLayoutTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so callers must add their own cast to use any subtype methods.
   */
  @NonNull
  public final View viewState;

  @NonNull
  public final WebView wv;

  private ActivityNewWebviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIv,
      @NonNull ConstraintLayout outerLayoutTitle, @NonNull TextView tvTitle,
      @NonNull View viewState, @NonNull WebView wv) {
    this.rootView = rootView;
    this.leftIv = leftIv;
    this.outerLayoutTitle = outerLayoutTitle;
    this.tvTitle = tvTitle;
    this.viewState = viewState;
    this.wv = wv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params, because the inflater is told not
    // to attach.
    View root = inflater.inflate(R.layout.activity_new_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewWebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.left_iv;
      ImageView leftIv = rootView.findViewById(id);
      if (leftIv == null) {
        break missingId;
      }

      id = R.id.outer_layout_title;
      ConstraintLayout outerLayoutTitle = rootView.findViewById(id);
      if (outerLayoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_state;
      // Because the target type is plain View, this lookup cannot fail on type; only a missing id
      // stops it.
      View viewState = rootView.findViewById(id);
      if (viewState == null) {
        break missingId;
      }

      id = R.id.wv;
      // Any view under this id that is not the SDK's WebView type fails the assignment with
      // ClassCastException.
      WebView wv = rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after every child lookup has succeeded.
      return new ActivityNewWebviewBinding((LinearLayout) rootView, leftIv, outerLayoutTitle,
          tvTitle, viewState, wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
