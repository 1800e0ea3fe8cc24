/*
 * Shows the consent text with two clickable document names and two buttons. Each button reports to
 * the optional listener and then dismisses the dialog. Back presses and outside taps cannot cancel
 * it, so the user must press one of the buttons.
 */
package com.lanneria.zgplatform.dialog;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanneria.zgplatform.common.WebViewActivity;
import com.lanneria.zgplatform.databinding.DialogPrivacyPolicyBinding;
import com.lanneria.zgplatform.entity.WebUrlVo;
import com.lanneria.zgplatform.util.Toaster;

import io.paperdb.Paper;

/**
 * First-launch consent dialog. The two links open the agreement pages whose addresses
 * LauncherActivity caches in Paper under "USERURL".
 */
public class PrivacyPolicyDialog extends DialogFragment {
    /**
     * The link texts include their book-title brackets and must match the layout's text exactly to
     * be found.
     */
    private static final String USER_AGREEMENT = "《用户协议》";
    private static final String PRIVACY_POLICY = "《隐私政策》";

    /**
     * When null, the buttons only dismiss the dialog.
     */
    private Listener listener;

    public interface Listener {
        void onAgree();

        void onCancel();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Disables both back and outside-tap cancellation, so Listener.onCancel is reached only
        // through the refuse button.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogPrivacyPolicyBinding binding = DialogPrivacyPolicyBinding.inflate(inflater, container, false);
        // A transparent window lets only the layout's own background show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The layout's text names both documents; each name becomes a link.
        String content = binding.tvContent.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        setLink(builder, content, USER_AGREEMENT, true);
        setLink(builder, content, PRIVACY_POLICY, false);
        binding.tvContent.setText(builder);
        // Without LinkMovementMethod the spans are drawn, but taps never reach
        // ClickableSpan.onClick.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.btnAgree.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        });
        binding.btnRefuse.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        return binding.getRoot();
    }

    private void setLink(SpannableStringBuilder builder, String content, String link, boolean userAgreement) {
        // The index comes from the plain text, which has the same positions as the builder it was
        // copied into.
        int start = content.indexOf(link);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Read at tap time, so addresses that arrive after the dialog opened still work;
                // until they arrive, a toast is shown instead.
                WebUrlVo webUrlVo = Paper.book().read("USERURL");
                // The addresses arrive with LauncherActivity's App/GetUrl call.
                if (webUrlVo == null) {
                    Toaster.show("协议地址获取中，请稍后重试");
                    return;
                }
                // Strips the first and last characters, the brackets. For example, "《用户协议》" has
                // length 6, so substring(1, 5) leaves the four characters inside as the page
                // title.
                String title = link.substring(1, link.length() - 1);
                String url = userAgreement ? webUrlVo.getTreatY_URL() : webUrlVo.getPrivacY_URL();
                WebViewActivity.startFromUrl(widget.getContext(), title, url);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
