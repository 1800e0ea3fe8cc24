/*
 * Displays a single image, loaded from the url extra into ivImage, on a toolbar screen whose
 * layout is inflated in onCreate before initView fills it.
 */
package com.lanneria.zgplatform.module.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.lanneria.zgplatform.base.ToolbarActivity;
import com.lanneria.zgplatform.databinding.ActivityImagePayBinding;
import com.lanneria.zgplatform.util.GlideEngine;

public class PayImageActivity extends ToolbarActivity {
    public static final String KEY_PARAM = "key_param";
    public static final String KEY_URL = "key_url";
    private ActivityImagePayBinding binding;
    private String url, code, amount;

    /**
     * url must point at the image to show; param is stored as a second extra.
     */
    public static void start(Context context, String param, String url) {
        Intent intent = new Intent(context, PayImageActivity.class);
        intent.putExtra(KEY_PARAM, param);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImagePayBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initStatusBar(android.R.color.white, true);
        initView();
        initData();
    }


    private void initView() {
        setTitle("图片");
        url = getIntent().getStringExtra(KEY_URL);
        getIntent().getStringExtra(KEY_PARAM);
        // The url comes straight from the intent, so a launch without the extra hands null to the
        // loader.
        GlideEngine.createGlideEngine().loadImage(this, url, binding.ivImage);
    }

    private void initData() {

    }
}
