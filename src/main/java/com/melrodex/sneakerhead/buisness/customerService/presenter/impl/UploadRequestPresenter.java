/*
 * Submits a request with photos by first uploading each photo to cloud storage and then posting
 * the request data with the stored keys. getUploadToken has to succeed first, because
 * uploadRequest reads the token it stores in mToken; until then each upload gets whatever mToken
 * holds. The loop starts one upload per photo through the application's upload manager without
 * waiting for any of them. The completion handlers add keys to a shared list, and the request is
 * posted only when that list holds as many keys as there are photos. Every network reply is
 * dropped if the view no longer wants data.
 */
package com.melrodex.sneakerhead.buisness.customerService.presenter.impl;

import android.content.Context;

import com.jph.takephoto.model.TImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.melrodex.common.utils.DateUtil;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.customerService.domain.UploadData;
import com.melrodex.sneakerhead.buisness.customerService.domain.UploadResultData;
import com.melrodex.sneakerhead.buisness.customerService.model.UploadRequestModel;
import com.melrodex.sneakerhead.buisness.customerService.presenter.IUploadRequestPresenter;
import com.melrodex.sneakerhead.buisness.customerService.view.IUploadRequestView;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.util.MD5;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UploadRequestPresenter implements  IUploadRequestPresenter{

    private IUploadRequestView mView;
    private Context mContext;
    /**
     * Holds the upload token from getUploadToken and stays null until that call succeeds.
     */
    private String mToken;

    public UploadRequestPresenter(Context context, IUploadRequestView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void getUploadToken() {
        // The dialog shown here is dismissed on both success and failure, unless the view has
        // stopped handling responses.
        mView.showLoadingDialog();
        RetrofitUtils.createTokenService(UserInfoModel.class).getUploadToken()
                .retryWhen(new RetryWithDelay())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<TokenBean>() {
                    @Override
                    public void onSuccess(TokenBean data) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        // The token is stored before the dialog closes, so it is already set when
                        // the dialog goes away.
                        mToken = data.getToken();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        if (!mView.isShouldHandleResponseData()) {
                            return;
                        }
                        mView.dismissLoadingDialog();
                        // Unlike the other failures in this file, this one reports through the
                        // application context instead of mContext.
                        AppException.handleException(AppApplication.appContext, code, message);
                    }
                });
    }

    @Override
    public void uploadRequest(final long orderId, final long skuId, final int type, final int qty, final String reason, final ArrayList<TImage> photos) {
        // One dialog covers the whole flow: every photo upload plus the final submit.
        mView.showLoadingDialog();
        // The service is built once and captured by every completion handler, so the final submit
        // reuses it.
        final UploadRequestModel model = RetrofitUtils.createTokenService(UploadRequestModel.class);
        //上传图片
        final ArrayList<String> url = new ArrayList<>();
        // Counts from 0, so three photos get the suffixes 0, 1 and 2.
        int i = 0;
        for(TImage tImage : photos){
            // Uploads the compressed copy, so each TImage must have a compress path set.
            File file = new File(tImage.getCompressPath());
            // The name is the current Unix time, the MD5 of a fixed string and the photo's index,
            // so photos sent together get distinct keys.
            String imageName = DateUtil.getUnixTimeByCalendar() + MD5.md5("com_melrodex_sneakerhead.png") + i++;
            // The key has the form default/<time><md5><index>.png.
            String key = "default/" + imageName + ".png";
            // The token is read when the loop runs, so a token fetched after this point is not
            // seen by these uploads.
            String token = mToken;
            // These custom x: parameters are sent with the file; x:name repeats the base name used
            // in the key.
            Map<String, String> metaMap = new HashMap<>();
            metaMap.put("x:name", imageName);
            metaMap.put("x:type", "image");
            metaMap.put("x:client", "sn-android");
            // Passes the metadata map and leaves the MIME type, progress handler and cancellation
            // signal as null; true is the library's CRC-check flag.
            UploadOptions uploadOptions = new UploadOptions(metaMap, null, true, null, null);

            // The handler runs once for each photo when its upload ends, and keys are added to url
            // in the order the handlers run.
            AppApplication.mUploadManager.put(file, key, token, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    // Only a successful upload adds its key to the list.
                    if(info.isOK()){
                        url.add(key);
                        // The submit fires when the number of keys reaches the number of photos,
                        // for example on the third success of three; a failed photo keeps the
                        // count below that, so no submit follows.
                        if(photos.size() == url.size()){
                            UploadData data = new UploadData();
                            data.setOrderId(orderId);
                            data.setSkuId(skuId);
                            data.setType(type);
                            data.setQty(qty);
                            data.setReason(reason);
                            // Passes the collected storage keys, each of the form
                            // default/<name>.png built above.
                            data.setDescriptionImages(url);
                            // The submit uses the same pipeline as the other calls:
                            // RetryWithDelay, an IO thread for the request and the main thread for
                            // the view.
                            model.uploadRequest(data)
                                    .retryWhen(new RetryWithDelay())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new DefaultSubscriber<UploadResultData>() {
                                        @Override
                                        public void onSuccess(UploadResultData data) {
                                            if (!mView.isShouldHandleResponseData()) {
                                                return;
                                            }
                                            mView.dismissLoadingDialog();
                                            // On success the dialog closes only here, after the
                                            // photos and the request have both gone through.
                                            mView.submitSuccess(data);
                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            if (!mView.isShouldHandleResponseData()) {
                                                return;
                                            }
                                            mView.dismissLoadingDialog();
                                            AppException.handleException(mContext, code, message);
                                        }
                                    });
                        }
                    }else {
                        // Each failed upload shows a toast and closes the dialog, and nothing here
                        // cancels the uploads still running.
                        ToastUtil.showToast("上传图片异常！");
                        mView.dismissLoadingDialog();
                    }
                }
            }, uploadOptions);
        }
    }

}
