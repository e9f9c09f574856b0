/*
 * View callbacks for a product comment list, passing the whole ProductCommentBean on success and a
 * message otherwise.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.ProductCommentBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IProductCommentView extends IBaseView {

    void getProductCommentListSuccess(ProductCommentBean productCommentBean);

    void getProductCommentListFail(String errMsg);
}
