/*
 * Wraps the WeChat OpenSDK. The constructor registers an IWXAPI under the app id from
 * AppApplication, and shareByWeixin turns a ShareContent into a SendMessageToWX request. Each
 * content subclass reports its share way (text, picture or web page), shareByWeixin switches on
 * that value, and the chosen builder fills a WXMediaMessage, tags it with a timestamped
 * transaction and sends it with the caller's type as the scene. The content classes are inner
 * classes, so callers create them through a manager instance, for example manager.new
 * ShareContentWebpage(...).
 */
package com.melrodex.sneakerhead.buisness.information;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrodex.sneakerhead.application.AppApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinShareManager {
    private Context context;

    private static final int THUMB_SIZE = 150;

    /**
     * The field is static, so each new manager overwrites it with the current app id.
     */
    private static String weixinAppId;

    /**
     * These two values go straight into req.scene; they match WeChat's session scene (0) and
     * timeline scene (1).
     */
    public final static int WEIXIN_SHARE_TYPE_TALK = 0;//分享到聊天界面
    public final static int WEIXIN_SHARE_TYPE_FRENDS = 1;//分享到朋友圈
    /**
     * These values are returned by getShareWay in the text, picture and web-page content classes
     * and are matched in shareByWeixin.
     */
    public final static int WEIXIN_SHARE_WAY_TEXT = 1;
    public final static int WEIXIN_SHARE_WAY_PIC = 2;
    public final static int WEIXIN_SHARE_WAY_WEBPAGE = 3;

    /**
     * Created only when an app id is available.
     */
    private IWXAPI wxApi;

    public WeixinShareManager(Context context) {
        this.context = context;
        weixinAppId = AppApplication.WX_APP_ID;
        if (weixinAppId != null) {
            initWeixinShare(context);
        }
    }

    private void initWeixinShare(Context context) {
        // The third argument asks the SDK to check the app signature; the api is then registered
        // under the same id before any sendReq.
        wxApi = WXAPIFactory.createWXAPI(context, weixinAppId, true);
        wxApi.registerApp(weixinAppId);
    }

    public void shareByWeixin(ShareContent content, int type) {
        int shareWay = content.getShareWay();
        // A share way with no matching case is ignored, and nothing is sent.
        switch (shareWay) {
            case WEIXIN_SHARE_WAY_TEXT:
                shareText(type, content);
                break;
            case WEIXIN_SHARE_WAY_PIC:
                sharePicture(type, content);
                break;

            case WEIXIN_SHARE_WAY_WEBPAGE:
                shareWebPage(type, content);
                break;
        }
    }

    private void shareWebPage(int type, ShareContent content) {
        WXWebpageObject webpage = new WXWebpageObject();
        // Builds the web-page message from the content's URL, title and description, and adds the
        // thumbnail as bytes when one is given.
        webpage.webpageUrl = content.getURL();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = content.getTitle();
        msg.description = content.getContent();
        Bitmap thumb = content.getPicResource();
        // A null bitmap leaves thumbData unset, so the message is sent without a thumbnail.
        if (thumb != null) {
            msg.thumbData = Util.bmpToByteArray(thumb, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = type;
        wxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so "webpage" at 1234 ms gives
        // "webpage1234"; a null type yields the bare number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void shareText(int type, ShareContent content) {
        // shareText reads only getContent and uses it as both the text object and the description;
        // the title and URL are not read.
        String text = content.getContent();
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("textshare");
        req.message = msg;
        // The scene comes straight from the caller's type.
        req.scene = type;

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }


    private void sharePicture(int type, ShareContent content) {
    }


    /**
     * A non-static inner abstract class; the value from its getShareWay decides which builder in
     * shareByWeixin handles it.
     */
    abstract class ShareContent {
        protected abstract String getContent();//描述内容

        protected abstract Bitmap getPicResource();//缩略图

        protected abstract int getShareWay();//分享的方式

        protected abstract String getTitle();//标题

        protected abstract String getURL();//链接URL
    }

    /**
     * Text content where only getContent returns a value, and its share way routes to shareText.
     */
    public class ShareContentText extends ShareContent {
        private String content;

        /**
         * 创建分享内容为文本的实例
         *
         * @param content 需要分享的文本内容
         */
        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected Bitmap getPicResource() {
            return null;
        }

        @Override
        protected int getShareWay() {
            return WEIXIN_SHARE_WAY_TEXT;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getURL() {
            return null;
        }

    }

    public class ShareContentPic extends ShareContent {
        private Bitmap picResource;

        /**
         * 创建分享内容为图片的实例
         *
         * @param picResource 需要分享的图片资源
         */
        public ShareContentPic(Bitmap picResource) {
            this.picResource = picResource;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected Bitmap getPicResource() {
            return picResource;
        }

        @Override
        protected int getShareWay() {
            return WEIXIN_SHARE_WAY_PIC;
        }

        @Override
        protected String getTitle() {
            return null;
        }

        @Override
        protected String getURL() {
            return null;
        }
    }

    /**
     * Web-page content carrying all four values. The bitmap is stored as passed, so the caller
     * must not recycle it before shareByWeixin returns.
     */
    public class ShareContentWebpage extends ShareContent {
        private String title;
        private String content;
        private String url;
        private Bitmap picResource;

        /**
         * 创建分享内容对象的实例。
         *
         * @param title 内容标题
         * @param content   内容
         * @param url   链接
         * @param picResource    缩略图
         */
        public ShareContentWebpage(String title, String content, String url, Bitmap picResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.picResource = picResource;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected Bitmap getPicResource() {
            return picResource;
        }

        @Override
        protected int getShareWay() {
            return WEIXIN_SHARE_WAY_WEBPAGE;
        }

        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getURL() {
            return url;
        }
    }

}
