/*
 * Posts a product review for one order item, first uploading any chosen images to Qiniu storage
 * through the application's shared upload manager. getUploadToken fetches an upload token and
 * stores it in mToken, which addEvaluateInfo reads for every upload, so the token request must
 * have completed before images are sent. Uploaded keys are gathered in mArrayList, and the review
 * is posted once that list's size matches the number of selected images; with no images the review
 * is posted straight away. Each network result reaches the view only if it still reports that it
 * should handle response data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.google.gson.Gson;
import com.jph.takephoto.model.TImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.melrodex.common.utils.DateUtil;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.application.AppException;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.EvaluateParameter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEvaluatePresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IEvaluateView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.xutils.common.util.MD5;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluatePresenter implements IEvaluatePresenter {
  private final IEvaluateView iEvaluateView;
  private final UserInfoModel.OrderModel mOrderModel;
  /**
   * Upload token from the last successful getUploadToken call; null until then.
   */
  private String mToken;
  /**
   * Keys of images uploaded for the current review, cleared at the start of each addEvaluateInfo
   * call and sent as the review's image list.
   */
  private List<String> mArrayList = new ArrayList<>();

  public EvaluatePresenter(IEvaluateView iEvaluateView) {
    this.iEvaluateView = iEvaluateView;
    mOrderModel = RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class);
  }

  @Override
  public void getUploadToken() {
    // A separate UserInfoModel service is created for the token request, not the OrderModel held
    // in the field.
    UserInfoModel userInfoModel = RetrofitUtils.createTokenService(UserInfoModel.class);
    userInfoModel.getUploadToken().retryWhen(new RetryWithDelay())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultSubscriber<TokenBean>() {
          @Override
          public void onSuccess(TokenBean tokenBean) {
            if (!iEvaluateView.isShouldHandleResponseData()) {
              return;
            }
            mToken = tokenBean.getToken();
          }

          @Override
          public void onFailure(int errCode, String errMsg) {
            if (!iEvaluateView.isShouldHandleResponseData()) {
              return;
            }
            // A failed token request only goes to AppException; the view is not told and mToken
            // keeps its earlier value.
            AppException.handleException(AppApplication.appContext, errCode, errMsg);
          }
        });
  }

  @Override
  public void addEvaluateInfo(final OrderBean.OrderListBean.ItemListBean itemListBean, final long orderNumber, String content, int ratingScore, final ArrayList<TImage> selectPath) {
    iEvaluateView.showLoadingDialog();
    // Clearing here keeps keys from a previous review out of this one.
    mArrayList.clear();
    // A null or empty selectPath means no images, and the else branch posts the review directly.
    if (selectPath != null && !selectPath.isEmpty()) {
      for (TImage mSelectPath : selectPath) {
        File file = new File(mSelectPath.getCompressPath());
        String nameStr = DateUtil.getUnixTimeByCalendar() + MD5.md5("com_melrodex_sneakerhead.png");
        String s = "comment/product/" + nameStr;
        String token = mToken;
        Map<String, String> params = new HashMap<>();
        params.put("x:name", nameStr);
        params.put("x:type", "image");
        params.put("x:client", "sn-android");
        UploadOptions uploadOptions = new UploadOptions(params, null, true, null, null);
        AppApplication.mUploadManager.put(file, s, token, new UpCompletionHandler() {
          @Override
          public void complete(String key, ResponseInfo info, JSONObject res) {
            if (info.isOK()) {
              // Keys are added in completion order, which may differ from the order of selectPath.
              mArrayList.add(key);

              // submit once every selected image has been uploaded
              if (selectPath.size() == mArrayList.size()) {
                // With three images, the review is posted by whichever completion brings the list
                // to size 3, matching selectPath.size(); the earlier two completions only add
                // their keys.
                EvaluateParameter evaluateParameter = new EvaluateParameter(orderNumber, itemListBean.getSkuId(), ratingScore, content, mArrayList);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(evaluateParameter));
                mOrderModel.addEvaluateInfo(requestBody).retryWhen(new RetryWithDelay())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultSubscriber<Object>() {
                      @Override
                      public void onSuccess(Object o) {
                        if (!iEvaluateView.isShouldHandleResponseData()) {
                          return;
                        }
                        iEvaluateView.onSuccess();
                        iEvaluateView.dismissLoadingDialog();
                      }

                      @Override
                      public void onFailure(int errCode, String errMsg) {
                        if (!iEvaluateView.isShouldHandleResponseData()) {
                          return;
                        }
                        iEvaluateView.onFailure(errMsg);
                        iEvaluateView.dismissLoadingDialog();
                        // Failure notifies the view, closes the dialog and hands the error to
                        // AppException, the same as in the no-image branch below.
                        AppException.handleException(AppApplication.appContext, errCode, errMsg);
                      }
                    });
              }
            } else {
              // A failed upload shows a toast and closes the dialog; the list then stays short of
              // selectPath.size(), so this call posts no review.
              ToastUtil.showToast("服务器异常");
              iEvaluateView.dismissLoadingDialog();
            }
          }
        }, uploadOptions);
      }
    } else {
      // mArrayList was cleared above, so it is normally empty here and null is passed, which Gson
      // leaves out of the JSON by default.
      EvaluateParameter evaluateParameter = new EvaluateParameter(orderNumber, itemListBean.getSkuId(), ratingScore, content, mArrayList.size() == 0 ? null : mArrayList);
      RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(evaluateParameter));
      mOrderModel.addEvaluateInfo(requestBody).retryWhen(new RetryWithDelay())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new DefaultSubscriber<Object>() {
            @Override
            public void onSuccess(Object o) {
              if (!iEvaluateView.isShouldHandleResponseData()) {
                return;
              }
              iEvaluateView.onSuccess();
              iEvaluateView.dismissLoadingDialog();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
              if (!iEvaluateView.isShouldHandleResponseData()) {
                return;
              }
              iEvaluateView.onFailure(errMsg);
              iEvaluateView.dismissLoadingDialog();
              AppException.handleException(AppApplication.appContext, errCode, errMsg);
            }
          });
    }

  }

}
