/*
 * Binds a layout whose root is a LinearLayout and whose one required child is a WebView from the
 * imported com.tencent.smtt.sdk package, not android.webkit. bind finds that view by id and
 * returns a binding that holds both views. If the view is absent, bind throws a
 * NullPointerException that names the id.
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
import com.tencent.smtt.sdk.WebView;

public final class ActivityHwebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView wv;

  private ActivityHwebviewBinding(@NonNull LinearLayout rootView, @NonNull WebView wv) {
    this.rootView = rootView;
    this.wv = wv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHwebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHwebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent together with false lets the inflater build layout params for the root
    // from the parent's type. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.activity_hwebview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHwebviewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.wv;
      // The assignment casts the result to the SDK's WebView type. A view of another type under
      // this id throws ClassCastException instead of the missing-view error.
      WebView wv = rootView.findViewById(id);
      if (wv == null) {
        break missingId;
      }

      return new ActivityHwebviewBinding((LinearLayout) rootView, wv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
