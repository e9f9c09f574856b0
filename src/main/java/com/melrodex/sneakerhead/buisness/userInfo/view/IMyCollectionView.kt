/*
 * Callbacks for a collection screen: the fetched CollectionBean or a fetch error, and the outcome
 * of removing one item, where success carries its list position.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view

import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CollectionBean
import com.melrodex.sneakerhead.ui.base.IBaseView

interface IMyCollectionView : IBaseView {

    fun getCollectionSuccess(collectionBean: CollectionBean)
    fun getCollectionFail(errorMessage: String)
    fun removeSuccess(position: Int)
    fun removeFail(errorMessage: String)

}
