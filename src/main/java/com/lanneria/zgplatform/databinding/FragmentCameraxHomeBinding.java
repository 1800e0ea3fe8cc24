/*
 * Binds the fragment_camerax_home layout: a ConstraintLayout root with a CameraX PreviewView, a
 * flashlight CheckBox and three ImageButtons. Both inflate overloads build the tree and pass its
 * root to bind. bind looks up the five children by ID in field order and creates the binding only
 * when every one is found, so its public fields are never null.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class FragmentCameraxHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageButton btnViewPhotos;

  @NonNull
  public final CheckBox flashlightCheckbox;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageButton takeAShot;

  private FragmentCameraxHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backBtn, @NonNull ImageButton btnViewPhotos,
      @NonNull CheckBox flashlightCheckbox, @NonNull PreviewView previewView,
      @NonNull ImageButton takeAShot) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnViewPhotos = btnViewPhotos;
    this.flashlightCheckbox = flashlightCheckbox;
    this.previewView = previewView;
    this.takeAShot = takeAShot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraxHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraxHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_camerax_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraxHomeBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the throw below names the first missing view; for
    // example, with preview_view absent, the two buttons and the checkbox are found and the
    // message names preview_view.
    missingId: {
      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_view_photos;
      ImageButton btnViewPhotos = rootView.findViewById(id);
      if (btnViewPhotos == null) {
        break missingId;
      }

      id = R.id.flashlight_checkbox;
      CheckBox flashlightCheckbox = rootView.findViewById(id);
      if (flashlightCheckbox == null) {
        break missingId;
      }

      id = R.id.preview_view;
      // PreviewView comes from the CameraX view library, so this lookup needs that widget class in
      // the layout; another class with this ID throws ClassCastException.
      PreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.take_a_shot;
      ImageButton takeAShot = rootView.findViewById(id);
      if (takeAShot == null) {
        break missingId;
      }

      // The root must be the layout's ConstraintLayout, or this cast fails after all five lookups
      // pass.
      return new FragmentCameraxHomeBinding((ConstraintLayout) rootView, backBtn, btnViewPhotos,
          flashlightCheckbox, previewView, takeAShot);
    }
    // getResourceName gives the readable ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
