/*
 * Loads the user's address list for a management view. getAddressInfoList requests it on an io
 * thread with RetryWithDelay and delivers the result on the main thread. On success it passes only
 * the bean's item list to the view; on failure it passes the message and code. Unlike the other
 * presenters here, it shows no loading dialog and leaves error handling to the view.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter.impl;

import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IAddressManagementPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IAddressManagementView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class AddressManagementPresenter implements IAddressManagementPresenter {
    private final UserInfoModel.AddressModel mAddressModel;
    private final IAddressManagementView iAddressManagementView;

    public AddressManagementPresenter(IAddressManagementView iAddressManagementView) {
        this.iAddressManagementView=iAddressManagementView;
        mAddressModel = RetrofitUtils.createTokenService(UserInfoModel.AddressModel.class);
    }

    @Override
    public void getAddressInfoList() {
        // No dialog is shown or dismissed around this request, and the result is dropped once the
        // view stops accepting responses.
        mAddressModel.getAddressInfo().retryWhen(new RetryWithDelay())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<AddressManagementBean>() {
                    @Override
                    public void onSuccess(AddressManagementBean addressManagementBean) {
                        if (!iAddressManagementView.isShouldHandleResponseData()) return;
                        // Only the item list is forwarded; the rest of the bean is not passed on.
                        List<AddressManagementBean.ItemListBean> itemList=addressManagementBean.getItemList();
                        iAddressManagementView.refreshListSuccess(itemList);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (!iAddressManagementView.isShouldHandleResponseData()) return;

                        // The code travels with the message because AppException is not called
                        // here, so the view owns failure handling.
                        iAddressManagementView.refreshListFail(msg,code);
                    }
                });
    }
}
