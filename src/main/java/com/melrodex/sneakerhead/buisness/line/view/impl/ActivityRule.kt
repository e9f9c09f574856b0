/*
 * Shows a fixed web page in a CustomWebView and copies the page's title into the header text once
 * loading finishes. initView finds both views, sets the background and installs the WebViewClient
 * through initWebViewSettings before loading the page, so the client's callbacks apply to that
 * load. Any SSL error cancels the load instead of proceeding.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl

import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.ui.base.BaseActivity
import com.melrodex.sneakerhead.ui.custom.CustomWebView

import org.zackratos.ultimatebar.UltimateBar

class ActivityRule : BaseActivity() {
    private var webView: CustomWebView? = null
    private var mTextCommonTitle: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_head_assistant)
        initView()
        UltimateBar(this)
            .setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
    }

    private fun initView() {
        mTextCommonTitle = findViewById(R.id.textCommonTitle)
        webView = findViewById(R.id.webView)
        // setBackgroundResource on the next line replaces this colour, so the tiled drawable is
        // what ends up as the background.
        webView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
        webView?.setBackgroundResource(R.drawable.tile_repeat)
        initWebViewSettings();
        webView?.loadUrl("https://mobile.shop.example/appHtml/play_order.html")
    }

    private fun initWebViewSettings() {
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                mTextCommonTitle?.text = view.title
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError,
            ) {
                handler.cancel()
            }
        }
    }
}
