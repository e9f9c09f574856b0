/*
 * Callbacks a view implements to receive a follow-count result and the outcomes of follow and
 * cancel-follow requests, each failure carrying a message string.
 */
package com.melrodex.sneakerhead.buisness.home.view;

import com.melrodex.sneakerhead.buisness.information.domain.bean.FollowCntBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IHomeAnimView extends IBaseView {
    void getListSuccess(FollowCntBean bean);

    void getListFail(String msg);

    void followSuccess();

    void followFail(String msg);

    void cancelFollowSuccess();

    void cancelFollowFail(String msg);

}
