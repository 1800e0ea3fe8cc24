/*
 * Hosts the main X5 web page. start forwards only jumpType "1" items and passes the link as an
 * intent extra, which onCreate loads once the web view is configured. After that, each
 * OpenIdResultEvent posted on RxBus replaces the page with its url until the activity is
 * destroyed. Back presses step through page history before they leave the screen.
 */
package com.lanneria.zgplatform.module.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.common.RxBus;
import com.lanneria.zgplatform.common.UpdateDelegate;
import com.lanneria.zgplatform.databinding.ActivityHwebviewBinding;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.event.OpenIdResultEvent;
import com.lanneria.zgplatform.js.AWebViewToJsRoute;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Main H5 screen: loads the link of a jumpType "1" HAdvertisementVO in an X5 web view with the
 * app's JS bridge, reloads on each OpenIdResultEvent and checks for a new version on creation.
 */
public class HWebViewActivity extends BaseActivity {
    private static final String KEY_URL = "linkurl";
    private ActivityHwebviewBinding binding;

    public static void start(Context context, HAdvertisementVO vo) {
        // Any other jump type is ignored without a word, and no activity starts.
        if ("1".equals(vo.getJumpType())) {
            Intent intent = new Intent(context, HWebViewActivity.class);
            intent.putExtra(KEY_URL, vo.getLinkurl());
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHwebviewBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // Settings, client and JS bridge are set before the first loadUrl, so the initial page
        // already has them.
        initWebView();
        binding.wv.loadUrl(getIntent().getStringExtra(KEY_URL));
        // Events can be posted from any thread; observeOn moves each reload onto the main thread,
        // where the web view is used.
        RxBus.toObservable(OpenIdResultEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(untilDestroyScope())
                .subscribe(event -> binding.wv.loadUrl(event.getUrl()));
        UpdateDelegate.attach(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = binding.wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A client of our own keeps every link inside this web view.
        binding.wv.setWebViewClient(new WebViewClient());
        // The bridge is registered under AWebViewToJsRoute.APP_TO_JS_OBJECT_NAME, the name page
        // scripts use to call into the app.
        binding.wv.addJavascriptInterface(new AWebViewToJsRoute(this, binding.wv), AWebViewToJsRoute.APP_TO_JS_OBJECT_NAME);
    }

    @Override
    public void onBackPressed() {
        if (binding.wv.canGoBack()) {
            binding.wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the web view's own resources; nothing touches binding.wv after this.
        binding.wv.destroy();
    }
}
