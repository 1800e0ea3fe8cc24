/*
 * Binds the dialog_loading layout: a LinearLayout root with a single TextView for the loading
 * message. inflate builds the tree and bind finds that one child by ID, throwing with the ID's
 * name if it is absent.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDialogLoadingMessage;

  private DialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialogLoadingMessage) {
    this.rootView = rootView;
    this.tvDialogLoadingMessage = tvDialogLoadingMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it by hand after
    // inflation.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one lookup, a break here can only mean tv_dialog_loading_message is missing, and id
      // already holds it for the message.
      id = R.id.tv_dialog_loading_message;
      TextView tvDialogLoadingMessage = rootView.findViewById(id);
      if (tvDialogLoadingMessage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind must receive the dialog's root view and not the
      // text view.
      return new DialogLoadingBinding((LinearLayout) rootView, tvDialogLoadingMessage);
    }
    // getResourceName gives the readable ID used in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
