/*
 * Callbacks a presenter uses to report results to the photo gallery screen. Each of the three
 * pairs has a success method and a failure method that carries a message.
 */
package com.melrodex.sneakerhead.buisness.information;

import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface PhotoImpl extends IBaseView {
    void onSuccess();
    void onFailure(String msg);
    //关注成功回调
    void followSuccess();
    void followFail(String msg);
    //获取图集详情 回调
    void getPageDetailSuccess(CommentBean seeCommentBean);
    void  getPageDetailFail(String msg);

}
