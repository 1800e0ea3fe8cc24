/*
 * Shows the update description, calls the listener from whichever button is pressed, and then
 * dismisses. setListener must run before the fragment is created, because force decides
 * cancelability in onCreate and the refuse button's visibility in onCreateView.
 */
package com.lanneria.zgplatform.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lanneria.zgplatform.databinding.DialogVersionUploadBinding;

/**
 * New-version prompt. A forced update has no refuse button and cannot be cancelled.
 */
public class VersionUploadDialog extends DialogFragment {
    private Listener listener;
    private boolean force;
    /**
     * A null desc leaves the text view empty.
     */
    private String desc;

    public interface Listener {
        void onAgree();

        void onCancel();
    }

    public void setListener(Listener listener, boolean force, String desc) {
        this.listener = listener;
        this.force = force;
        this.desc = desc;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // A forced prompt ignores back presses and outside taps, and its refuse button is hidden,
        // so only the agree button closes it.
        setCancelable(!force);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogVersionUploadBinding binding = DialogVersionUploadBinding.inflate(inflater, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        binding.tvContent.setText(desc);
        binding.btnRefuse.setVisibility(force ? View.GONE : View.VISIBLE);
        binding.btnAgree.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        });
        // Reached only when force is false, since the refuse button is hidden otherwise.
        binding.btnRefuse.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
        return binding.getRoot();
    }
}
