/*
 * Gives typed access to the views of the activity_web_view layout: a ConstraintLayout root holding
 * a progress bar, an included toolbar and a WebView. Both inflate overloads build the view tree
 * and pass its root to bind. bind finds each child by ID and only then calls the private
 * constructor, so a returned binding never has a null field.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbLoadWeb;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final WebView webView;

  private ActivityWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar pbLoadWeb, @NonNull ToolbarBinding toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.pbLoadWeb = pbLoadWeb;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from the parent
    // without adding the view; attaching is done by hand next, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so a break leaves id holding the first view found
    // missing; checks run progress bar, toolbar, web view.
    missingId: {
      id = R.id.pb_load_web;
      ProgressBar pbLoadWeb = rootView.findViewById(id);
      if (pbLoadWeb == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view found here is wrapped in its own binding before the web view is looked
      // up, so the nested binding exists only once both lookups before it have succeeded.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((ConstraintLayout) rootView, pbLoadWeb, binding_toolbar,
          webView);
    }
    // getResourceName turns the numeric ID into its readable package:type/name form, so the
    // message names the layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
