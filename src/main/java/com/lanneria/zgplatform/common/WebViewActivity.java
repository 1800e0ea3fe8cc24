/*
 * Shows either a remote page or an HTML string in a WebView, under a toolbar title. The start
 * method sends HTML, and startFromUrl sends a URL. onCreate reads the intent, builds the WebView
 * settings and loads the page. A URL is loaded directly. HTML is loaded against the API server's
 * base address, so relative paths resolve there. HTML longer than 4096 characters travels through
 * the static contentBuffer field rather than the Intent, and onCreate clears it after reading.
 */
package com.lanneria.zgplatform.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanneria.zgplatform.R;
import com.lanneria.zgplatform.base.ToolbarActivity;
import com.lanneria.zgplatform.databinding.ActivityWebViewBinding;
import com.lanneria.zgplatform.net.ApiProvider;

public class WebViewActivity extends ToolbarActivity {
    private static final String KEY_TITLE = "title";
    private ActivityWebViewBinding binding;
    private String mTitle;
    private String mContent;
    private String mUrl;

    WebView mWebView;
    ProgressBar mPbLoadWeb;

    public static void start(Context context, String title, String content) {
        // With null content no activity is started and only a warning is logged.
        if (content == null) {
            Log.w("WebViewActivity", "WebViewActivity start: content == null");
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        // Long HTML is held in contentBuffer, and the hasContentBuffer flag tells onCreate to read
        // it there.
        if (content.length() > 4096) {
            intent.putExtra("hasContentBuffer", true);
            contentBuffer = content;
        } else {
            intent.putExtra("content", content);
        }
        context.startActivity(intent);
    }

    public static void startFromUrl(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Holds at most one pending long HTML string between start and the next onCreate that reads
     * it.
     */
    public static String contentBuffer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebViewBinding.inflate(LayoutInflater.from(this));
        Bundle bundle = getIntent().getExtras();
        mTitle = bundle.getString(KEY_TITLE);
        mUrl = bundle.getString("url");
        // Reading and then nulling the buffer means each buffered string is shown once.
        if (bundle.getBoolean("hasContentBuffer")) {
            mContent = contentBuffer;
            contentBuffer = null;//取出后清空
        } else {
            mContent = bundle.getString("content");
        }
        setContentView(binding.getRoot());
        setTitle(mTitle);
        initView();
        setupWebView();//设置界面信息
        // A URL wins over content when both are present.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        } else {
            // Inline HTML gets no progress bar, since it does not come from the network.
            mPbLoadWeb.setVisibility(View.GONE);
            // Every "api/" in the Retrofit base URL is removed, so relative links and images in
            // the HTML resolve against the server root rather than the API path.
            String baseUrl = ApiProvider.getRetrofit().baseUrl().toString().replace("api/", "");
            mWebView.loadDataWithBaseURL(baseUrl, mContent
                    , "text/html", "UTF-8", null);
        }

    }

    private void initView() {
        mWebView = findViewById(R.id.web_view);
        mPbLoadWeb = findViewById(R.id.pb_load_web);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
    private void setupWebView() {
        //滚动条
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        //监听
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar follows the WebView's 0–100 loading progress.
                mPbLoadWeb.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mPbLoadWeb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mPbLoadWeb.setVisibility(View.GONE);
                // Runs after every page finish, including inline HTML, so images sized by the page
                // are capped to the screen width.
                setupImg();//加载后重新设置下img标签，适应屏幕宽度
            }
        });
        //WebSettings
        final WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);//支持缩放
        settings.setDisplayZoomControls(false);//设置隐藏缩放按钮
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setBlockNetworkImage(false);//允许加载网络图片
        // Zooms out to fit the content width to the screen on first display.
        settings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setDomStorageEnabled(true);//启用DOM存储
        // A fixed 100 percent text zoom keeps page text from following the system font scale.
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//允许http和https混合内容
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void setupImg() {
        // Sets every img element to a max width of 100% with auto height, so wide images shrink to
        // the view and keep their aspect ratio.
        String url = "javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()";
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the WebView's history first, and only closes the activity when there
        // is none.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && mWebView != null
                && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Frees the WebView's native resources once the activity is destroyed.
            mWebView.destroy();
        }
    }
}
