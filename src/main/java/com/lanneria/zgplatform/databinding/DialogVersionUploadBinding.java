/*
 * Binds the dialog_version_upload layout, which uses the same three view ID names as the
 * privacy-policy dialog: an AppCompatButton, a TextView named as a refuse control and a content
 * TextView under a FrameLayout root. Both inflate overloads build the tree and hand it to bind.
 * bind looks the views up inside this root only and returns a binding once all three are found.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class DialogVersionUploadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnAgree;

  @NonNull
  public final TextView btnRefuse;

  @NonNull
  public final TextView tvContent;

  private DialogVersionUploadBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnAgree, @NonNull TextView btnRefuse, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnRefuse = btnRefuse;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens afterwards, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_version_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUploadBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID, so if for example tv_content is missing, btn_agree and
    // btn_refuse pass and the message names tv_content.
    missingId: {
      id = R.id.btn_agree;
      AppCompatButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      // A view with this ID that is not a TextView makes the assignment fail with
      // ClassCastException instead of the missing-ID error.
      TextView btnRefuse = rootView.findViewById(id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The FrameLayout cast means bind must be given this dialog's root, not one of its children.
      return new DialogVersionUploadBinding((FrameLayout) rootView, btnAgree, btnRefuse,
          tvContent);
    }
    // getResourceName supplies the readable ID for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
