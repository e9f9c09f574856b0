/*
 * Submits an order's ratings: getEvaluateOrder wraps the order number and four rating scores in a
 * CommentOrderParameter, serializes it with Gson into a UTF-8 JSON body and posts it through a
 * token-carrying OrderModel service. The Rx chain retries with RetryWithDelay, runs on the io
 * scheduler and calls back on the main thread, where results go to the view only if it still
 * reports that it should handle response data.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.google.gson.Gson;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CommentOrderParameter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEvaluateOrderPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IEvaluateOrderView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EvaluateOrderPresenter implements IEvaluateOrderPresenter {
  private final IEvaluateOrderView iEvaluateOrderView;
  private final UserInfoModel.OrderModel mOrderModel;

  public EvaluateOrderPresenter(IEvaluateOrderView iEvaluateOrderView) {
    this.iEvaluateOrderView = iEvaluateOrderView;
    // Service created once per presenter and reused for every submission.
    mOrderModel = RetrofitUtils.createTokenService(UserInfoModel.OrderModel.class);
  }

  @Override
  public void getEvaluateOrder(long orderNumber, int descRatingScore, int logisticsRatingScore, int serviceRatingScore, int ratingScore) {
    CommentOrderParameter commentOrderParameter = new CommentOrderParameter(orderNumber, descRatingScore, logisticsRatingScore, serviceRatingScore, ratingScore);
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
        new Gson().toJson(commentOrderParameter));
    mOrderModel.commentOrder(requestBody).retryWhen(new RetryWithDelay())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultSubscriber<Object>() {
          @Override
          public void onSuccess(Object o) {
            if (!iEvaluateOrderView.isShouldHandleResponseData()) {
              return;
            }
            iEvaluateOrderView.onSuccess();
          }

          @Override
          public void onFailure(int errCode, String errMsg) {
            if (!iEvaluateOrderView.isShouldHandleResponseData()) {
              return;
            }
            // Only the message reaches the view; no loading dialog is shown or dismissed and
            // AppException is not called.
            iEvaluateOrderView.onFailure(errMsg);
          }
        });
  }

}
