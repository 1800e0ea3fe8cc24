/*
 * Shows a web page in a screen with its own title bar. start forwards only jumpType "1" items.
 * onCreate sizes a spacer to the status bar height, wires the close icon, then configures the X5
 * web view with the JS bridge and a title callback before it loads the extra url. The system back
 * button steps through page history first; the left icon closes at once.
 */
package com.lanneria.zgplatform.module.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanneria.zgplatform.base.BaseActivity;
import com.lanneria.zgplatform.databinding.ActivityNewWebviewBinding;
import com.lanneria.zgplatform.entity.HAdvertisementVO;
import com.lanneria.zgplatform.js.AWebViewToJsRoute;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Secondary H5 screen: like HWebViewActivity with a title bar that shows the page title and a
 * back button that closes it.
 */
public class NewWebViewActivity extends BaseActivity {
    private static final String KEY_URL = "linkurl";
    private ActivityNewWebviewBinding binding;

    public static void start(Context context, HAdvertisementVO vo) {
        if ("1".equals(vo.getJumpType())) {
            Intent intent = new Intent(context, NewWebViewActivity.class);
            intent.putExtra(KEY_URL, vo.getLinkurl());
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityNewWebviewBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // The spacer view takes the status bar's pixel height, for example 72 px for a 24dp bar at
        // density 3.
        ViewGroup.LayoutParams layoutParams = binding.viewState.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        binding.viewState.setLayoutParams(layoutParams);
        // leftIv closes the screen outright, while the system back button goes back through page
        // history first.
        binding.leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
        binding.wv.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = binding.wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        binding.wv.setWebViewClient(new WebViewClient());
        // Each title the engine reports replaces the title bar text, so the title follows
        // navigation inside the view.
        binding.wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                binding.tvTitle.setText(title);
            }
        });
        // The bridge is registered under the same object name as in HWebViewActivity, so pages use
        // one call path in both screens.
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
        // Frees the web view's own resources after the activity's own teardown.
        binding.wv.destroy();
    }
}
