/*
 * Binds a layout whose root is a ConstraintLayout and which has fifteen required TextViews, each
 * exposed as a final public field. bind resolves them one at a time in field order and passes all
 * fifteen to the private constructor in that same order. Every constructor parameter is a
 * TextView, so swapping two arguments would still compile but would wire fields to the wrong
 * views; the argument list must stay aligned with the parameter list. A missing id stops the
 * sequence at once, so only the first absent view is reported.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvArm;

  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvLatlon;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginCode;

  @NonNull
  public final TextView tvLoginWechat;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final TextView tvPic;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWeb;

  @NonNull
  public final TextView tvWeb2;

  @NonNull
  public final TextView tvWechate2;

  @NonNull
  public final TextView tvWechate3;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAlbum,
      @NonNull TextView tvArm, @NonNull TextView tvJoin, @NonNull TextView tvLatlon,
      @NonNull TextView tvLogin, @NonNull TextView tvLoginCode, @NonNull TextView tvLoginWechat,
      @NonNull TextView tvPay, @NonNull TextView tvPic, @NonNull TextView tvShare,
      @NonNull TextView tvTime, @NonNull TextView tvWeb, @NonNull TextView tvWeb2,
      @NonNull TextView tvWechate2, @NonNull TextView tvWechate3) {
    this.rootView = rootView;
    this.tvAlbum = tvAlbum;
    this.tvArm = tvArm;
    this.tvJoin = tvJoin;
    this.tvLatlon = tvLatlon;
    this.tvLogin = tvLogin;
    this.tvLoginCode = tvLoginCode;
    this.tvLoginWechat = tvLoginWechat;
    this.tvPay = tvPay;
    this.tvPic = tvPic;
    this.tvShare = tvShare;
    this.tvTime = tvTime;
    this.tvWeb = tvWeb;
    this.tvWeb2 = tvWeb2;
    this.tvWechate2 = tvWechate2;
    this.tvWechate3 = tvWechate3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching separately keeps the returned view equal to the layout's
    // own root. bind depends on that to find the fifteen ids beneath it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Lookups run from top to bottom. If both tv_login and tv_pay are absent, the break happens at
    // tv_login, because id was last set there, and only tv_login is named.
    missingId: {
      id = R.id.tv_album;
      // A view under this id that is not a TextView throws ClassCastException here, not the
      // missing-view error.
      TextView tvAlbum = rootView.findViewById(id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_arm;
      TextView tvArm = rootView.findViewById(id);
      if (tvArm == null) {
        break missingId;
      }

      id = R.id.tv_join;
      TextView tvJoin = rootView.findViewById(id);
      if (tvJoin == null) {
        break missingId;
      }

      id = R.id.tv_latlon;
      TextView tvLatlon = rootView.findViewById(id);
      if (tvLatlon == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_code;
      TextView tvLoginCode = rootView.findViewById(id);
      if (tvLoginCode == null) {
        break missingId;
      }

      id = R.id.tv_login_wechat;
      TextView tvLoginWechat = rootView.findViewById(id);
      if (tvLoginWechat == null) {
        break missingId;
      }

      id = R.id.tv_pay;
      TextView tvPay = rootView.findViewById(id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.tv_pic;
      TextView tvPic = rootView.findViewById(id);
      if (tvPic == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_web;
      TextView tvWeb = rootView.findViewById(id);
      if (tvWeb == null) {
        break missingId;
      }

      id = R.id.tv_web2;
      TextView tvWeb2 = rootView.findViewById(id);
      if (tvWeb2 == null) {
        break missingId;
      }

      id = R.id.tv_wechate2;
      TextView tvWechate2 = rootView.findViewById(id);
      if (tvWechate2 == null) {
        break missingId;
      }

      id = R.id.tv_wechate3;
      TextView tvWechate3 = rootView.findViewById(id);
      if (tvWechate3 == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned non-null. The cast requires the root to be
      // a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, tvAlbum, tvArm, tvJoin,
          tvLatlon, tvLogin, tvLoginCode, tvLoginWechat, tvPay, tvPic, tvShare, tvTime, tvWeb,
          tvWeb2, tvWechate2, tvWechate3);
    }
    // getResourceName gives the qualified name, in the form package:id/entry, so the message names
    // the view rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
