/*
 * Routes JavaScript prompt() calls whose message starts with SCHEMA to native handlers instead of
 * showing a prompt dialog. Each handler is registered under a name. onJsPrompt uses UriParser to
 * get that name and a MethodInfo from the message, then passes the MethodInfo to the matching
 * handler. Alert, confirm and any prompt that no handler accepts keep the default WebView
 * behaviour.
 */
package com.melrodex.sneakerhead.support.hybrid.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melrodex.sneakerhead.support.hybrid.urihandler.IUriHandler;
import com.melrodex.sneakerhead.support.hybrid.urihandler.impl.MethodInfo;
import com.melrodex.sneakerhead.support.hybrid.utils.UriParser;
import com.melrodex.sneakerhead.utils.DebugLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * hybridChromeClient,拦截JS需要原生处理的方法，类似JSBridge
 */
public class HybridWebChromeClient extends WebChromeClient {

    public static final String SCHEMA = "vgo://shop.example/show/native";

    private Handler mHandler;

    private Context mContext;

    /**
     * Keyed by handler name, which must equal the path before its last slash, leading slash
     * included, because getPackageName returns exactly that.
     */
    private Map<String,IUriHandler> handlerMap=new HashMap<>();

    public HybridWebChromeClient(Context context, Handler handler){
        this.mContext=context;
        this.mHandler=handler;
    }

    /**
     * Calls registerMethod before storing the handler; a second handler with the same name
     * replaces the first in the map.
     */
    public void registerUriHandler(IUriHandler uriHandler){
        uriHandler.registerMethod();
        handlerMap.put(uriHandler.getHandlerName(),uriHandler);
    }

    public void clearUriHandler(){
        if(handlerMap!=null){
            handlerMap.clear();
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    /**
     * 先判断消息是否以SCHEMA开头，如果是，则根据路径取出已注册的对应模块的handler。
     * 如果不存在，就继续走正常流程。如果存在，就把路径转换成方法名、参数转换成JSON，
     * 交给handler处理；处理成功则确认结果并返回true。
     *
     * 通过onJsPrompt进行交互，不需要用到JSInterface接口。
     *
     * @param view
     * @param url
     * @param message
     * @param defaultValue
     * @param result
     * @return
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message.startsWith(SCHEMA)) {
            Uri uri = Uri.parse(message);
            String packageName= UriParser.getPackageName(uri);//路径中最后一个"/"之前的部分
            // For a message whose path is /show/native/user/getInfo, the key looked up here is
            // /show/native/user.
            IUriHandler iUriHandler=handlerMap.get(packageName);
            if(iUriHandler!=null){
                MethodInfo methodInfo = UriParser.getMethod(uri);
                if(methodInfo!=null && iUriHandler.handleUri(methodInfo)){
                    // Confirming ends the page's pending prompt() call, and returning true keeps
                    // the WebView from showing its own dialog.
                    result.confirm(null);
                    return true;
                }else{
                    // A null MethodInfo or a false from handleUri falls back to the default prompt
                    // handling.
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }else{
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }else{
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }
}
