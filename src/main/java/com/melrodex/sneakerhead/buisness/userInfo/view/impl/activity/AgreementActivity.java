/*
 * Shows the user agreement page in a web view and titles the screen with the page's own title once
 * it has loaded.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.base.BaseSingleActivity;
import com.melrodex.sneakerhead.ui.custom.CustomWebView;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseSingleActivity {

    private CustomWebView webView;
    private TextView mTextCommonTitle;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide both textCommonTitle and webView for initView.
        setContentView(R.layout.activity_head_assistant);
        initView();
        UltimateBar ultimateBar = new UltimateBar(AgreementActivity.this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),0 ,
                Color.parseColor("#101010"),0);
    }

    private void initView() {
        mTextCommonTitle = findViewById(R.id.textCommonTitle);
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Replaces the transparent color just set with the repeating tile drawable.
        webView.setBackgroundResource(R.drawable.tile_repeat);
        //加载样式
        initWebViewSettings();
        //加载链接
        webView.loadUrl("https://mobile.shoestore.example/appHtml/user_agreement.html");
    }

    /**
     * Must run before loadUrl in initView so the client sees the page finish. The title is taken
     * from the loaded document, and any SSL error cancels the load instead of proceeding.
     */
    private void initWebViewSettings() {
        WebViewClient mClient=new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                final String title = view.getTitle();
                mTextCommonTitle.setText(title);
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书无效时停止加载

            }
        };
        webView.setWebViewClient(mClient);

    }
}
