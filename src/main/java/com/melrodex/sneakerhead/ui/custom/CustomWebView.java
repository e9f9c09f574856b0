/*
 * WebView that turns on JavaScript and DOM storage and sets UTF-8 as the default text encoding in
 * its constructor, so instances inflated from layouts get these settings with no extra setup.
 */
package com.melrodex.sneakerhead.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 打开 JavaScript 与 DOM 存储的 WebView（网页前端及 JS 接口需要）
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }
}
