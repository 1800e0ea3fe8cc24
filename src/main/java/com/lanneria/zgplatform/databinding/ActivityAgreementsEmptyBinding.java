/*
 * Gives typed access to a layout whose root is a LinearLayout and to its five required child
 * views: an ImageView, an AppCompatButton, a nested LinearLayout and two TextViews. Both inflate
 * overloads end in bind, which looks up each id under the root in a fixed order and passes the
 * results to the private constructor, which stores them in final fields. The first id that is not
 * found stops the lookup and is reported in a NullPointerException, so a partly filled instance is
 * never returned.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class ActivityAgreementsEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCodeNo;

  @NonNull
  public final AppCompatButton btnCodeOk;

  @NonNull
  public final LinearLayout llDialog;

  @NonNull
  public final TextView tvCodeName;

  @NonNull
  public final TextView tvCodeTitle;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after all five
   * lookups returned non-null views.
   */
  private ActivityAgreementsEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCodeNo, @NonNull AppCompatButton btnCodeOk,
      @NonNull LinearLayout llDialog, @NonNull TextView tvCodeName,
      @NonNull TextView tvCodeTitle) {
    this.rootView = rootView;
    this.btnCodeNo = btnCodeNo;
    this.btnCodeOk = btnCodeOk;
    this.llDialog = llDialog;
    this.tvCodeName = tvCodeName;
    this.tvCodeTitle = tvCodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false; the parent only supplies layout params. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_agreements_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementsEmptyBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Each step sets id before it searches. For example, if btn_code_no is found but btn_code_ok
    // is not, id is still R.id.btn_code_ok at the break.
    missingId: {
      id = R.id.btn_code_no;
      ImageView btnCodeNo = rootView.findViewById(id);
      if (btnCodeNo == null) {
        break missingId;
      }

      id = R.id.btn_code_ok;
      AppCompatButton btnCodeOk = rootView.findViewById(id);
      if (btnCodeOk == null) {
        break missingId;
      }

      id = R.id.ll_dialog;
      LinearLayout llDialog = rootView.findViewById(id);
      if (llDialog == null) {
        break missingId;
      }

      id = R.id.tv_code_name;
      TextView tvCodeName = rootView.findViewById(id);
      if (tvCodeName == null) {
        break missingId;
      }

      id = R.id.tv_code_title;
      TextView tvCodeTitle = rootView.findViewById(id);
      if (tvCodeTitle == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAgreementsEmptyBinding((LinearLayout) rootView, btnCodeNo, btnCodeOk,
          llDialog, tvCodeName, tvCodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
