/*
 * Extends the X5 WebView with no added behaviour; the three constructors forward to the
 * superclass, covering creation in code and inflation from layout XML.
 */
package com.lanneria.zgplatform.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view of activity_webview2.
 */
public class RigidWebView extends WebView {

    public RigidWebView(Context context) {
        super(context);
    }

    public RigidWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RigidWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
