/*
 * Shows a help page in a WebView on a dark immersive screen, copies each finished page's title
 * into the header, and turns back presses into WebView history navigation. onCreate sets the bar
 * colours and inflates the layout, then initView binds the views, installs the WebViewClient and
 * loads the page. The client is installed before loadUrl so that the title update and the SSL
 * handling also cover the first load. The back key and the header back button follow the same
 * rule: step back through history while possible, otherwise close the screen.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.ui.base.BaseActivity
import com.melrodex.sneakerhead.ui.custom.CustomWebView
import org.zackratos.ultimatebar.UltimateBar

class ToeActivity : BaseActivity() {
    private lateinit var webView : CustomWebView
    private lateinit var mTextCommonTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 沉浸式通知栏
        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0)
        setContentView(R.layout.activity_head_assistant)
        initView()
    }

    private fun initView() {
        mTextCommonTitle = findViewById(R.id.textCommonTitle)
        webView = findViewById(R.id.webView)

        webView.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent))
        webView.setBackgroundResource(R.drawable.tile_repeat)

        initWebViewSettings()
        webView.loadUrl("https://mobile.shop.example/appHtml/help.html")
    }

    private fun initWebViewSettings() {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // view.title can be null before the page declares a title, in which case the
                // header shows empty text.
                mTextCommonTitle.text = view.title
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // 证书校验失败时拒绝加载
                handler.cancel()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!webView.canGoBack()) {
                finish()
            } else {
                webView.goBack() //goBack()表示返回WebView的上一页面
            }
            // Returning true consumes the back key in both branches, so the default handling does
            // not also finish the activity after goBack.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // The view is looked up again on every resume, and the new listener replaces the one set
        // on the previous resume.
        val btnBack = findViewById<RelativeLayout>(R.id.btnBack)
        btnBack.setOnClickListener{
            if (!webView.canGoBack()) {
                finish()
            } else {
                webView.goBack() //goBack()表示返回WebView的上一页面
            }
        }
    }
}
