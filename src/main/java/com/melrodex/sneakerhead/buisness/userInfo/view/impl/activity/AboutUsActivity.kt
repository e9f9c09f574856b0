/*
 * Shows a remote about page inside a web view under a dark status bar and copies the loaded page's
 * title into the header text. onCreate sets the bar colors and layout, then initView finds the
 * views, sets the tiled background and installs the web client through initWebViewSettings before
 * loading the URL, so both callbacks are in place for that first load.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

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

class AboutUsActivity : BaseActivity() {

    private lateinit var mTextCommonTitle: TextView
    private lateinit var webView: CustomWebView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置沉浸式背景颜色
        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
        setContentView(R.layout.activity_head_assistant)
        initView()
    }

    private fun initView() {
        mTextCommonTitle = findViewById(R.id.textCommonTitle)
        webView = findViewById<CustomWebView>(R.id.webView)
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        // The drawable resource replaces the transparent color set just above, so the tile image
        // is the background that shows behind the page.
        webView.setBackgroundResource(R.drawable.tile_repeat)
        initWebViewSettings()
        webView.loadUrl("https://mobile.store.example/appHtml/about_us.html")
    }

    private fun initWebViewSettings() {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The header takes whatever title the finished page reports, and it is overwritten
                // again each time any page in this view finishes loading.
                mTextCommonTitle.text = view.title
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling rejects the connection on every certificate error, so a page that
                // fails TLS checks is never shown.
                handler.cancel()
            }
        }
    }
}
