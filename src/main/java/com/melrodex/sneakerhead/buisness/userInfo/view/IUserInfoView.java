/*
 * Does not extend IBaseView; success delivers two user info beans together, and failure passes
 * only a message.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean2;

public interface IUserInfoView{
    void getUserInfoSuccess(UserInfoBean userInfoBean, UserInfoBean2 userInfoBean2);

    void getUserInfoFail(String errMsg);
}
