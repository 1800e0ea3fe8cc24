/*
 * Looks up the six child views of include_paytype_choose1 once and holds them as fields, so
 * callers reach the pay rows, their check images, the total and the submit button without calling
 * findViewById. Both inflate overloads end in bind, which checks the ids one by one and fails at
 * once, naming the first one that is absent. The layout's root must be a LinearLayout.
 */
package com.lanneria.zgplatform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanneria.zgplatform.R;

/**
 * Binding for include_paytype_choose1: the WeChat and Alipay rows, the total and the pay button.
 */
public final class IncludePaytypeChoose1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPayAliPay;

  @NonNull
  public final ImageView ivPayWeChat;

  @NonNull
  public final RelativeLayout rlPayAliPay;

  @NonNull
  public final RelativeLayout rlPayWeChat;

  @NonNull
  public final TextView tvPayTotalPrice;

  @NonNull
  public final TextView tvPayTypeSubmit;

  private IncludePaytypeChoose1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPayAliPay, @NonNull ImageView ivPayWeChat,
      @NonNull RelativeLayout rlPayAliPay, @NonNull RelativeLayout rlPayWeChat,
      @NonNull TextView tvPayTotalPrice, @NonNull TextView tvPayTypeSubmit) {
    this.rootView = rootView;
    this.ivPayAliPay = ivPayAliPay;
    this.ivPayWeChat = ivPayWeChat;
    this.rlPayAliPay = rlPayAliPay;
    this.rlPayWeChat = rlPayWeChat;
    this.tvPayTotalPrice = tvPayTotalPrice;
    this.tvPayTypeSubmit = tvPayTypeSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePaytypeChoose1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePaytypeChoose1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attachToRoot is false, so inflate returns
    // the layout's own root rather than parent. The root is then added explicitly only when asked.
    View root = inflater.inflate(R.layout.include_paytype_choose1, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePaytypeChoose1Binding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves the id of the
    // first missing view for the message below.
    missingId: {
      id = R.id.iv_pay_ali_pay;
      ImageView ivPayAliPay = rootView.findViewById(id);
      if (ivPayAliPay == null) {
        break missingId;
      }

      id = R.id.iv_pay_we_chat;
      ImageView ivPayWeChat = rootView.findViewById(id);
      if (ivPayWeChat == null) {
        break missingId;
      }

      id = R.id.rl_pay_ali_pay;
      RelativeLayout rlPayAliPay = rootView.findViewById(id);
      if (rlPayAliPay == null) {
        break missingId;
      }

      id = R.id.rl_pay_we_chat;
      RelativeLayout rlPayWeChat = rootView.findViewById(id);
      if (rlPayWeChat == null) {
        break missingId;
      }

      id = R.id.tv_pay_total_price;
      TextView tvPayTotalPrice = rootView.findViewById(id);
      if (tvPayTotalPrice == null) {
        break missingId;
      }

      id = R.id.tv_pay_type_submit;
      TextView tvPayTypeSubmit = rootView.findViewById(id);
      if (tvPayTypeSubmit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new IncludePaytypeChoose1Binding((LinearLayout) rootView, ivPayAliPay, ivPayWeChat,
          rlPayAliPay, rlPayWeChat, tvPayTotalPrice, tvPayTypeSubmit);
    }
    // For example, a layout without tv_pay_total_price fails with a message ending in that
    // resource's full name, in the form package:id/tv_pay_total_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
