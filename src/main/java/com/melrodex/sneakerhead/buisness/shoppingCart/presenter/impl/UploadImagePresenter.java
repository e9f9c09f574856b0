/*
 * Uploads a cropped image to Qiniu storage and then records the stored key against a product
 * through the app backend. getUploadToken fetches an upload token and keeps it in mToken, and
 * uploadImage reads that field, so a token call must succeed before an upload can use it. Both
 * flows show the view's loading dialog when they start and dismiss it when they finish. The
 * backend callbacks do nothing once the view reports it should not handle response data.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.melrodex.common.utils.DateUtil;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.IntData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.UploadImageData;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.UploadImageModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.IUploadImagePresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.ICropView;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.MD5;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadImagePresenter implements IUploadImagePresenter {
    private ICropView mView;
    private Context mContext;
    /**
     * Set only by a successful getUploadToken and null until then; uploadImage passes whatever it
     * holds to the storage upload.
     */
    private String mToken;

    public UploadImagePresenter(Context context, ICropView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void uploadImage(final long prodId, File avatarFile) {
        mView.showLoadingDialog();
        final UploadImageModel mModel = RetrofitUtils.createTokenService(UploadImageModel.class);
        // The name is the DateUtil time value followed by the MD5 of a fixed string, so only the
        // time part changes between uploads; two uploads with the same time value get the same
        // name and key.
        String imgName = DateUtil.getUnixTimeByCalendar() + MD5.md5("com_melrodex_sneakerhead.png");
        // The storage key adds a "default/" prefix and a ".png" suffix to the name, while the bare
        // name is also sent as the x:name parameter.
        String imgKey = "default/" + imgName + ".png";
        String token = mToken;
        Map<String, String> params = new HashMap<>();
        // Keys prefixed with "x:" are Qiniu custom variables sent along with the upload.
        params.put("x:name", imgName);
        params.put("x:type", "image");
        params.put("x:client", "sn-android");
        // No MIME type, CRC check turned on, and no progress handler or cancellation signal.
        UploadOptions options = new UploadOptions(params, null, true, null, null);
        // Uses the upload manager shared through AppApplication; complete() receives the key the
        // file was stored under.
        AppApplication.mUploadManager.put(avatarFile, imgKey, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    UploadImageData uploadImageData = new UploadImageData();
                    uploadImageData.setProdId(prodId);
                    // The storage key itself, not a full URL, is sent as the image URL.
                    uploadImageData.setImgUrl(key);
                    mModel.uploadImage(uploadImageData)
                            .retryWhen(new RetryWithDelay())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new DefaultSubscriber<IntData>() {
                                @Override
                                public void onSuccess(IntData data) {
                                    // If the view no longer wants the response, the loading dialog
                                    // is left as it is.
                                    if (!mView.isShouldHandleResponseData()) {
                                        return;
                                    }
                                    mView.dismissLoadingDialog();
                                    mView.uploadSuccess();
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg) {
                                    if (!mView.isShouldHandleResponseData()) {
                                        return;
                                    }
                                    mView.dismissLoadingDialog();
                                    AppException.handleException(mContext, errCode, errMsg);
                                }
                            });
                }else{
                    // This storage-failure path shows a toast and closes the dialog without
                    // checking isShouldHandleResponseData.
                    ToastUtil.showToast("上传图片异常！");
                    mView.dismissLoadingDialog();
                }
            }
        }, options);
    }

    @Override
    public void getUploadToken() {
        mView.showLoadingDialog();
        UserInfoModel mUserInfoModel = RetrofitUtils.createTokenService(UserInfoModel.class);
        mUserInfoModel.getUploadToken()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean data) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        // Only stores the token for later uploadImage calls; the view gets no
                        // callback apart from the dialog closing.
                        mToken = data.getToken();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Uses the application context, whereas uploadImage's failure path uses
                        // the context passed to the constructor.
                        AppException.handleException(AppApplication.appContext, errCode, errMsg);
                    }
                });
    }
}
