/*
 * Gives typed access to the dialog_write_off_code layout: a LinearLayout root holding two
 * AppCompatButtons and two TextViews. The inflate overloads create the view tree and pass its root
 * to bind. bind finds the four children by ID in field order and builds the binding only when all
 * are present, otherwise it throws naming the first missing ID.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class DialogWriteOffCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCodeNo;

  @NonNull
  public final AppCompatButton btnCodeOk;

  @NonNull
  public final TextView tvCodeName;

  @NonNull
  public final TextView tvCodeTitle;

  private DialogWriteOffCodeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCodeNo, @NonNull AppCompatButton btnCodeOk,
      @NonNull TextView tvCodeName, @NonNull TextView tvCodeTitle) {
    this.rootView = rootView;
    this.btnCodeNo = btnCodeNo;
    this.btnCodeOk = btnCodeOk;
    this.tvCodeName = tvCodeName;
    this.tvCodeTitle = tvCodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWriteOffCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWriteOffCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching keeps the parent's layout params;
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_write_off_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWriteOffCodeBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and lands on the throw with id still holding the failed lookup, so
    // the first absent view is the one reported.
    missingId: {
      id = R.id.btn_code_no;
      // Here btn_code_no must be an AppCompatButton; the agreements dialog uses the same ID name
      // for an ImageView, and a mismatched class throws ClassCastException.
      AppCompatButton btnCodeNo = rootView.findViewById(id);
      if (btnCodeNo == null) {
        break missingId;
      }

      id = R.id.btn_code_ok;
      AppCompatButton btnCodeOk = rootView.findViewById(id);
      if (btnCodeOk == null) {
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

      // The root is cast to LinearLayout, so only this layout's root can be bound.
      return new DialogWriteOffCodeBinding((LinearLayout) rootView, btnCodeNo, btnCodeOk,
          tvCodeName, tvCodeTitle);
    }
    // The ID number is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
