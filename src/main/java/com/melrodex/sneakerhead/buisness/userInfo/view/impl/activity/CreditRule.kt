/*
 * Shows the credit rules as a web page in a CustomWebView and titles the screen with that page's
 * own title once it has loaded. initView finds the views and styles the web view. It then installs
 * the WebViewClient through initWebViewSettings before it loads the page, so the title callback
 * and the SSL handling are already in place for the first load.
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

class CreditRule : BaseActivity() {

    private var mTextCommonTitle: TextView? = null
    private var webView: CustomWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_head_assistant)
        initView()
        val ultimateBar = UltimateBar(this)
        ultimateBar.setColorBar(
            Color.parseColor("#101010"),
            0,
            Color.parseColor("#101010"),
            0
        )
    }

    private fun initView() {
        mTextCommonTitle = findViewById<TextView>(R.id.textCommonTitle)
        webView = findViewById<CustomWebView>(R.id.webView)

        // 设置 WebView 背景颜色为透明
        webView?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))


        // 设置背景图
        webView?.setBackgroundResource(R.drawable.tile_repeat)


        // 初始化 WebView 设置
        initWebViewSettings()

        // 加载网页
        webView?.loadUrl("https://mobile.store.example/appHtml/points_rule.html")
    }


    private fun initWebViewSettings() {
        // mTextCommonTitle is looked up in initView before this client is set, so onPageFinished
        // can write to it. Until a page finishes, the title keeps whatever the layout gives it.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // 网页加载完成后，用网页标题作为页面标题
                mTextCommonTitle?.text = view.title
            }

            // SSL 证书错误时取消加载
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling refuses the page, so a certificate error leaves the view without the
                // rules content instead of showing it.
                handler.cancel()
            }
        }

    }


}
