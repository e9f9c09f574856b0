/*
 * Declares fetching an upload token and submitting an order item's evaluation with text, a star
 * count and TakePhoto images.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

import com.jph.takephoto.model.TImage;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;

import java.util.ArrayList;

public interface IEvaluatePresenter {
    void getUploadToken();
    void addEvaluateInfo(OrderBean.OrderListBean.ItemListBean itemListBean, long orderId, String evaluateContent, int evaluateStars, ArrayList<TImage> imgList);
}
