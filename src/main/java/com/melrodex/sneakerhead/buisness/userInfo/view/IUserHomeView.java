/*
 * View callbacks for a user home screen: the share list and album list each have success and
 * failure, while the product album list has only a success callback taking AlbumListData.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

import com.melrodex.sneakerhead.buisness.userInfo.model.AlbumListData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AlbumBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface IUserHomeView extends IBaseView{

    void getShareListSuccess(OrderShareBean orderShareBean);

    void getShareListFail(String errMsg);

    void getAlbumListSuccess(AlbumBean albumData);

    void getAlbumListFail(String errMsg);

    void getProductAlbumListSuccess(AlbumListData albumData);
}
