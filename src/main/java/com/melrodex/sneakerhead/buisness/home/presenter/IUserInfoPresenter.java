/*
 * Contract for loading user info. getUserInfo takes no input, and getUserInfo2 is handed an
 * existing UserInfoBean.
 */
package com.melrodex.sneakerhead.buisness.home.presenter;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;

public interface IUserInfoPresenter {
    /**
     *  获取用户信息
     */
    void getUserInfo();

    /**
     *  获取用户信息
     */
    void getUserInfo2(UserInfoBean data);

}
