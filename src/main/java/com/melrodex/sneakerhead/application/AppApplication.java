/*
 * Application entry that sets up SDK state at process start and publishes it through static
 * fields. onCreate stores the application context first, registers route groups by class name
 * before ARouter.init, then initializes xUtils, the QQ, WeChat and Weibo SDKs, a Qiniu
 * UploadManager and the Album picker, whose loader reads local files with Picasso. The upload
 * manager follows AppContext.redirect, so the sneakerhead.host system property decides which host
 * uploads reach.
 */
package com.melrodex.sneakerhead.application;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.utils.DebugLogUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;

import org.xutils.x;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AppApplication extends Application {

    /**
     * 微信开放平台 AppID（WXEntryActivity、WXPayEntryActivity、WeixinShareManager 共用）
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WB_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String WB_SCOPE = "all";
    /**
     * 七牛上传域名（设置 sneakerhead.host 时经 AppContext.redirect 改连该主机）
     */
    private static final String QINIU_UP_HOST = "upload.qiniup.com";
    /**
     * 路由表（设备上由构建插件注册；这里按类名注册，不依赖扫描 dex）
     */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app"};

    /**
     * Set first in onCreate; static helpers such as ToastUtil read it, so it is null before the
     * application is created.
     */
    public static Context appContext;
    public static Tencent mTencent;
    public static IWXAPI api;
    public static UploadManager mUploadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Logging and debug mode are switched on before init, because ARouter reads these settings
        // during init.
        if (DebugLogUtils.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        registerRoutes();
        ARouter.init(this);

        x.Ext.init(this);
        x.Ext.setDebug(DebugLogUtils.DEBUG);

        mTencent = Tencent.createInstance(QQ_APP_ID, this);

        // The third argument, true, asks the factory to check the app signature.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);

        mUploadManager = createUploadManager();

        WbSdk.install(this, new AuthInfo(this, WB_APP_KEY, WB_REDIRECT_URL, WB_SCOPE));

        // Album needs a loader to draw thumbnails; both callbacks end in loadImage, which treats
        // the path as a local file and fits and center-crops it into the view.
        Album.initialize(AlbumConfig.newBuilder(this).setAlbumLoader(new AlbumLoader() {
            @Override
            public void loadAlbumFile(ImageView imageView, AlbumFile albumFile, int viewWidth, int viewHeight) {
                loadImage(imageView, albumFile.getPath(), viewWidth, viewHeight);
            }

            @Override
            public void loadImage(ImageView imageView, String url, int viewWidth, int viewHeight) {
                Picasso.with(imageView.getContext()).load(new File(url)).fit().centerCrop().into(imageView);
            }
        }).build());
    }

    /**
     * 在 ARouter.init 之前把各路由组载入（init 时会取拦截器服务 /arouter/service/interceptor）
     */
    private static void registerRoutes() {
        for (String root : ROUTE_ROOTS) {
            try {
                // A fresh map for each root keeps the groups of one root from being added again
                // with the next root.
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                ((IRouteRoot) Class.forName(root).getConstructor().newInstance()).loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(),
                            group.getValue().getConstructor().newInstance());
                }
            } catch (Exception e) {
                // A failure is logged and the loop goes on, so one missing root class still leaves
                // the other root's groups registered.
                DebugLogUtils.e("ARouter", "register " + root + " failed: " + e);
            }
        }
    }

    private static UploadManager createUploadManager() {
        String host = "https://" + QINIU_UP_HOST;
        // redirect returns its input unchanged when sneakerhead.host is unset, so equal strings
        // mean no override and the default upload manager is used.
        if (host.equals(AppContext.redirect(host))) {
            return new UploadManager();
        }
        // 固定上传域名（不去查询七牛的区域服务），请求地址再换成 sneakerhead.host；不上报七牛的上传日志
        com.qiniu.android.collect.Config.isUpload = false;
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{QINIU_UP_HOST}))
                .urlConverter(new UrlConverter() {
                    @Override
                    public String convert(String url) {
                        return AppContext.redirect(url);
                    }
                })
                .build();
        return new UploadManager(config);
    }
}
