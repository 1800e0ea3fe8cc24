/*
 * Binds the activity_webview2 layout, a LinearLayout root with six children: an ImageView, a
 * ConstraintLayout, a ProgressBar, a TextView, a plain View and the project's RigidWebView. The
 * inflate overloads create the tree and hand its root to bind. bind looks up all six by ID in
 * field order and builds the binding only when every one is found, otherwise it throws naming the
 * first absent ID.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.widget.RigidWebView;

public final class ActivityWebview2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIv;

  @NonNull
  public final ConstraintLayout outerLayoutTitle;

  @NonNull
  public final ProgressBar pbWv;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewState;

  @NonNull
  public final RigidWebView wv;

  private ActivityWebview2Binding(@NonNull LinearLayout rootView, @NonNull ImageView leftIv,
      @NonNull ConstraintLayout outerLayoutTitle, @NonNull ProgressBar pbWv,
      @NonNull TextView tvTitle, @NonNull View viewState, @NonNull RigidWebView wv) {
    this.rootView = rootView;
    this.leftIv = leftIv;
    this.outerLayoutTitle = outerLayoutTitle;
    this.pbWv = pbWv;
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
  public static ActivityWebview2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebview2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_webview2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebview2Binding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw below, with id still set to the lookup that
    // failed; for example, if pb_wv is absent, the first two lookups succeed and the message names
    // pb_wv.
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

      id = R.id.pb_wv;
      ProgressBar pbWv = rootView.findViewById(id);
      if (pbWv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_state;
      View viewState = rootView.findViewById(id);
      if (viewState == null) {
        break missingId;
      }

      id = R.id.wv;
      // findViewById returns whatever type the target asks for, so a view with this ID that is not
      // a RigidWebView fails with ClassCastException instead of the missing-ID message.
      RigidWebView wv = rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      // The root must be the layout's LinearLayout; passing a child or another container fails on
      // this cast after every lookup has passed.
      return new ActivityWebview2Binding((LinearLayout) rootView, leftIv, outerLayoutTitle, pbWv,
          tvTitle, viewState, wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
