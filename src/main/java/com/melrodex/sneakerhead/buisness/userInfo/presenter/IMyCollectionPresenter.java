/*
 * Declares paged loading of the collection list, with an optional item id and a success flag, and
 * removing one item from a given list.
 */
package com.melrodex.sneakerhead.buisness.userInfo.presenter;

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CollectionBean;

import java.util.List;

public interface IMyCollectionPresenter {

    void getMyCollectionList(int page,Integer itemId,boolean success);

    void removeItem(int itemId, List<CollectionBean.ItemListBean> itemListBeans);
}
