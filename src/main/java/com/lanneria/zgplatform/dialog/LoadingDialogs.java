/*
 * A dialog with no title and a transparent background that shows a loading layout; its message
 * text can be replaced while it is open.
 */
package com.lanneria.zgplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import com.lanneria.zgplatform.databinding.DialogLoadingBinding;

public class LoadingDialogs extends Dialog {
    private final DialogLoadingBinding binding;

    public LoadingDialogs(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogLoadingBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Taps outside the dialog do not close it, but the back key still can, because
        // setCancelable keeps its default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        binding.tvDialogLoadingMessage.setText(message);
    }
}
