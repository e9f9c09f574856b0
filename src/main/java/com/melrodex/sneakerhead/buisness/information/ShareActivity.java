/*
 * Shows a full-screen panel of share targets. It sends the current item's link to WeChat chat or
 * timeline, QQ, QZone or Weibo, or copies the link to the clipboard. A product id of -1 selects
 * comment/page mode, where the title, subhead and cover come from a CommentBean; any other id uses
 * the product title, intro and image extras. onCreate registers the Weibo handler and reads the
 * extras before any click, because every share builder and webAddress() read those fields. Each
 * share runs on a worker thread behind a loading dialog, and SDK results return through
 * onActivityResult and the Weibo callbacks.
 */
package com.melrodex.sneakerhead.buisness.information;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.open.utils.ThreadManager;
import com.melrodex.common.utils.ThreadUtils;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.qq.BaseUiListener;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The activity is the click listener for all seven buttons and also the Weibo callback receiver,
 * so results from mShareHandler land in the onWbShare methods at the end.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, WbShareCallback {
    /**
     * 微博分享客户端
     */
    private WbShareHandler mShareHandler;
    /**
     * QQ
     */
    private Bundle params;
    /**
     * 当前Activity传递过来的值
     */
    private String mProdIntro;
    /**
     * Image URL of the product, sent as the QQ and QZone image only in product mode.
     */
    private String mImageProduct;
    private String mTitle;
    /**
     * Set to -1 when the extra is absent, which switches the whole screen to comment/page mode;
     * every builder below tests this value.
     */
    private long mProductId;
    /**
     * Holds an int extra turned into text, so an absent extra becomes "-1", and that value matches
     * none of the page types checked in webAddress().
     */
    private String mPageType;
    /**
     * Page id that webAddress() appends to the page link in comment mode.
     */
    private long mPageId;
    /**
     * Source of the title, subhead and cover image in comment mode; the builders read it without a
     * null check, so comment mode needs this extra to be present.
     */
    private CommentBean mSeeCommentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //微博SDK
        mShareHandler = new WbShareHandler(this);
        // Registration has to happen before the Weibo button calls shareMessage on this handler.
        mShareHandler.registerApp();
        int color = getResources().getColor(R.color.progress_color);
        mShareHandler.setProgressColor(color);
        // Data is read before the buttons are wired, since any click reads the fields filled here.
        initData();
        initView();

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mProductId = getIntent().getLongExtra(AppDefaultConfig.PRODUCT_ID, -1);
        //用户点击佳评进来，PRODUCT_ID传-1
        if (-1 == mProductId) {
            // In comment mode the page type, page id and comment bean come from their own extras,
            // and the product fields stay null.
            mPageType = String.valueOf(getIntent().getIntExtra("(String) paramMap.get(AppWebConfig.PAGE_TYPE);", -1));
            mPageId = getIntent().getLongExtra("long", -1);
            // The cast requires the serializable extra to be a CommentBean; if the extra is
            // missing, the field stays null.
            mSeeCommentBean = (CommentBean) getIntent().getSerializableExtra("SEE_COMMENT");
        } else {//来自于平台的产品详情界面
            // In product mode the comment fields stay null and mPageType is never set, so
            // webAddress() takes only its product branch.
            mProdIntro = getIntent().getStringExtra(AppDefaultConfig.PRODINTRO);
            mTitle = getIntent().getStringExtra(AppDefaultConfig.TITLE_PRODUCT);
            mImageProduct = getIntent().getStringExtra(AppDefaultConfig.IMAGE_PRODUCT);
        }

    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Every button, including cancel, is routed to onClick below through this activity.
        TextView mWeChat = (TextView) findViewById(R.id.weChatBtn);
        TextView mCircle = (TextView) findViewById(R.id.circleBtn);
        TextView mQZone = (TextView) findViewById(R.id.qZoneBtn);
        TextView mQQ = (TextView) findViewById(R.id.qqBtn);
        TextView mWeibo = (TextView) findViewById(R.id.weiboBtn);
        TextView mLink = (TextView) findViewById(R.id.linkBtn);
        TextView mCancel = (TextView) findViewById(R.id.tv_cancel);
        mWeChat.setOnClickListener(this);
        mCircle.setOnClickListener(this);
        mQZone.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mWeibo.setOnClickListener(this);
        mLink.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each share branch first checks that the target client is installed and otherwise shows a
        // toast. The send runs off the main thread, and the dialog is dismissed on the main thread
        // once the worker finishes.
        switch (view.getId()) {
            case R.id.weChatBtn://调用微信分享，发送给朋友

                // AppApplication.api is used here only for the install check; the actual send goes
                // through a new WeixinShareManager created in share().
                if (AppApplication.api.isWXAppInstalled()) {
                    showLoadingDialog();
                    ThreadUtils.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type 0 is used as the WeChat scene for a single chat.
                            share(WeixinShareManager.WEIXIN_SHARE_TYPE_TALK);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    });

                } else {
                    ToastUtil.showToast(getResources().getString(R.string.install_wechat));
                }
                break;
            case R.id.circleBtn://微信，发送到朋友圈

                if (AppApplication.api.isWXAppInstalled()) {
                    showLoadingDialog();
                    ThreadUtils.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            // WEIXIN_SHARE_TYPE_FRENDS is the timeline scene.
                            share(WeixinShareManager.WEIXIN_SHARE_TYPE_FRENDS);
                            // Dismissal is posted back to the main thread because the dialog
                            // belongs to that thread.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    });

                } else {
                    ToastUtil.showToast(getResources().getString(R.string.install_wechat));
                }

                break;
            case R.id.qZoneBtn://分享至QQ空间
                // QQ installation is detected by scanning installed packages in
                // isQQClientAvailable, not through an SDK call.
                if (isQQClientAvailable(this)) {
                    showLoadingDialog();
                    ThreadUtils.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            // shareToQZone posts the actual SDK call to the main thread itself, so
                            // this worker only prepares the bundle.
                            shareToQZone();
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    });

                } else {
                    ToastUtil.showToast(getResources().getString(R.string.install_qq));
                }

                break;
            case R.id.qqBtn://发送给QQ
                if (isQQClientAvailable(this)) {
                    showLoadingDialog();
                    ThreadUtils.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            shareToQQ();
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                }
                            });
                        }
                    });

                } else {
                    ToastUtil.showToast(getResources().getString(R.string.install_qq));
                }
                break;
            case R.id.weiboBtn://微博分享
                // Weibo is checked up front and the method returns early, so no dialog is shown
                // when the client is missing.
                if (!WbSdk.isWbInstall(ShareActivity.this)) {
                    ToastUtil.showToast("您还未安装微博客户端,请安装微博客户端,谢谢 !,");
                    return;
                }
                showLoadingDialog();
                ThreadUtils.runOnSubThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message carries only a text object, which is the link appended to
                        // the title or intro by getTextObj().
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        weiboMessage.textObject = getTextObj();
                        mShareHandler.shareMessage(weiboMessage, false);
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the other targets, this dialog closes after a fixed 8000
                                // ms delay rather than right after the send call; onStop can close
                                // it sooner if the Weibo client takes the foreground.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        dismissLoadingDialog();
                                    }
                                }, 8000);
                            }
                        });
                    }
                });

                break;
            case R.id.linkBtn://链接复制
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has no label and holds the same link that the share targets send.
                if (cm != null) {
                    // 创建普通字符型ClipData
                    ClipData mClipData = ClipData.newPlainText(null, webAddress());
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData);
                }
                ToastUtil.showToast(getResources().getString(R.string.copy_success));
                break;
            case R.id.tv_cancel://取消
                // Cancel closes the panel without sharing anything.
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog still open when a share client covers this screen, so it is
        // not left showing if the user returns before a pending dismissal runs.
        dismissLoadingDialog();
    }

    /******************************************************************************华丽分割线*******************************************************************************/
    /**
     * 新浪微博分享
     */
    /**
     * 创建图片消息对象。
     */

    private ImageObject getImageObj() {
        // The image comes from the bitmap stored in AppSharedPreferences, not from the product or
        // cover image URL.
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(AppSharedPreferences.getInstance().getPhoto());
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject getWebpageObj() {
        String shareTitle;
        String shareIntro;
        // Uses the same mode switch as share(): comment mode takes the title and subhead from the
        // bean, and product mode takes the product title and intro.
        if (-1 == mProductId) {
            shareTitle = mSeeCommentBean.getTitle();
            shareIntro = mSeeCommentBean.getSubhead();
        } else {
            shareTitle = mTitle;
            shareIntro = mProdIntro;
        }
        Bitmap thumb = AppSharedPreferences.getInstance().getPhoto();
        WebpageObject mediaObject = new WebpageObject();
        // A fresh GUID on each call gives every web-page object its own identifier.
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = shareTitle;
        mediaObject.description = shareIntro;
        mediaObject.setThumbImage(thumb);
        // actionUrl is the same link that webAddress() gives every other target.
        mediaObject.actionUrl = webAddress();
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }

    /**
     * 创建文本消息对象。
     * @return 文本消息对象。
     */
    private TextObject getTextObj() {
        String productDetail = webAddress();
        TextObject textObject = new TextObject();
        // The text and the link are joined with no separator. For example, the text "Air" and link
        // L give "AirL". Comment mode uses the bean's title, and product mode uses the intro
        // instead.
        if (-1 == mProductId) {
            String shareTitle = mSeeCommentBean.getTitle();
            String shareIntro = mSeeCommentBean.getSubhead();
            textObject.text = shareTitle + productDetail;
        } else
            textObject.text = mProdIntro + productDetail;
        return textObject;
    }

    /**
     * 微信分享相关
     */
    private void share(int shareType) {
        //分享的网址
        String productDetail = webAddress();
        // The stored photo is read fresh for each WeChat share and serves as the message
        // thumbnail.
        Bitmap thumb = AppSharedPreferences.getInstance().getPhoto();

        WeixinShareManager weixinShareManager = new WeixinShareManager(ShareActivity.this);
        String shareTitle;
        String shareIntro;
        if (-1 == mProductId) {
            shareTitle = mSeeCommentBean.getTitle();
            shareIntro = mSeeCommentBean.getSubhead();
        } else {
            shareTitle = mTitle;
            shareIntro = mProdIntro;
        }
        // ShareContentWebpage is an inner class, so it is created through the manager instance.
        // Its share way routes shareByWeixin to shareWebPage, and shareType becomes the WeChat
        // scene.
        weixinShareManager.shareByWeixin(Objects.requireNonNull(weixinShareManager).new ShareContentWebpage(shareTitle, shareIntro, productDetail, thumb), shareType);
        // Recycling frees the bitmap's pixels, so it has to stay after shareByWeixin, which reads
        // the bitmap while building the message.
        thumb.recycle();
    }

    /**
     * 生成网址
     */
    private String webAddress() {
        String productDetail = "";
        // Comment mode picks one of three detail routes by page type (10, 20 or 30), each with
        // pageId and pageType as query parameters. For example, type "30" with id 7 selects the
        // video route ending in "?pageId=7&pageType=30".
        if (-1 == mProductId) {
            String newsPageType = "10";//资讯
            String imageTextPageType = "20";//图文
            String videoPageType = "30";//视频
            if (newsPageType.equals(mPageType))
                return "https://m.shoestore.example/shopMobileWeb/#/imagetextdetail?pageId=" + mPageId + "&pageType=" + mPageType;
            else if (imageTextPageType.equals(mPageType))
                return "https://m.shoestore.example/shopMobileWeb/#/photodetail?pageId=" + mPageId + "&pageType=" + mPageType;
            else if (videoPageType.equals(mPageType))
                return "https://m.shoestore.example/shopMobileWeb/#/videodetail?pageId=" + mPageId + "&pageType=" + mPageType;
        } else
            productDetail = "https://m.shoestore.example/h5/index.html#/productdetail?prodId=" + mProductId;
        // Any other page type falls through to here with the initial empty value. Product mode
        // returns the product route with prodId appended.
        return productDetail;
    }

    /**
     * QQ分享相关
     */
    /**
     * 分享给QQ
     */
    protected void shareToQQ() {
        //分享的网址
        String productDetail = webAddress();
        // A new Bundle on each call replaces the shared params field that the posted runnable
        // reads.
        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        // The share is sent with the default QQ share type and points at the link from
        // webAddress().
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, productDetail);
        String shareTitle;
        String shareIntro;
        String shareImageUrl;
        if (-1 == mProductId) {
            shareTitle = mSeeCommentBean.getTitle();
            shareIntro = mSeeCommentBean.getSubhead();
            shareImageUrl = mSeeCommentBean.getCoverImg();
        } else {
            shareTitle = mTitle;
            shareIntro = mProdIntro;
            shareImageUrl = mImageProduct;
        }

        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareIntro);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareImageUrl);
        // The SDK call is posted to the main thread because this method runs on the worker thread
        // started in onClick; BaseUiListener receives the QQ result.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppApplication.mTencent.shareToQQ(ShareActivity.this, params, new BaseUiListener());
            }
        });
    }

    /**
     * 分享到QQ空间
     */
    private void shareToQZone() {
        //分享的网址
        String productDetail = webAddress();
        // QZone reuses the QQ share-type key, but it takes its image in a list instead of a single
        // string.
        params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        String shareTitle;
        String shareIntro;
        String shareImageUrl;
        if (-1 == mProductId) {
            shareTitle = mSeeCommentBean.getTitle();
            shareIntro = mSeeCommentBean.getSubhead();
            shareImageUrl = mSeeCommentBean.getCoverImg();
        } else {
            shareTitle = mTitle;
            shareIntro = mProdIntro;
            shareImageUrl = mImageProduct;
        }
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareTitle);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareIntro);
        // The QZone image key expects a list, so the single image URL is wrapped as a list of one.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(shareImageUrl);
        params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_IMAGE_URL, imageUrls);
        // The target URL is stored under the QzoneShare key and holds the same link that
        // webAddress() returns.
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, productDetail);
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AppApplication.mTencent.shareToQzone(ShareActivity.this, params, new BaseUiListener());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the QQ SDK when it exists, so BaseUiListener gets its callback.
        // Request code 1 is also handed to the Weibo handler, which calls back into the onWbShare
        // methods.
        if (AppApplication.mTencent != null) {
            AppApplication.mTencent.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1) {
            mShareHandler.doResultIntent(data, this);
        }
    }

    /**
     * 验证QQ是否已经安装
     */
    public static boolean isQQClientAvailable(Context context) {
        // Returns true as soon as either of the two QQ package names is found, compared
        // case-insensitively. A null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String installedPackageName = installedPackages.get(i).packageName;
                if (installedPackageName.equalsIgnoreCase("com.tencent.qqlite") || installedPackageName.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 微博分享的回调
     */
    @Override
    public void onWbShareSuccess() {
        // The Weibo callbacks only show a toast with the outcome, and the panel stays open.
        ToastUtil.showToast(getResources().getString(R.string.share_success));
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.showToast(getResources().getString(R.string.share_failed));
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.showToast(getResources().getString(R.string.share_canceled));
    }
}
