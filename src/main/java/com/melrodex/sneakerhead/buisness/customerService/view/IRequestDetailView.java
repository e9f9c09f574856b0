/*
 * Contract for a request-detail screen: one callback shows a RequestData, and a success/failure
 * pair reports a SettingBean or an error message.
 */
package com.melrodex.sneakerhead.buisness.customerService.view;

import com.melrodex.sneakerhead.buisness.customerService.domain.RequestData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.SettingBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IRequestDetailView extends IBaseView {
    void showRequestDetail(RequestData requestData);
    void supportInfoSuccess(SettingBean settingBean);
    void supportInfoFailure(String msg);
}
