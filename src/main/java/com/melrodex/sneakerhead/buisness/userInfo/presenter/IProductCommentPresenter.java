/*
 * Declares loading the comment list for a product id.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IProductCommentPresenter {
    void getProductCommentList(long productId);
}
