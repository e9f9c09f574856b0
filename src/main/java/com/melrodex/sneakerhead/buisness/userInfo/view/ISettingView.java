/*
 * Callbacks that SettingPresenter invokes for user info, logout and support info, each delivered
 * on the main thread.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.LogoutBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.UserInfoBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface ISettingView extends IBaseView {


    /**
     * SettingPresenter calls this only while isShouldHandleResponseData returns true, and
     * dismisses the dialog afterwards.
     */
    void getUserInfoSuccess(UserInfoBean userInfoBean);

    void getUserInfoFail(String errMsg);

    void logoutSuccess(LogoutBean logoutBean);

    void logoutFail(String errMsg);

    void supportInfoSuccess(SettingBean settingData);

    void supportInfoFailure(String errMsg);


}
