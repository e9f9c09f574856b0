/*
 * Extends IBaseEdit instead of IBaseView, adding a success carrying a TokenBean and callbacks for
 * loading the current UserInfoBean.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.TokenBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;

public interface IEditUserInfoView extends IBaseEdit {
    void onSuccess(TokenBean tokenBean);

    void onFailure(String errMsg);

    void getUserInfoSuccess(UserInfoBean userInfoBean);

    void getUserInfoFail(String errMsg);
}
