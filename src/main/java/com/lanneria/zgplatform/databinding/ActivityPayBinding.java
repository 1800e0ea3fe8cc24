/*
 * Binds a layout whose root is a ConstraintLayout and which is made of four included layouts:
 * three bound through IncludePaytypeChoose1Binding, IncludePaytypeChoose2Binding and
 * IncludePaytypeChoose3Binding, and one bound through ToolbarBinding. For each include, bind finds
 * the include's root view by id, checks it for null, and passes it to that include's own bind. The
 * includes are handled one after another: include1 completely, then include2, include3 and the
 * toolbar. The public fields hold the nested bindings rather than the raw views.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class ActivityPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IncludePaytypeChoose1Binding include1;

  @NonNull
  public final IncludePaytypeChoose2Binding include2;

  @NonNull
  public final IncludePaytypeChoose3Binding include3;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludePaytypeChoose1Binding include1,
      @NonNull IncludePaytypeChoose2Binding include2,
      @NonNull IncludePaytypeChoose3Binding include3, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.include1 = include1;
    this.include2 = include2;
    this.include3 = include3;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.include1;
      View include1 = rootView.findViewById(id);
      if (include1 == null) {
        break missingId;
      }
      // The nested bind runs before the next id is looked up. An exception from inside include1's
      // binding therefore surfaces before include2 is checked, and it comes from the nested class,
      // not from this method's missing-id path.
      IncludePaytypeChoose1Binding binding_include1 = IncludePaytypeChoose1Binding.bind(include1);

      id = R.id.include2;
      View include2 = rootView.findViewById(id);
      if (include2 == null) {
        break missingId;
      }
      IncludePaytypeChoose2Binding binding_include2 = IncludePaytypeChoose2Binding.bind(include2);

      id = R.id.include3;
      View include3 = rootView.findViewById(id);
      if (include3 == null) {
        break missingId;
      }
      IncludePaytypeChoose3Binding binding_include3 = IncludePaytypeChoose3Binding.bind(include3);

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is handled last, so its binding is only built after all three earlier includes
      // have bound.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityPayBinding((ConstraintLayout) rootView, binding_include1, binding_include2,
          binding_include3, binding_toolbar);
    }
    // Only the four include ids looked up here can reach this message. Views inside the includes
    // are handled, if at all, by the nested bind calls.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
