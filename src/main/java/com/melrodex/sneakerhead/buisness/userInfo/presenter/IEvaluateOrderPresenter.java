/*
 * Declares a paged evaluation lookup by spuId and dimId, which also carries a list position.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

public interface IEvaluateOrderPresenter {
    void getEvaluateOrder(long spuId, int dimId, int pageNo, int pageSize, final int position);
}
